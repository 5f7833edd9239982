package server.config;

import app.ui.AccountSession;

import android.app.Activity;
import android.content.Context;

import app.settings.PosMode;

import app.lifecycle.CompanyCodeProvider;

public final class ApiConfig {
    public Context context;
    public String baseUrl = "https://server.example/";
    public String apiPath = "online_api/v3/";

    public ApiConfig(Activity activity) {
        if (activity != null) {
            context = activity.getBaseContext();
            updateBaseUrl();
        }
    }

    public ApiConfig(Context context) {
        this.context = context;
        updateBaseUrl();
    }

    public final void updateBaseUrl() {
        Context context = this.context;

        // A configured local server takes precedence over the hosted API
        if (new PosMode(context).isEnabled()) {
            this.baseUrl = "http://" + new PosMode(context).getString("sb_jewelpos_server_url", "") + "/";
            this.apiPath = "online_api/v3/";
        } else {
            if (AccountSession.instance == null) {
                AccountSession.instance = new AccountSession();
            }

            int whiteColor = CompanyCodeProvider.whiteColor;
            this.baseUrl = "https://server.example/";
            this.apiPath = "online_api/v3/";
        }
    }
}
