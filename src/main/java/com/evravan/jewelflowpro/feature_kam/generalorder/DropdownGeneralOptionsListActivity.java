package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.category.ui2.CategoryEntry;
import app.kam.listeners.AddDropdownItemClickListener;

import android.content.Intent;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.category.DropdownOptionListActivity;

/**
 * Lists the dropdown options of one general order field and offers delete and edit for each; the general twin
 * of DropdownOptionListActivity (options of table "kam_general_fields", added and edited on
 * AddDropdownItemGeneralActivity).
 */
public class DropdownGeneralOptionsListActivity extends DropdownOptionListActivity {

    @Override
    public void openAddOption() {
        Intent intent = new Intent(DropdownGeneralOptionsListActivity.this, AddDropdownItemGeneralActivity.class);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.mode", "0");
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.generalorder.field.id", fieldId);
        addOptionLauncher.launch(intent);
    }

    @Override
    public String optionTable() {
        return "kam_general_fields";
    }

    /**
     * Delete as on the category options screen (for this screen's table); edit opens the general add screen.
     */
    @Override
    public void bindOptionActions(TextView deleteButton, TextView editButton, CategoryEntry field, int position) {
        super.bindOptionActions(deleteButton, editButton, field, position);
        editButton.setOnClickListener(new AddDropdownItemClickListener(DropdownGeneralOptionsListActivity.this, field));
    }
}
