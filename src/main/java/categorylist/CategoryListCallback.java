/*
 * Receives the category list response through ApiClient's callback and parses it as JSON. It then
 * refills the activity's shared categories list and asks the activity to redraw it. Every failure,
 * from a Volley error to unreadable JSON, ends in a short toast instead of an exception.
 */
package categorylist;

import android.widget.Toast;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;
import app.ui.CategoryParser;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;

/**
 * The PDF-catalogue category list of CatSelectionActivity: on ack "1" the "data" array replaces
 * the activity's categories and the list is rebuilt; otherwise the server's text is shown.
 */
public final class CategoryListCallback implements ApiClient.ApiCallback {
    public final CatSelectionActivity activity;

    public CategoryListCallback(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String response) {
        try {
            JSONObject json = new JSONObject(response);
            // optString returns "" when ack is missing, so such a response takes the else branch.
            // That branch shows the server's "data" text, or the connection message when "data" is
            // absent.
            if (json.optString("ack").equals("1")) {
                JSONArray data = json.getJSONArray("data");
                // The list is cleared in place, not replaced, so the click listener, which reads
                // activity.categories by position, sees the new rows.
                activity.categories.clear();
                for (int i = 0; i < data.length(); i++) {
                    activity.categories.add(CategoryParser.parseCategory(data.getJSONObject(i)));
                }
                activity.populateCategories(activity.categories);
            } else {
                ThemeColors.showToast(activity, Toast.LENGTH_SHORT, json.optString("data", activity.getString(R.string.problem_in_connection)));
            }
        } catch (Exception e) {
            // getJSONArray throws when "data" is missing or is not an array, and that ends up here
            // with the generic message.
            e.printStackTrace();
            ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.problem_in_connection));
        }
    }

    @Override
    public final void onError(VolleyError error) {
        ThemeColors.showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.problem_in_connection));
    }
}
