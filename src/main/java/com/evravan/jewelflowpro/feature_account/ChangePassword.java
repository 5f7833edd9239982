/*
 * Lets a signed-in user change their password or, when the "register_password_style" setting is
 * "mpin", their four-character MPIN. onCreate themes the toolbar, both password fields and their
 * show/hide icons, then wires the submit button. The submit handler validates the first field as
 * the current secret and the second as the new one, stores them in oldPassword and newPassword,
 * and posts the user id, both values and the company code to UserRegistration/change_password
 * through ApiClient. ChangePasswordResponseListener handles the reply. Each field has a show and a
 * hide icon that swap its input type and each other's visibility.
 */
package com.evravan.jewelflowpro.feature_account;

import app.base.BaseActivity;
import app.account.callbacks.ChangePasswordResponseListener;
import app.lifecycle.CompanyCodeProvider;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import server.config.ApiConfig;

import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.HashMap;

public class ChangePassword extends BaseActivity {
    public TextView showPasswordIcon;
    public TextView hidePasswordIcon;
    public TextView showConfirmIcon;
    public TextView hideConfirmIcon;
    public MaterialEditText passwordField;
    public MaterialEditText confirmPasswordField;
    public TextView styleReference;
    public Button submitButton;
    /**
     * Set from the first field by the submit handler, only after that field passes its check, and
     * sent as old_password.
     */
    public String oldPassword;
    /**
     * Set from the second field after validation; sent as new_password and also passed to the
     * response listener.
     */
    public String newPassword;
    /**
     * Supplies baseUrl and path for the request URL; created before the click listener is
     * attached, so it is never null when a click arrives.
     */
    public ApiConfig apiConfig;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        String title = this.getString(R.string.change_password);
        // MPIN mode changes only the toolbar title here; each click handler below reads the same
        // setting again when it runs, rather than caching it.
        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            title = this.getString(R.string.change_mpin);
        }

        (new ToolbarHelper()).setup(this, null, title);
        CoordinatorLayout parentLayout = (CoordinatorLayout) this.findViewById(R.id.parent_layout);
        ScrollView scrollView = (ScrollView) this.findViewById(R.id.scroll_view);
        scrollView.setBackgroundColor(ThemeColors.getColor("body_background"));
        // Used only as a typeface source: its typeface is copied onto both password fields here
        // and again in the MPIN setup at the end.
        EditText styleRef = (EditText) this.findViewById(R.id.et_style_reference);
        passwordField = (MaterialEditText) this.findViewById(R.id.et_password);
        confirmPasswordField = (MaterialEditText) this.findViewById(R.id.et_confirm_password);
        // setInputType can replace an EditText's typeface, which is why every show/hide toggle
        // below reapplies a typeface after changing the type.
        passwordField.setTypeface(styleRef.getTypeface());
        confirmPasswordField.setTypeface(styleRef.getTypeface());
        passwordField.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));
        passwordField.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        confirmPasswordField.setFloatingLabelTextColor(ThemeColors.getColor("btn_primary_color"));
        confirmPasswordField.setPrimaryColor(ThemeColors.getColor("btn_primary_color"));
        showPasswordIcon = (TextView) this.findViewById(R.id.icon_show_password);
        hidePasswordIcon = (TextView) this.findViewById(R.id.icon_hide_password);
        showPasswordIcon.setTextColor(ThemeColors.getColor("login_register_secondary_fg_color"));
        hidePasswordIcon.setTextColor(ThemeColors.getColor("login_register_secondary_fg_color"));
        showConfirmIcon = (TextView) this.findViewById(R.id.icon_show_confirm);
        hideConfirmIcon = (TextView) this.findViewById(R.id.icon_hide_confirm);
        showConfirmIcon.setTextColor(ThemeColors.getColor("login_register_secondary_fg_color"));
        hideConfirmIcon.setTextColor(ThemeColors.getColor("login_register_secondary_fg_color"));
        // Typeface source for the show/hide toggles, separate from styleRef, which is used during
        // setup.
        styleReference = (TextView) this.findViewById(R.id.tv_style_reference);
        submitButton = (Button) this.findViewById(R.id.btn_submit);
        // The cart_button drawable must inflate to a GradientDrawable, or the cast on the next
        // line throws ClassCastException.
        submitButton.setBackgroundResource(R.drawable.cart_button);
        ((GradientDrawable) submitButton.getBackground()).setColor(ThemeColors.getColor("btn_primary_color"));
        submitButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        apiConfig = new ApiConfig(this);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                MaterialEditText currentPasswordField = passwordField;
                MaterialEditText newPasswordField = confirmPasswordField;
                String currentPassword = currentPasswordField.getText().toString();
                String newPassword = newPasswordField.getText().toString();
                // Reused across modes: in MPIN mode it holds the current entry's length, and in
                // password mode the new password's length, or 0 when that length is out of range.
                int length2;
                // MPIN mode needs exactly four characters in each field, checked in order with a
                // return at the first failure, so only one error shows at a time; for example
                // "1234" then "567" passes the first check and fails on the second with
                // please_enter_new_mpin.
                if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    length2 = currentPassword.length();
                    if (!currentPassword.equals("") && length2 == 4) {
                        oldPassword = currentPassword;
                        if (newPassword != null && !newPassword.equals("") && newPassword.length() == 4) {
                            ChangePassword.this.newPassword = newPassword;
                        } else {
                            newPasswordField.setError(ChangePassword.this.getString(R.string.please_enter_new_mpin));
                            newPasswordField.requestFocus();
                            return;
                        }
                    } else {
                        currentPasswordField.setError(ChangePassword.this.getString(R.string.please_enter_mpin));
                        currentPasswordField.requestFocus();
                        return;
                    }
                } else {
                    // Password mode accepts 6 to 20 characters inclusive: "abcde" (5) gets
                    // length_password_error, "abcdef" (6) passes, 21 characters fail again, and an
                    // empty field gets enter_valid_password.
                    boolean length1Valid;
                    if (currentPassword != null && !currentPassword.equals("")) {
                        if (currentPassword.length() > 5 && currentPassword.length() <= 20) {
                            length1Valid = true;
                        } else {
                            length1Valid = false;
                        }

                        if (!length1Valid) {
                            currentPasswordField.setError(ChangePassword.this.getString(R.string.length_password_error));
                            currentPasswordField.requestFocus();
                            return;
                        }
                        // Assigned before the new password is checked, so a later failure leaves
                        // oldPassword updated but sends nothing.
                        oldPassword = currentPassword;
                    } else {
                        currentPasswordField.setError(ChangePassword.this.getString(R.string.enter_valid_password));
                        currentPasswordField.requestFocus();
                        return;
                    }
                    if (newPassword != null && !newPassword.equals("")) {
                        if (newPassword.length() > 5 && newPassword.length() <= 20) {
                            // Any accepted length is at least 6, so the 0 below can only mean out
                            // of range.
                            length2 = newPassword.length();
                        } else {
                            length2 = 0;
                        }

                        if (length2 == 0) {
                            newPasswordField.setError(ChangePassword.this.getString(R.string.length_password_error));
                            newPasswordField.requestFocus();
                            return;
                        }
                        ChangePassword.this.newPassword = newPassword;
                    } else {
                        newPasswordField.setError(ChangePassword.this.getString(R.string.enter_valid_password));
                        newPasswordField.requestFocus();
                        return;
                    }
                }
                // Reached only after both fields pass; joins baseUrl, path and the endpoint name
                // directly, with no separator inserted between them.
                String passwdReg = ChangePassword.this.apiConfig.baseUrl + ChangePassword.this.apiConfig.path + "UserRegistration/change_password";
                HashMap<String, String> param = new HashMap<>();
                // The user id is read from the stored session preferences at click time, not
                // cached when the screen is created.
                param.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                param.put("old_password", ChangePassword.this.oldPassword);
                param.put("new_password", ChangePassword.this.newPassword);
                param.put("company_code", CompanyCodeProvider.getCompanyCode());
                // The listener is built with this activity and the validated new value, so its
                // reply handling has both.
                ApiClient.request(ChangePassword.this, passwdReg, param, true, "ChangePassword", "change_password", new ChangePasswordResponseListener(ChangePassword.this, ChangePassword.this.newPassword));
            }
        });
        showPasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Each mode toggles between a pair of input types: 1 shown and 129 hidden for
                // passwords, 2 shown and 18 hidden for MPINs, the last being the type the MPIN
                // setup applies.
                if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    passwordField.setInputType(2);
                } else {
                    passwordField.setInputType(1);
                }

                // Reapplied because the setInputType call just above can replace the field's
                // typeface.
                passwordField.setTypeface(styleReference.getTypeface());
                // Exactly one icon of the pair stays visible; each hides itself and shows its
                // partner.
                showPasswordIcon.setVisibility(View.GONE);
                hidePasswordIcon.setVisibility(View.VISIBLE);
            }
        });
        hidePasswordIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // Restores the hidden type of the current mode, undoing the show handler; 18
                // matches the type the MPIN setup starts with.
                if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    passwordField.setInputType(18);
                } else {
                    passwordField.setInputType(129);
                }

                passwordField.setTypeface(styleReference.getTypeface());
                hidePasswordIcon.setVisibility(View.GONE);
                showPasswordIcon.setVisibility(View.VISIBLE);
            }
        });
        // Same logic as the first field's show handler, applied to the second field and its own
        // icon pair.
        showConfirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    confirmPasswordField.setInputType(2);
                } else {
                    confirmPasswordField.setInputType(1);
                }
                confirmPasswordField.setTypeface(styleReference.getTypeface());
                showConfirmIcon.setVisibility(View.GONE);
                hideConfirmIcon.setVisibility(View.VISIBLE);
            }
        });
        // Same logic as the first field's hide handler, applied to the second field and its own
        // icon pair.
        hideConfirmIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                    confirmPasswordField.setInputType(18);
                } else {
                    confirmPasswordField.setInputType(129);
                }
                confirmPasswordField.setTypeface(styleReference.getTypeface());
                hideConfirmIcon.setVisibility(View.GONE);
                showConfirmIcon.setVisibility(View.VISIBLE);
            }
        });
        // In MPIN mode the fields are capped at four characters, matching the submit handler's
        // exact-length check, and start hidden with the same type the hide handlers restore.
        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            passwordField.setHint(this.getString(R.string.new_mpin));
            confirmPasswordField.setHint(this.getString(R.string.confirm_mpin));
            // setFilters replaces any filters already on the field, including ones set from the
            // layout.
            passwordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            confirmPasswordField.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});
            passwordField.setInputType(18);
            confirmPasswordField.setInputType(18);
            // Reapplied after the setInputType calls above, which can replace the typeface.
            passwordField.setTypeface(styleRef.getTypeface());
            confirmPasswordField.setTypeface(styleRef.getTypeface());
        }
    }
}
