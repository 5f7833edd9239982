/*
 * Performs the delete once the user confirms an alert. The positive button posts company code,
 * user id and catalogue id to delete_catalogue, and DeleteCatalogueResponseListener handles the
 * reply. The negative button does nothing.
 */
package app.catalogue;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.ui.UserSession;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

import java.util.HashMap;

public final class DeleteCatalogueCallback implements AlertBuilder.ButtonListener {
    public final MyCatalogueActivity activity;
    public final CatalogueFields catalogue;

    public DeleteCatalogueCallback(MyCatalogueActivity activity, CatalogueFields catalogue) {
        this.activity = activity;
        this.catalogue = catalogue;
    }

    @Override
    public void onNegative() {
    }

    @Override
    public void onPositive() {
        // The id is read when the button is pressed, not when the alert was built.
        String id = catalogue.catalogueId;
        int code = com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity.placeholderCode;
        MyCatalogueActivity activity = this.activity;
        StringBuilder stringBuilder = new StringBuilder();
        // This endpoint is under MyCatalogue/, without the underscore used by the copy, duplicate
        // and push endpoints.
        String url = SwitchCallback.appendPair(stringBuilder.append(activity.apiConfig.baseUrl), activity.apiConfig.apiPath, "MyCatalogue/delete_catalogue");
        HashMap<String, String> params = new HashMap();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("catalogue_id", id);
        DeleteCatalogueResponseListener callback = new DeleteCatalogueResponseListener(activity);
        // Both tag strings differ from the other catalogue calls: "MyCatalogue" and
        // "delete_catalogue".
        ApiClient.request(activity, url, params, true, "MyCatalogue", "delete_catalogue", callback);
    }
}
