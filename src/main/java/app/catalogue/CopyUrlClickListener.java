/*
 * Handles the copy link option in a catalogue's options sheet. It closes the sheet if one is open,
 * posts company code, user id and catalogue id to the copy_url endpoint, and lets CopyLinkCallback
 * handle the reply.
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

public final class CopyUrlClickListener implements View.OnClickListener {
    public final MyCatalogueActivity activity;
    public final CatalogueFields catalogue;

    public CopyUrlClickListener(MyCatalogueActivity activity, CatalogueFields catalogue) {
        this.activity = activity;
        this.catalogue = catalogue;
    }

    @Override
    public final void onClick(View view) {
        MyCatalogueActivity activity = this.activity;
        BottomSheetDialog dialog = activity.optionsSheet;
        // optionsSheet can be null if the sheet was never created; the request is sent either way.
        if (dialog != null) {
            dialog.dismiss();
        }
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl),
                activity.apiConfig.apiPath, "My_Catalogue/copy_url");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("catalogue_id", catalogue.catalogueId);
        CopyLinkCallback callback = new CopyLinkCallback(activity);
        // The endpoint and parameters match CopyUrlWithDialogClickListener; only the callback
        // differs, so the two options diverge only in how the reply is used.
        ApiClient.request(activity, url, params, true, "MyCatalogueActivity", "copy_url", callback);
    }
}
