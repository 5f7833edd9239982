/*
 * Handles the confirm button of a duplicate dialog. It reads the new name from nameInput; an empty
 * name gets a toast and the dialog stays open. Otherwise it closes the dialog and posts company
 * code, user id, the source catalogue id and the new name to make_duplicate, with
 * CatalogueRefreshCallback handling the reply. The activity is reached through the
 * CatalogueActivityRef holder.
 */
package app.catalogue;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.UserSession;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueRefreshCallback;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;
import com.evravan.jewelflowpro.utils.jfview.JfEditText;

import java.util.HashMap;

public final class DuplicateCatalogueClickListener implements View.OnClickListener {
    public final CatalogueActivityRef holder;
    public final JfEditText nameInput;
    public final AlertDialog dialog;
    public final CatalogueFields catalogue;

    public DuplicateCatalogueClickListener(CatalogueActivityRef holder, JfEditText nameInput,
                                           AlertDialog dialog, CatalogueFields catalogue) {
        this.holder = holder;
        this.nameInput = nameInput;
        this.dialog = dialog;
        this.catalogue = catalogue;
    }

    @Override
    public final void onClick(View view) {
        // Only an empty string is rejected; a name of spaces passes and is sent as typed.
        if (nameInput.edittext.getText().toString().equalsIgnoreCase("")) {
            Context activity = holder.activity;
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(2131952656));
        } else {
            // The dialog closes before the request is made, so the typed name is gone from view
            // whatever the reply.
            dialog.dismiss();
            MyCatalogueActivity activity = holder.activity;
            // The text is read again after the check and sent untrimmed.
            String catName = nameInput.edittext.getText().toString();
            int code = MyCatalogueActivity.placeholderCode;
            String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl),
                            activity.apiConfig.apiPath, "My_Catalogue/make_duplicate");
            HashMap<String, String> params = new HashMap<>();
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            params.put("user_id", UserSession.prefs.getUserId());
            params.put("catalogue_id", catalogue.catalogueId);
            params.put("catalogue_name", catName);
            CatalogueRefreshCallback callback2 = new CatalogueRefreshCallback(activity);
            // Unlike the other catalogue calls, the second tag here is the full endpoint path.
            ApiClient.request(activity, url, params, true, "MyCatalogueActivity",
                    "My_Catalogue/make_duplicate", callback2);
        }
    }
}
