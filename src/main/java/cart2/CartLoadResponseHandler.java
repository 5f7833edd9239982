/*
 * Fills the cart session list from the server reply. Both activity lists are cleared first and
 * then refilled with the same SessionInfo objects from "final_result". If the reply has an "error"
 * key, its text goes into the title instead. The empty view is shown when nothing was added, after
 * a parse failure or on a network error; otherwise the list is shown with the filtered items.
 */
package cart2;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.SessionInfo;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CartLoadResponseHandler implements ApiClient.ApiCallback {
    public final CartSessionListActivity activity;
    public CartLoadResponseHandler(CartSessionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String response) {
        try {
            // Clearing before parsing means a malformed reply leaves both lists empty rather than
            // holding the previous results.
            activity.filteredSessions.clear();
            activity.sessions.clear();
            JSONObject object = new JSONObject(response);
            if (object.has("error")) {
                activity.binding.title.setText(object.getString("error"));
            } else {
                JSONArray jsonArray = object.getJSONArray("final_result");
                if (jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Each entry goes into both lists, so the filtered list starts out
                        // identical to the full one.
                        SessionInfo session = SessionInfo.fromJson(jsonArray.getJSONObject(i));
                        activity.filteredSessions.add(session);
                        activity.sessions.add(session);
                    }
                }
            }
            if (activity.filteredSessions.isEmpty()) {
                activity.showEmptyView();
            } else {
                activity.showList();
                activity.adapter.setItems(activity.filteredSessions);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            activity.showEmptyView();
        }
    }

    @Override
    public final void onError(VolleyError e) {
        activity.showEmptyView();
    }
}
