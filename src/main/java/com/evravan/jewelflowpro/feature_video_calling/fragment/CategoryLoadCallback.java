/*
 * Handles the category request's callbacks for the prize selection fragment. It shows the shared
 * loader on start, rebuilds the fragment's priceRangeGroups list from the response's "result"
 * array, and then asks the fragment to display the price ranges. The loader is dismissed on error,
 * and after success even when parsing fails.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;

import com.evravan.jewelflowpro.common.models.ImageGroup;

public final class CategoryLoadCallback implements ApiClient.ApiCallback {
    public final ScheduleVideoCallPrizeSelectionFragment fragment;

    public CategoryLoadCallback(ScheduleVideoCallPrizeSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {
        LoadingDialogManager.getInstance().showLoader(fragment.getActivity());
    }

    @Override
    public final void onSuccess(String response) {
        try {
            // The list is cleared first so a later response replaces the groups instead of
            // appending to them. If parsing throws, any groups added before the failure stay in
            // the list.
            fragment.priceRangeGroups.clear();
            JSONObject json = new JSONObject(response);
            // Without a "result" key the list stays empty, but populatePriceRanges still runs.
            if (json.has("result")) {
                JSONArray dataArray = json.getJSONArray("result");
                for (int i = 0; i < dataArray.length(); i++) {
                    JSONObject dataItem = dataArray.getJSONObject(i);
                    ImageGroup group = new ImageGroup();
                    // The id keys are read but their values are not stored
                    dataItem.getString("cat_parent_id");
                    group.title = dataItem.getString("cat_parent_name");
                    dataItem.getString("cat_id");
                    group.url = dataItem.getString("cat_name");
                    // A missing "price_range" array throws, which skips populatePriceRanges for
                    // the whole response.
                    group.images = ScheduleVideoCallPrizeSelectionFragment.parsePriceRanges(fragment, dataItem.getJSONArray("price_range"));
                    fragment.priceRangeGroups.add(group);
                }
            }
            ScheduleVideoCallPrizeSelectionFragment.populatePriceRanges(fragment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // This runs after the catch as well, so a malformed response still closes the loader.
        LoadingDialogManager.getInstance().dismiss(fragment.getActivity());

    }

    @Override
    public final void onError(VolleyError error) {
        LoadingDialogManager.getInstance().dismiss(fragment.getActivity());
    }
}
