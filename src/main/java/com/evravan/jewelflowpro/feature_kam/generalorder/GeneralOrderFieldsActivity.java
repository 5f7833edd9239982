package com.evravan.jewelflowpro.feature_kam.generalorder;

import app.category.ui2.OrderFieldData;
import app.kam.listeners.AddFieldClickListener;
import app.kam.listeners.DropdownOptionsClickListener;

import android.content.Intent;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_kam.category.ViewOrderFieldsActivity;

import java.util.HashMap;

/**
 * Lists the general order fields (those not tied to a category); fields whose control type is
 * "Dropdown" also offer a link to their options. The general twin of ViewOrderFieldsActivity: it
 * asks "kam2_general_order_fields_list" without a category id, reads "general_fields_data" and
 * edits on AddGeneralOrderFieldsActivity.
 */
public class GeneralOrderFieldsActivity extends ViewOrderFieldsActivity {

    @Override
    public void openAddField() {
        Intent intent = new Intent(GeneralOrderFieldsActivity.this, AddGeneralOrderFieldsActivity.class);
        intent.putExtra("com.evravan.jewelflowpro.feature_kam.category.mode", "0");
        addFieldLauncher.launch(intent);
    }

    @Override
    public String screenTitle() {
        return "General Order Fields";
    }

    @Override
    public String listEndpoint() {
        return "kam2_general_order_fields_list";
    }

    @Override
    public String listKey() {
        return "general_fields_data";
    }

    /**
     * General fields belong to no category, so only company_code is sent.
     */
    @Override
    public void putListParams(HashMap<String, String> params, String categoryId) {
    }

    @Override
    public void bindFieldActions(TextView deleteButton, TextView editButton, TextView viewOptionsButton, OrderFieldData field, int position) {
        deleteButton.setOnClickListener(new GeneralOrderDeleteClickListener(GeneralOrderFieldsActivity.this, field, position));
        editButton.setOnClickListener(new AddFieldClickListener(GeneralOrderFieldsActivity.this, field));
        viewOptionsButton.setOnClickListener(new DropdownOptionsClickListener(GeneralOrderFieldsActivity.this, field));
    }
}
