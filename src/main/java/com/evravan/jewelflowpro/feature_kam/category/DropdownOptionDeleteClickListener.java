/*
 * Holds a DropdownOptionListActivity, the tapped option and its list index, and turns a tap into a
 * confirmed delete. The activity's bottom sheet is dismissed first, then a Yes/No alert is shown.
 * Yes posts the company code, the option table, the field id and the option id to the
 * delete_kam2_fields_dropdown endpoint. A DropdownOptionDeleteResponseListener built with the same
 * activity and index receives the reply and updates activity.options.
 */
package com.evravan.jewelflowpro.feature_kam.category;

import android.view.View;

import java.util.HashMap;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.lifecycle.CompanyCodeProvider;
import app.category.ui2.CategoryEntry;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;

/**
 * Click listener for the delete action: closes the options dialog, asks for confirmation
 * and on Yes sends the delete request for the dropdown option.
 */
public final class DropdownOptionDeleteClickListener implements View.OnClickListener {
    public final DropdownOptionListActivity activity;
    public final CategoryEntry option;
    /**
     * Index of the option in the activity's list. It is fixed when this listener is made and
     * handed unchanged to the response listener.
     */
    public final int position;

    public DropdownOptionDeleteClickListener(DropdownOptionListActivity activity, CategoryEntry option, int position) {
        this.activity = activity;
        this.option = option;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog popupDialog = this.activity.bottomSheetDialog;
        // Without a bottom sheet on the activity, the tap is ignored completely: there is no alert
        // and no request.
        if (popupDialog != null) {
            popupDialog.dismiss();
            AlertBuilder alertBuilder = AlertBuilder.create(this.activity);
            alertBuilder.setMessage("Delete Order Fields", false);
            alertBuilder.setSubtitle("Are you sure you want to delete this option?", true);
            alertBuilder.setPositiveButton("Yes");
            alertBuilder.setNegativeButton("No", true);
            alertBuilder.showCloseButton = Boolean.FALSE;
            // Both colour pairs are the primary button colour and its foreground colour from
            // ThemeColors.
            alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertBuilder.iconType = 4;
            alertBuilder.buttonListener = new AlertBuilder.ButtonListener() {
                @Override
                public void onPositive() {
                    DropdownOptionListActivity activity = DropdownOptionDeleteClickListener.this.activity;
                    String id = DropdownOptionDeleteClickListener.this.option.id;
                    int position = DropdownOptionDeleteClickListener.this.position;
                    int companyCode = DropdownOptionListActivity.DEFAULT_INDEX;
                    HashMap<String, String> params = new HashMap<>();
                    // The server identifies the option by four values: the company code, the table
                    // named by activity.optionTable(), the activity's fieldId and the option's own
                    // id.
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    params.put("table", activity.optionTable());
                    params.put("field_id", activity.fieldId);
                    params.put("option_id", id);
                    // The URL comes from SwitchCallback.appendPair, given the base URL plus base
                    // path, the append_kam_path_folder setting and the endpoint name.
                    ApiClient.request(activity,
                            SwitchCallback.appendPair(new StringBuilder().append(activity.urlHelper.baseUrl).append(activity.urlHelper.basePath),
                            AppConfig.getInstance().settings.get("append_kam_path_folder"), "/delete_kam2_fields_dropdown"), params, false,
                            "ViewOrderFieldsActivity", "delete_kam2_fields_dropdown", new DropdownOptionDeleteResponseListener(activity, position));
                }

                @Override
                public void onNegative() {
                }
            };
            alertBuilder.show();
        }
    }
}
