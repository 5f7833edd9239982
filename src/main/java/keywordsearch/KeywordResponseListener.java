/*
 * API callback that, on success, empties both the keywords and filteredKeywords lists, parses the
 * response as a JSON object and appends each entry of its "keyword" array to keywords.
 * filteredKeywords is left empty here, and the start and error callbacks do nothing.
 */
package keywordsearch;

import app.network.ApiClient;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** Parses the keyword response into the activity's keyword list. */
public final class KeywordResponseListener implements ApiClient.ApiCallback {
    public final SearchInKeywords activity;
    public KeywordResponseListener(SearchInKeywords activity) { this.activity = activity; }

    @Override public void onStart() {}

    @Override public void onSuccess(String response) {
        try {
            // The lists are cleared before parsing, so a response that fails to parse leaves them
            // empty or partly filled; the JSONException is only printed.
            activity.keywords.clear();
            activity.filteredKeywords.clear();
            JSONObject obj = new JSONObject(response);
            JSONArray arrK = obj.getJSONArray("keyword");
            for (int i = 0; i < arrK.length(); i++) activity.keywords.add(arrK.getString(i));
        } catch (JSONException e) { e.printStackTrace(); }
    }

    @Override public void onError(VolleyError e) {}
}
