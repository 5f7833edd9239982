/*
 * Reacts to the outcome of a login attempt, keyed by a status string compared without regard to
 * case. Each status has its own if, but a given string matches at most one. NOT_REGISTERED
 * forwards to registration. SUCCESS adjusts settings and routes to sessions, a catalogue or the
 * normal post-login screen. ACTION_EXPIRED offers a two-button dialog whose buttons each send a
 * request. API_ERROR, API_CRASH and VOLLEY_ERROR show a one-button dialog. Any other status only
 * closes the loader.
 */
package com.evravan.jewelflowpro.feature_account;

import android.content.Intent;

import server.config.ApiConfig;

import app.account.callbacks.LoginLocationsCallback;
import app.account.callbacks.LocationsFetchCallback;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.ui.UserSession;


import app.prefs.PreferenceHelper;

import app.keys.KeyNames;

import java.util.HashMap;

/** Handles all result states from the login flow: success, not-registered, expired, errors. */
public final class LoginResultHandler implements app.callbacks2.ResultCallback {

    public final LoginActivity loginActivity;
    public final String mobile;
    public final String password;

    public LoginResultHandler(LoginActivity loginActivity, String mobile, String password) {
        this.loginActivity = loginActivity;
        this.mobile = mobile;
        this.password = password;
    }

    @Override
    public final void onResult(String status, String message) {
        // The loader is dismissed first, so it closes whatever the status, unknown ones included.
        app.theme.LoadingDialogManager.getInstance().dismiss(this.loginActivity);

        if (status.equalsIgnoreCase("NOT_REGISTERED")) {
            Intent intent = new Intent(this.loginActivity, RegistrationActivity.class);
            intent.putExtra("mobile", this.mobile);
            intent.putExtra("password", this.password);
            intent.putExtra("countrycode", this.loginActivity.countryNameCode);
            this.loginActivity.startActivity(intent);
        }

        if (status.equalsIgnoreCase("SUCCESS")) {
            // When the distributor_client_type setting equals the session's client type,
            // show_big_total_wt_in_fsv is set to No in the shared settings.
            String clientType = app.ui.AppConfig.getInstance().settings.get("distributor_client_type");
            UserSession.UserPrefs prefs = UserSession.prefs;
            if (clientType.equalsIgnoreCase(UserSession.UserPrefs.getClientType())) {
                app.ui.AppConfig.getInstance().settings.put("show_big_total_wt_in_fsv", "No");
            }
            // Preferences held by PreferenceHelper are cleared on every successful login, before
            // any navigation.
            PreferenceHelper.getInstance(this.loginActivity).clear();
            // A salesperson login fetches sessions for the stored user_id. A launch flagged by the
            // notification extra opens the my_catalogue feature with the activity's stored
            // catalogue fields. Every other login empties the cached categories and takes the
            // normal route.
            if (this.loginActivity.initialValue.equalsIgnoreCase("salesperson")) {
                LoginActivity.fetchSessions(this.loginActivity, UserSession.UserPrefs.resolveSetting(prefs, "user_id"));
            } else if (this.loginActivity.getIntent() != null
                    && this.loginActivity.getIntent().getBooleanExtra("notification", false)) {
                com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity.startFeature(this.loginActivity, "my_catalogue", "", "", this.loginActivity.catalogueId, this.loginActivity.categoryName, this.loginActivity.matrixCount, this.loginActivity.sortOrder, this.loginActivity.whichMaster);
            } else {
                java.util.ArrayList<com.evravan.jewelflowpro.common.models.DesignCategory> categories = com.evravan.jewelflowpro.feature_home.MainActivity.currentCategories;
                if (categories != null) {
                    // Empties the static category list held by MainActivity; a null list is left
                    // alone.
                    categories.clear();
                }
                LoginActivity.navigateAfterLogin(this.loginActivity);
            }
        }

        if (status.equalsIgnoreCase("ACTION_EXPIRED")) {
            // Expired-action dialog: the server message is the subtitle, the title is empty and
            // the close button is shown.
            app.theme.AlertBuilder alertBuilder = app.theme.AlertBuilder.create(this.loginActivity);
            alertBuilder.setMessage("", false);
            alertBuilder.setSubtitle(message, true);
            alertBuilder.setPositiveButton(this.loginActivity.getString(2131951810));
            alertBuilder.setNegativeButton(this.loginActivity.getString(2131953063), true);
            alertBuilder.showCloseButton = Boolean.TRUE;
            alertBuilder.setColors(app.theme.ThemeColors.getColor("btn_primary_color"), app.theme.ThemeColors.getColor("btn_primary_foreground_color"), app.theme.ThemeColors.getColor("btn_primary_color"), app.theme.ThemeColors.getColor("btn_primary_foreground_color"));
            alertBuilder.iconType = 4;
            alertBuilder.buttonListener = new app.theme.AlertBuilder.ButtonListener() {
                @Override
                public void onNegative() {
                    // The negative button builds a message from two strings; for logged-in users
                    // it also adds a label and the mobile this handler was built with. It then
                    // posts company_code and user_id to an endpoint built from ApiConfig and
                    // passes the message to LocationsFetchCallback.
                    String text = loginActivity.getString(2131952334) + "\n" + loginActivity.getString(2131951711);
                    UserSession.UserPrefs prefs = UserSession.prefs;
                    // Logged-in users also get their mobile number appended to the message
                    String whatsappText = UserSession.UserPrefs.isLoggedIn()
                            ? new StringBuilder(KeyNames.joinWith(text, "\n"))
                                    .append(loginActivity.getString(2131952468)).append(mobile).toString()
                            : text;
                    ApiConfig apiConfig = new ApiConfig(loginActivity);
                    String url = app.style.SwitchCallback.appendPair(
                            new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath, "Whatsapp");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    params.put("user_id", UserSession.UserPrefs.resolveSetting(prefs, "user_id"));
                    ApiClient.request(loginActivity, url, params, true, "bottomBar", "Whatsapp",
                            new LocationsFetchCallback(loginActivity, whatsappText));
                }
                @Override
                public void onPositive() {
                    // The positive button posts the same two parameters to the CallUs endpoint
                    // from the activity's serverConfig.
                    String url = app.style.SwitchCallback.appendPair(
                            new StringBuilder().append(loginActivity.serverConfig.baseUrl), loginActivity.serverConfig.apiPath, "CallUs");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    params.put("user_id", UserSession.prefs.getUserId());
                    ApiClient.request(loginActivity, url, params, true, "MatrixActivity", "CallUs",
                            new LoginLocationsCallback(loginActivity));
                }
            };
            alertBuilder.show();
        }

        // All three error statuses share one dialog with a single button and no close button;
        // NoOpDialogListener runs nothing on either button.
        if (status.equalsIgnoreCase("API_ERROR") || status.equalsIgnoreCase("API_CRASH") || status.equalsIgnoreCase("VOLLEY_ERROR")) {
            app.theme.AlertBuilder alertBuilder = app.theme.AlertBuilder.create(this.loginActivity);
            alertBuilder.setMessage("", false);
            alertBuilder.setSubtitle(message, true);
            alertBuilder.setPositiveButton(this.loginActivity.getString(2131952581));
            alertBuilder.showCloseButton = Boolean.FALSE;
            alertBuilder.setColors(app.theme.ThemeColors.getColor("btn_primary_color"), app.theme.ThemeColors.getColor("btn_primary_foreground_color"), app.theme.ThemeColors.getColor("btn_primary_color"), app.theme.ThemeColors.getColor("btn_primary_foreground_color"));
            alertBuilder.iconType = 4;
            alertBuilder.buttonListener = new NoOpDialogListener();
            alertBuilder.show();
        }
    }
}
