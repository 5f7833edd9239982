/*
 * Handles a tap on a general order field's delete action by closing the activity's bottom sheet
 * and asking for confirmation. On Yes, it posts the company code and the field's id to the delete
 * endpoint. The reply goes to DeleteGeneralOrderResponseListener with the same row position, so
 * the list is only updated after the server answers. If the activity has no bottom sheet, the tap
 * does nothing.
 */
package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.category.ui2.OrderFieldData;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;

import android.view.View;

import java.util.HashMap;

public final class GeneralOrderDeleteClickListener implements View.OnClickListener
{

	@Override
    public final void onClick(View view)
    {
        if (activity.bottomSheetDialog != null)
        {
            activity.bottomSheetDialog.dismiss();
            // The confirmation is shown only after the bottom sheet is dismissed, so the two never
            // overlap.
            final AlertBuilder alertbuilder = AlertBuilder.create(activity);
            alertbuilder.setMessage("Delete General Order Field", false);
            alertbuilder.setSubtitle("Are you sure you want to delete this field?", true);
            alertbuilder.setPositiveButton("Yes");
            alertbuilder.setNegativeButton("No", true);
            alertbuilder.showCloseButton = Boolean.FALSE;
            alertbuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertbuilder.iconType = 4;
            alertbuilder.buttonListener = new AlertBuilder.ButtonListener() {
                @Override
                public final void onNegative()
                {
                }

                @Override
                public final void onPositive()
                {
                    // Asks the server to delete the field; the response listener removes the row.
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    params.put("kam_general_fields_id", categoryData.fieldId);
                    // The endpoint is built as baseUrl + basePath + the "append_kam_path_folder"
                    // setting + "/delete_kam2_general_order_fields".
                    String url = new StringBuilder().append(activity.urlHelper.baseUrl).append(activity.urlHelper.basePath)
                            .append(AppConfig.getInstance().settings.get("append_kam_path_folder"))
                            .append("/delete_kam2_general_order_fields").toString();
                    ApiClient.request(activity, url, params, false, "GeneralOrderFieldsActivity", "delete_kam2_general_order_fields", new DeleteGeneralOrderResponseListener(activity, position));
                }
            };
            alertbuilder.show();
        }
    }

    public final GeneralOrderFieldsActivity activity;
    public final OrderFieldData categoryData;
    /**
     * The row index is passed unchanged to the response listener, which removes that index from
     * the activity's list.
     */
    public final int position;

    public GeneralOrderDeleteClickListener(GeneralOrderFieldsActivity generalorderfieldsactivity, OrderFieldData orderfielddata, int i)
    {
        activity = generalorderfieldsactivity;
        categoryData = orderfielddata;
        position = i;
    }
}
