/*
 * Works out the server base URL and API path from the device's JewelPos setting and copies them
 * into many alias fields that other code reads. Construction runs updateBaseUrl when a context is
 * available; it must be run again after that setting changes, or every alias keeps the old value.
 */
package server.config;

import app.ui.AccountSession;

import android.app.Activity;
import android.content.Context;

import app.pos.JewelPosMode;

import app.lifecycle.CompanyCodeProvider;

public final class ApiConfig {
    public Context context;
    public String baseUrl = "https://server.example/";
    public String apiPath = "online_api/v3/";

    /*
     * The screens read the two parts of their URLs under several names: host and apiBaseUrl are
     * baseUrl, the others are apiPath. updateBaseUrl keeps them equal to those two.
     */
    public String host = baseUrl;
    public String apiBaseUrl = baseUrl;
    public String basePath = apiPath;
    public String path = apiPath;
    public String apiKey = apiPath;
    public String folder = apiPath;
    public String companyPath = apiPath;
    public String apiVersion = apiPath;
    public String apiPrefix = apiPath;
    public String endpoint = apiPath;
    public String prefix = apiPath;
    public String companyCode = apiPath;
    public String servicePath = apiPath;

    /**
     * A null activity leaves context null and skips updateBaseUrl, so every field keeps the hosted
     * defaults from its initializer.
     */
    public ApiConfig(Activity activity) {
        if (activity != null) {
            context = activity.getBaseContext();
            updateBaseUrl();
        }
    }

    /**
     * Unlike the Activity constructor, this one calls updateBaseUrl even when context is null.
     */
    public ApiConfig(Context context) {
        this.context = context;
        updateBaseUrl();
    }

    public final void updateBaseUrl() {
        Context context = this.context;

        // A configured local server takes precedence over the hosted API
        if (new JewelPosMode(context).isEnabled()) {
            this.baseUrl = "http://" + new JewelPosMode(context).getString("sb_jewelpos_server_url", "") + "/";
            this.apiPath = "online_api/v3/";
        } else {
            // Creates the shared AccountSession the first time this branch runs and leaves an
            // existing one in place.
            if (AccountSession.instance == null) {
                AccountSession.instance = new AccountSession();
            }

            int whiteColor = CompanyCodeProvider.defaultBackgroundColor;
            this.baseUrl = "https://server.example/";
            this.apiPath = "online_api/v3/";
        }
        // Runs after both branches so the aliases copy whichever baseUrl and apiPath were just
        // chosen.
        this.host = this.baseUrl;
        this.apiBaseUrl = this.baseUrl;
        this.basePath = this.apiPath;
        this.path = this.apiPath;
        this.apiKey = this.apiPath;
        this.folder = this.apiPath;
        this.companyPath = this.apiPath;
        this.apiVersion = this.apiPath;
        this.apiPrefix = this.apiPath;
        this.endpoint = this.apiPath;
        this.prefix = this.apiPath;
        this.companyCode = this.apiPath;
        this.servicePath = this.apiPath;
    }
}
