/*
 * Handles a share option in a catalogue's options sheet. After closing the sheet if it is open, it
 * requests copy_url with company code, user id and catalogue id. The reply goes to
 * SharePushCallback together with the catalogue.
 */
package app.catalogue;

import android.view.View;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.UserSession;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

public final class CopyUrlWithDialogClickListener implements View.OnClickListener {
    public final MyCatalogueActivity activity;
    public final CatalogueFields catalogue;

    public CopyUrlWithDialogClickListener(MyCatalogueActivity activity, CatalogueFields catalogue) {
        this.activity = activity;
        this.catalogue = catalogue;
    }

    @Override
    public final void onClick(View view) {
        MyCatalogueActivity activity = this.activity;
        BottomSheetDialog dialog = activity.optionsSheet;
        if (dialog != null) {
            dialog.dismiss();
        }
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl),
                activity.apiConfig.apiPath, "My_Catalogue/copy_url");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("catalogue_id", this.catalogue.catalogueId);
        // The catalogue goes to the callback as well, unlike CopyLinkCallback, which receives only
        // the activity.
        SharePushCallback callback = new SharePushCallback(activity, catalogue);
        // The fourth argument is true, as in CopyUrlClickListener, and unlike the kind-0 branch of
        // CatalogueActionHandler.
        ApiClient.request(activity, url, params, true, "MyCatalogueActivity", "copy_url", callback);
    }
}
