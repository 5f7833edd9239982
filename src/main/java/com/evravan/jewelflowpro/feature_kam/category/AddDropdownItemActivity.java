package com.evravan.jewelflowpro.feature_kam.category;

import app.category.ui2.CategoryFormSubmitListener2;

import android.os.Bundle;
import android.view.View;

import com.evravan.jewelflowpro.feature_kam.generalorder.AddDropdownItemGeneralActivity;

/**
 * Add / edit form of one dropdown option of a category order field (opened from
 * DropdownOptionListActivity); the category twin of AddDropdownItemGeneralActivity: it reads the
 * "...feature_kam.category." extras, fetches with table "kam_category_fields" and posts through
 * CategoryFormSubmitListener2, which also sends the category id.
 */
public class AddDropdownItemActivity extends AddDropdownItemGeneralActivity {

    public String categoryId = "0";

    @Override
    public void onCreate(Bundle bundle) {
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.category.id");
        }
        super.onCreate(bundle);
    }

    @Override
    public View.OnClickListener submitListener() {
        return new CategoryFormSubmitListener2(this);
    }

    @Override
    public String extraPrefix() {
        return "com.evravan.jewelflowpro.feature_kam.category.";
    }

    @Override
    public String optionTable() {
        return "kam_category_fields";
    }
}
