/*
 * Holds an activity, the tapped CategoryEntry and its list index, and turns a tap into a two-step
 * delete. The activity's bottom sheet is dismissed and a Yes/No alert is shown. Only Yes posts
 * company_code and category_id to the delete_kam2_category endpoint. The reply goes to a
 * CategoryDeleteResponseListener built with the same activity and index, and that listener updates
 * the list.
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
 * and on Yes sends the delete-category request.
 */
public final class CategoryDeleteClickListener implements View.OnClickListener {
    public final CategoryActivity activity;
    public final CategoryEntry category;
    /**
     * Index of the entry in the activity's list. It is fixed when this listener is built and
     * passed unchanged to the response listener.
     */
    public final int position;

    public CategoryDeleteClickListener(CategoryActivity activity, CategoryEntry category, int position) {
        this.activity = activity;
        this.category = category;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BottomSheetDialog popupDialog = this.activity.bottomSheetDialog;
        // When the activity holds no bottom sheet, the tap does nothing: no alert is shown and no
        // request is sent.
        if (popupDialog != null) {
            popupDialog.dismiss();
            AlertBuilder alertBuilder = AlertBuilder.create(this.activity);
            alertBuilder.setMessage("Delete Category", false);
            alertBuilder.setSubtitle("Are you sure you want to delete this Category?", true);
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
                    CategoryActivity activity = CategoryDeleteClickListener.this.activity;
                    String id = CategoryDeleteClickListener.this.category.id;
                    int position = CategoryDeleteClickListener.this.position;
                    int companyCode = CategoryActivity.DEFAULT_INDEX;
                    HashMap<String, String> params = new HashMap<>();
                    // The request body carries only the company code from CompanyCodeProvider and
                    // the entry's id.
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    params.put("category_id", id);
                    // The request URL is whatever SwitchCallback.appendPair returns for the base
                    // URL plus base path, the append_kam_path_folder setting and the endpoint
                    // name.
                    ApiClient.request(activity,
                            SwitchCallback.appendPair(new StringBuilder().append(activity.urlHelper.baseUrl).append(activity.urlHelper.basePath),
                            AppConfig.getInstance().settings.get("append_kam_path_folder"), "/delete_kam2_category"), params, false,
                            "CategoryActivity", "delete_kam2_category", new CategoryDeleteResponseListener(activity, position));
                }

                @Override
                public void onNegative() {
                }
            };
            alertBuilder.show();
        }
    }
}
