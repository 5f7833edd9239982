/*
 * Holds a ViewOrderFieldsActivity, the tapped OrderFieldData and its list index, and turns a tap
 * into a confirmed delete. The activity's bottom sheet is dismissed, then a Yes/No alert is shown.
 * Yes posts the company code and the field's fieldId as kam_category_fields_id to the
 * delete_kam2_category_order_fields endpoint. The reply goes to an
 * OrderFieldDeleteResponseListener with the same activity and index, and that listener updates
 * activity.fields.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;

import java.util.HashMap;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.lifecycle.CompanyCodeProvider;
import app.category.ui2.OrderFieldData;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;

/**
 * Click listener for the delete action: closes the options dialog, asks for confirmation
 * and on Yes sends the delete request for the order field.
 */
public final class OrderFieldDeleteClickListener implements View.OnClickListener {
    public final ViewOrderFieldsActivity activity;
    public final OrderFieldData field;
    /**
     * Index of the field in the activity's list. It is fixed at construction and given unchanged
     * to the response listener.
     */
    public final int position;

    public OrderFieldDeleteClickListener(ViewOrderFieldsActivity activity, OrderFieldData field, int position) {
        this.activity = activity;
        this.field = field;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog popupDialog = this.activity.bottomSheetDialog;
        // If the activity has no bottom sheet, the tap has no effect: no alert is shown and
        // nothing is sent.
        if (popupDialog != null) {
            popupDialog.dismiss();
            AlertBuilder alertBuilder = AlertBuilder.create(this.activity);
            alertBuilder.setMessage("Delete Order Fields", false);
            alertBuilder.setSubtitle("Are you sure you want to delete this field?", true);
            alertBuilder.setPositiveButton("Yes");
            alertBuilder.setNegativeButton("No", true);
            alertBuilder.showCloseButton = Boolean.FALSE;
            // Both colour pairs use the primary button colour and its foreground colour from
            // ThemeColors.
            alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertBuilder.iconType = 4;
            alertBuilder.buttonListener = new AlertBuilder.ButtonListener() {
                @Override
                public void onPositive() {
                    ViewOrderFieldsActivity activity = OrderFieldDeleteClickListener.this.activity;
                    String id = OrderFieldDeleteClickListener.this.field.fieldId;
                    int position = OrderFieldDeleteClickListener.this.position;
                    int companyCode = ViewOrderFieldsActivity.DEFAULT_INDEX;
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    // The field is sent under kam_category_fields_id using its fieldId, together
                    // with the company code from CompanyCodeProvider.
                    params.put("kam_category_fields_id", id);
                    // SwitchCallback.appendPair builds the URL from the base URL plus base path,
                    // the append_kam_path_folder setting and the endpoint name.
                    ApiClient.request(activity,
                            SwitchCallback.appendPair(new StringBuilder().append(activity.urlHelper.baseUrl).append(activity.urlHelper.basePath),
                            AppConfig.getInstance().settings.get("append_kam_path_folder"), "/delete_kam2_category_order_fields"), params, false,
                            "ViewOrderFieldsActivity", "delete_kam2_category_order_fields", new OrderFieldDeleteResponseListener(activity, position));
                }

                @Override
                public void onNegative() {
                }
            };
            alertBuilder.show();
        }
    }
}
