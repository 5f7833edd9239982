/*
 * Reads how many top and bottom pieces the necklace builder can step through and stores the counts
 * on the builder. When both counts are positive, it shows position counters and starts fetching
 * items for the top side from index 0. The shared top and bottom lists in AppConfig are cleared
 * first, so the following fetches refill them from scratch.
 */
package necklace;

import app.network.ApiClient.ApiCallback;
import app.ui.AppConfig;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilder;

import org.json.JSONException;
import org.json.JSONObject;

public final class BuilderCountsCallback implements ApiCallback {

    public final NecklaceBuilder builder;

    public BuilderCountsCallback(NecklaceBuilder builder) {
        this.builder = builder;
    }

    @Override
    public void onStart() {
    }

    /**
     * Callback when api call is success.
     */
    @Override
    public void onSuccess(String response) {
        NecklaceBuilder builder = this.builder;
        try {
            // Both lists are cleared before parsing, so even an unparseable reply leaves them
            // empty.
            AppConfig.getInstance().topItems.clear();
            AppConfig.getInstance().bottomItems.clear();
            JSONObject json = new JSONObject(response);
            // Both counts arrive as strings and must hold decimal integers for parseInt.
            builder.topMaxSize = Integer.parseInt(json.getString("count_top"));
            builder.bottomMaxSize = Integer.parseInt(json.getString("count_bottom"));
            // If either count is zero, no counter text is set and no fetch starts.
            if (builder.topMaxSize > 0 && builder.bottomMaxSize > 0) {
                // The int addition happens before the string concatenation, giving a one-based
                // position. For example, topIndex 0 with 12 items reads "1/12".
                builder.topCounter.setText(builder.topIndex + 1 + "/" + builder.topMaxSize);
                builder.bottomCounter.setText(builder.bottomIndex + 1 + "/" + builder.bottomMaxSize);
                builder.fetchItems(0, 0, "top");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Callback when api gets an error.
     */
    @Override
    public void onError(VolleyError error) {
    }
}
