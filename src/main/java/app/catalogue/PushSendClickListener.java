/*
 * Sends a push for a catalogue from its options sheet. It closes the sheet if it is shown, posts
 * company code, user id and catalogue id to send_push, and lets CatalogueMessageCallback handle
 * the reply.
 */
package app.catalogue;

import android.view.View;

import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.UserSession;
import app.lifecycle.CompanyCodeProvider;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueMessageCallback;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.HashMap;

public final class PushSendClickListener implements View.OnClickListener {
    public final MyCatalogueActivity activity;
    public final CatalogueFields catalogue;

    public PushSendClickListener(MyCatalogueActivity activity, CatalogueFields catalogue) {
        this.activity = activity;
        this.catalogue = catalogue;
    }

    @Override
    public final void onClick(View view) {
        MyCatalogueActivity activity = this.activity;
        BottomSheetDialog dialog = activity.optionsSheet;
        // A null sheet is skipped; the push request is sent either way.
        if (dialog != null) {
            dialog.dismiss();
        }
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl),
                activity.apiConfig.apiPath, "My_Catalogue/send_push");
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("catalogue_id", catalogue.catalogueId);
        CatalogueMessageCallback callback = new CatalogueMessageCallback(activity);
        // Like the other options-sheet requests, this passes true as the fourth argument.
        ApiClient.request(activity, url, params, true, "MyCatalogueActivity",
                "send_push", callback);
    }
}
