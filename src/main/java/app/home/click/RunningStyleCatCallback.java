/*
 * Fills the RunningStyleCatActivity category list from a request. onStart empties categoryModels,
 * and onSuccess parses the top-level JSON array one object at a time through CategoryParser before
 * handing the list to populateCategories. A parse failure or request error shows the server-error
 * toast.
 */
package app.home.click;

import android.widget.Toast;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.feature_home.RunningStyleCatActivity;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.CategoryParser;

public final class RunningStyleCatCallback implements ApiClient.ApiCallback {

    public final RunningStyleCatActivity activity;

    public RunningStyleCatCallback(RunningStyleCatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
        // Cleared before the request runs, so results from an earlier load are not appended to.
        // After an error the list stays empty.
        activity.categoryModels.clear();
    }

    @Override
    public void onSuccess(String response) {
        RunningStyleCatActivity runningStyleCatActivity = activity;
        try {
            JSONArray json = new JSONArray(response);
            for (int i = 0; i < json.length(); i++) {
                JSONObject jsonObject = json.getJSONObject(i);
                DesignCategory model = CategoryParser.parseCategory(jsonObject);
                runningStyleCatActivity.categoryModels.add(model);
            }
            RunningStyleCatActivity.populateCategories(runningStyleCatActivity, runningStyleCatActivity.categoryModels, runningStyleCatActivity);
        } catch (Exception e) {
            // A bad element stops the loop. Models parsed before it stay in categoryModels, but
            // populateCategories is skipped and the toast is shown instead.
            e.printStackTrace();
            ThemeColors.showToast(runningStyleCatActivity, Toast.LENGTH_SHORT, runningStyleCatActivity.getString(R.string.server_error_try_later));
        }
    }

    @Override
    public void onError(VolleyError error) {
        RunningStyleCatActivity runningStyleCatActivity = activity;
        ThemeColors.showToast(runningStyleCatActivity, Toast.LENGTH_SHORT, runningStyleCatActivity.getString(R.string.server_error_try_later));
    }
}
