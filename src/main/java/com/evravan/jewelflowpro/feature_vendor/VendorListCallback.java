/*
 * Turns the vendor list response into SelectableOption items for VendorSelectionActivity and fills
 * both its full and filtered lists. It then shows the empty view or attaches a fresh adapter over
 * the filtered list.
 */
package com.evravan.jewelflowpro.feature_vendor;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.SelectableOption;

import app.network.ApiClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class VendorListCallback implements ApiClient.ApiCallback {
    public final VendorSelectionActivity activity;

    public VendorListCallback(VendorSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() { }

    @Override
    public final void onSuccess(String response) {
        try {

            // Both lists are emptied first so a repeated response replaces the vendors instead of
            // adding to them.
            activity.allVendors.clear();
            activity.filteredVendors.clear();

            JSONArray vendorArray = new JSONArray(response);

            for (int i = 0; i < vendorArray.length(); i++) {

                SelectableOption vendor = new SelectableOption();

                // Each element must be an object with string id, vendor_code and vendor_name; a
                // missing one throws, leaving earlier vendors in allVendors while the filtered
                // list and the views stay untouched.
                JSONObject vendorObj = vendorArray.getJSONObject(i);

                // The id goes into label, which selection matches on; the name goes into url,
                // which the rows show and the search matches.
                vendor.label = vendorObj.getString("id");
                // vendor_code must be present even though its value is not used
                vendorObj.getString("vendor_code");
                vendor.url = vendorObj.getString("vendor_name");

                activity.allVendors.add(vendor);
            }

            activity.filteredVendors.addAll(activity.allVendors);

            if (activity.filteredVendors.size() == 0) {
                activity.vendorRecyclerView.setVisibility(View.GONE);
                activity.emptyView.setVisibility(View.VISIBLE);
            } else {
                activity.emptyView.setVisibility(View.GONE);
                activity.vendorRecyclerView.setVisibility(View.VISIBLE);
                // The adapter wraps the activity's own filteredVendors list, so later searches
                // that refill it in place show up through notifyDataSetChanged.
                activity.adapter = activity.new VendorListAdapter(activity.filteredVendors);
                activity.vendorRecyclerView.setAdapter(activity.adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onError(VolleyError error) { }
}
