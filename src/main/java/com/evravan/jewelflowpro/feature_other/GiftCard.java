/*
 * Runs a gift card request form with a fixed-step amount picker. The amount field cannot be typed
 * into. The minus and plus buttons are the only way to change it, and they keep it a multiple of
 * 500 starting from 500. On submit, every input is copied into the string fields and checked in a
 * set order. The first failing field gets an error and focus. If all checks pass, the values, the
 * user id and the company code are posted to the GiftCards endpoint, and GiftCardResponseListener
 * handles the reply.
 */
package com.evravan.jewelflowpro.feature_other;

import app.ui.UserSession;
import app.base.BaseActivity;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import server.config.ApiConfig;
import app.compat.ContextCompatHelper;
import app.style.SwitchCallback;

import com.evravan.jewelflowpro.R;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.regex.Pattern;

public class GiftCard extends BaseActivity {

    public EditText amountField,emailField;
    public EditText remarksField;
    public EditText phoneField;
    public EditText nameField;
    public EditText addressField;
    /**
     * Working amount shared by both step buttons. Each tap re-reads it from the field first, so
     * the field's text, not this value, is the source of truth.
     */
    public int amount = 500;
    public
    ImageView plusButton;
    public
    ImageView minusButton;
    public Button submitButton;
    /**
     * Snapshots of the inputs taken on each submit tap; the request is built from these, not from
     * the views.
     */
    public String amountText = "";
    public String remarksText = "";
    public String nameText = "";
    public String emailText = "";
    public String phoneText = "";
    public String addressText = "";
    public ApiConfig apiConfig;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gift_card);
        new ToolbarHelper().setup(this, null, getString(R.string.gift_cards));
        amountField = findViewById(R.id.txt_amount);
        // Neither focusable nor enabled, so the user cannot edit it. That keeps its text a plain
        // number that the parseInt calls in the button handlers can read.
        amountField.setFocusable(false);
        amountField.setEnabled(false);
        amountField.setText("500");

        remarksField = findViewById(R.id.txt_remarks);
        nameField = findViewById(R.id.txt_name);
        emailField = findViewById(R.id.txt_email);
        phoneField = findViewById(R.id.txt_phone);
        addressField = findViewById(R.id.txt_address);

        minusButton = findViewById(R.id.btn_minus);
        plusButton = findViewById(R.id.btn_plus);
        submitButton = findViewById(R.id.btn_proceed);

        // Both step icons are tinted with the theme's secondary foreground color. SRC_ATOP keeps
        // each icon's shape and replaces only its color.
        Drawable drawable = ContextCompatHelper.getDrawable(this, R.drawable.minus);
        drawable.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        minusButton.setImageDrawable(drawable);

        Drawable drawable1 = ContextCompatHelper.getDrawable(this, R.drawable.ic_plus);
        drawable1.setColorFilter(ThemeColors.getColor("btn_secondary_foreground_color"), PorterDuff.Mode.SRC_ATOP);
        plusButton.setImageDrawable(drawable1);

        submitButton.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
        plusButton.setBackgroundColor(ThemeColors.getColor("btn_secondary_color"));
        minusButton.setBackgroundColor(ThemeColors.getColor("btn_secondary_color"));

        minusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // An empty field is treated as 500 before stepping.
                if (!SwitchCallback.isEditTextEmpty(amountField)) {
                    amount = Integer.parseInt(amountField.getText().toString());
                } else {
                    amount = 500;
                }
                // Steps down only if the result stays at least 500: 1000 becomes 500, and 500
                // stays 500. The amount therefore never falls below its starting value.
                if (amount >= 1000)
                    amount = amount - 500;
                amountField.setText("" + amount);
            }
        });

        plusButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                if (!SwitchCallback.isEditTextEmpty(amountField)) {
                    amount = Integer.parseInt(amountField.getText().toString());
                } else {
                    amount = 500;
                }
                // No upper bound is applied. For example, 500 becomes 1000, and an empty field
                // also becomes 1000.
                amount += 500;
                amountField.setText("" + amount);
            }
        });
        apiConfig = new ApiConfig(this);

        submitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                amountText = amountField.getText().toString();
                remarksText = remarksField.getText().toString();
                nameText = nameField.getText().toString();
                emailText = emailField.getText().toString();
                phoneText = phoneField.getText().toString();
                addressText = addressField.getText().toString();
                // Each check runs only if the ones before it passed, and the first failure stops
                // the submit. Remarks are never checked, so they may be empty.
                if (nameText.isEmpty()) {
                    nameField.setError(getString(R.string.enter_name));
                    nameField.requestFocus();
                } else if (emailText == null || emailText.equals("")) {
                    emailField.setError(getString(R.string.required_field));
                    emailField.requestFocus();
                } else if (!Pattern.compile("^[_A-Za-z0-9-+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$")
                        .matcher(emailText).matches()) {
                    emailField.setError(getString(R.string.enter_valid_email));
                    emailField.requestFocus();
                } else if (phoneText == null || phoneText.equals("")) {
                    phoneField.setError(getString(R.string.required_field));
                    phoneField.requestFocus();
                } else if (!(phoneText.matches("[0-9]+") && phoneText.length() == 10)) {
                    // The phone must be exactly ten characters, all digits. A number with a space,
                    // a dash or a leading +91 fails, and so does a nine-digit one.
                    phoneField.setError(getString(R.string.enter_valid_phone));
                    phoneField.requestFocus();
                } else if (addressText.isEmpty()) {
                    addressField.setError(getString(R.string.enter_address));
                    addressField.requestFocus();

                } else {
                    // Reached only after every check passes. The URL is assembled from the
                    // configured base URL and path with the GiftCards name through appendPair.
                    String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.path, "GiftCards");
                    HashMap<String, String> formDataMap = new HashMap<>();
                    formDataMap.put("user_id", UserSession.prefs.getUserId());
                    formDataMap.put("amount", amountText);
                    formDataMap.put("remarks", remarksText);
                    formDataMap.put("name", nameText);
                    formDataMap.put("email", emailText);
                    formDataMap.put("phone", phoneText);
                    formDataMap.put("address", addressText);
                    formDataMap.put("company_code", CompanyCodeProvider.getCompanyCode());
                    // The reply is handled by GiftCardResponseListener, bound to this activity;
                    // nothing else here runs after the request is sent.
                    ApiClient.request(GiftCard.this, url, formDataMap, true, "GiftCards", "GiftCards", new GiftCardResponseListener(GiftCard.this));
                }
            }
        });
    }
}
