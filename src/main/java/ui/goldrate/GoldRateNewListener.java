/*
 * Callback for a sections request on the newer gold-rate screen: onStart clears the section list
 * and shows a shared loader, onSuccess fills the list from the JSON array and then starts live
 * updates, and onError dismisses the loader and shows a short toast.
 */
package ui.goldrate;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoldRateNewListener implements ApiClient.ApiCallback {
    public final GoldRateNewActivity activity;

    public GoldRateNewListener(GoldRateNewActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        GoldRateNewActivity self = this.activity;
        // Clearing here keeps a repeated request from appending sections to those of an earlier
        // load.
        self.buttonSections.clear();
        self.loader = LoadingDialogManager.getInstance();
        self.loader.showLoader(self);
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONArray sections = new JSONArray(response);

            for (int i = 0; i < sections.length(); i++) {
                JSONObject section = sections.getJSONObject(i);
                GoldRateNewActivity self = this.activity;
                // optString returns an empty string for a missing key, so an entry without a title
                // or id is still added.
                String title = section.optString("section_title");
                String id = section.optString("id");
                self.buttonSections.add(new SelectedItem(title, id));
            }

            GoldRateNewActivity self = this.activity;
            int defaultIndex = GoldRateNewActivity.DEFAULT_INDEX;
            // Reached only after every section parsed; a JSONException skips these three calls.
            self.applyRateConfig();
            self.loadOnResume = Boolean.TRUE;
            self.startLiveRateUpdates(false);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
        this.activity.loader.dismiss(this.activity);
        ThemeColors.showToast(this.activity, Toast.LENGTH_SHORT, "Something went wrong");
    }
}
