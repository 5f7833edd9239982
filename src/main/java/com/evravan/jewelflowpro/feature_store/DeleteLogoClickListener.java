/*
 * Runs when the user confirms removing a store logo and drops that logo from the StoreEdit
 * screen's list. A logo that exists only on the device is removed at once. A logo already on the
 * server is removed only after the Store_locator/delete_logo request succeeds. In both cases the
 * free slot count is recomputed and the adapter is refreshed.
 */
package com.evravan.jewelflowpro.feature_store;

import app.ui.UserSession;

import android.content.DialogInterface;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ImageItem2;

import java.util.HashMap;
import java.util.Random;

import app.network.ApiClient;

import app.lifecycle.CompanyCodeProvider;
import app.style.SwitchCallback;

/**
 * Handles the positive button of the delete-logo dialog for one logo on one StoreEdit screen.
 */
public final class DeleteLogoClickListener implements DialogInterface.OnClickListener {
    public DeleteLogoClickListener(StoreEdit storeEdit, ImageItem2 logo) {
        this.storeEdit = storeEdit;
        this.logo = logo;
    }

    public final StoreEdit storeEdit;
    public final ImageItem2 logo;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        ImageItem2 logo = this.logo;
        // isLocal splits the two paths: a local item needs no server call, while a stored one is
        // identified to the server by its url.
        boolean isLocal = logo.isLocal;
        StoreEdit storeEdit = this.storeEdit;
        if (isLocal) {
            storeEdit.logoItems.remove(logo);
            // Free slots are the cap minus the items left, so with maxLogos 5 and 4 items,
            // removing one leaves 3 items and 2 slots.
            storeEdit.remainingSlots = storeEdit.maxLogos - storeEdit.logoItems.size();
            storeEdit.logoAdapter.setItems(storeEdit.logoItems);
        } else {
            String logoUrl = logo.url;
            // The list changes only in onSuccess, so an error or start event leaves the logo and
            // slot count as they were.
            ApiClient.ApiCallback callback = new ApiClient.ApiCallback() {
                @Override
                public final void onSuccess(String result) {
                    // Remove from list, update UI
                    storeEdit.logoItems.remove(logo);
                    storeEdit.remainingSlots = storeEdit.maxLogos - storeEdit.logoItems.size();
                    storeEdit.logoAdapter.setItems(storeEdit.logoItems);

                }

                @Override
                public final void onError(VolleyError error) {

                }

                @Override
                public final void onStart() {

                }


            };
            int flag = StoreEdit.DEFAULT_FLAG;
            StringBuilder sb = new StringBuilder();
            sb.append(storeEdit.apiClient.baseUrl);
            // The endpoint URL is the client's base URL plus what SwitchCallback.appendPair builds
            // from the client path and "Store_locator/delete_logo".
            String url = SwitchCallback.appendPair(sb, storeEdit.apiClient.path, "Store_locator/delete_logo");
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserSession.prefs.getUserId());
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            // An unseeded Random makes this value differ on every request.
            params.put("string_random_internal", String.valueOf(new Random().nextLong()));
            // The server is told which store and which logo URL to delete, along with the session
            // user and the company code.
            params.put("store_locator_id", storeEdit.storeId);
            params.put("logo", logoUrl);
            ApiClient.request(storeEdit, url, params, true, "Store_locator", "delete_image_Store_locator", callback);
        }
    }
}
