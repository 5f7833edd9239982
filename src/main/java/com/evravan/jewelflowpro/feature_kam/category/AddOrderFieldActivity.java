package com.evravan.jewelflowpro.feature_kam.category;

import app.category.ui2.FieldsLoadCallback;
import app.category.ui2.SaveOrderFieldsClickListener;
import app.network.ApiClient;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_kam.generalorder.AddGeneralOrderFieldsActivity;

import java.util.HashMap;

/**
 * Screen that builds a dynamic form for adding or editing an order field of one category (opened
 * from ViewOrderFieldsActivity); the category twin of AddGeneralOrderFieldsActivity: its own
 * layout, the category id sent with "fetch_fields_kam2_category_order_fields", the field edited
 * by "kam_category_fields_id", and SaveOrderFieldsClickListener for the submit.
 */
public class AddOrderFieldActivity extends AddGeneralOrderFieldsActivity {

    public String categoryId;

    @Override
    public View inflateCountryPicker(LayoutInflater inflater) {
        View countryLayout = inflater.inflate(R.layout.kam_custom_ccp2, null, false);
        countryCodePicker = countryLayout.findViewById(R.id.ccp);
        return countryLayout;
    }

    @Override
    public int submitButtonId() {
        return R.id.btnSubmit;
    }

    @Override
    public View.OnClickListener submitListener() {
        return new SaveOrderFieldsClickListener(this);
    }

    @Override
    public void bindViews() {
        setContentView(R.layout.kam_activity_add_order_field);
        TextView textView = findViewById(R.id.txt_title);
        this.titleTextView = textView;
        this.fieldsContainer = findViewById(R.id.formContainer);
    }

    @Override
    public String addTitle() {
        return "Add Order Field";
    }

    /**
     * Sends the category id always and, in edit mode, the id of the field to edit.
     */
    @Override
    public void putFieldParams(HashMap<String, String> requestParams) {
        if (getIntent() != null) {
            categoryId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.category.id");
        }
        requestParams.put("category_id", categoryId);
        if (this.mode.equalsIgnoreCase("1")) {
            this.editId = getIntent().getStringExtra("com.evravan.jewelflowpro.feature_kam.category.category.field.id");
            requestParams.put("mode", "edit");
            requestParams.put("kam_category_fields_id", this.editId);
        }
    }

    @Override
    public String fieldsEndpoint() {
        return "fetch_fields_kam2_category_order_fields";
    }

    /**
     * FieldsLoadCallback keeps "default_value" in sortCode, where buildFormFields reads it.
     */
    @Override
    public ApiClient.ApiCallback fieldsCallback() {
        return new FieldsLoadCallback(this);
    }
}
