/*
 * Click handler that sends the current catalogue selection to the server. It reads the picked ids
 * from the AppConfig singleton, and the server config, catalogue id and master table from the
 * screen, then hands the request to ApiClient with CatSelectionResponseHandler as the callback.
 */
package categorylist;

import android.text.TextUtils;
import android.view.View;

import java.util.HashMap;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.AppConfig;
import app.ui.UserSession;

import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;
import com.evravan.jewelflowpro.feature_category.CatSelectionResponseHandler;

/**
 * The "Add N product(s)" button of CatSelectionActivity in catalogue-selection mode: sends the
 * picked product ids, comma-joined, to the catalogue; CatSelectionResponseHandler shows the reply
 * and closes the screen on success.
 */
public final class AddProductsClickListener implements View.OnClickListener {
    public final CatSelectionActivity activity;

    public AddProductsClickListener(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // With nothing picked, the click does nothing and no request is sent.
        if (AppConfig.getInstance().myCatalogueSelectedProductIds.isEmpty()) {
            return;
        }
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.serverConfig.baseUrl),
                activity.serverConfig.apiPath, "My_Catalogue/add_catalogue_product");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        // A null catalogue id is sent as an empty string rather than left out.
        params.put("catalogue_id", activity.catalogueId == null ? "" : activity.catalogueId);
        // The ids are joined in the selection's iteration order, so 12 and 15 become 12,15.
        params.put("product_id", TextUtils.join(",", AppConfig.getInstance().myCatalogueSelectedProductIds));
        params.put("table", activity.whichMaster);
        ApiClient.request(activity, url, params, true, "CatSelectionActivity", "add_catalogue_product",
                new CatSelectionResponseHandler(activity));
    }
}
