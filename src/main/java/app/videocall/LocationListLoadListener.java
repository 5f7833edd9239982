/*
 * Parses a JSON array of locations from the server into rows with location, contact and mapurl
 * keys, and opens a CallUsDialog with them.
 */
package app.videocall;

import app.cart.CallUsDialog;
import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LocationListLoadListener implements ApiClient.ApiCallback {
    public final VideoCallingList activity;

    public LocationListLoadListener(VideoCallingList videoCallingList) {
        this.activity = videoCallingList;
    }

    @Override
    public final void onSuccess(String res) {
        try {
            ArrayList arrayList = new ArrayList();
            JSONArray array = new JSONArray(res);
            // Each item needs both location and contact_no. A missing key throws, and the catch
            // only logs it, so no dialog appears and no toast is shown.
            for (int i = 0; i < array.length(); i++) {
                HashMap hashMap = new HashMap(2);
                JSONObject item = array.getJSONObject(i);
                hashMap.put("location", item.getString("location"));
                hashMap.put("contact", item.getString("contact_no"));
                // mapurl is always empty here, which matches the three-key rows that
                // ContactListLoadListener builds.
                hashMap.put("mapurl", "");
                arrayList.add(hashMap);
            }
            VideoCallingList videoCallingList = this.activity;
            ThemeColors.getColor("nav_bar_foreground_color");
            ThemeColors.getColor("nav_bar_bg_color");
            // Unlike the contact list, an empty array is not checked, so "[]" still opens the
            // dialog with no rows.
            new CallUsDialog(videoCallingList, arrayList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }

    @Override
    public final void onStart() {
    }
}
