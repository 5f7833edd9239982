/*
 * Handles the server reply after a picked image is registered for a product. It shows the reply's
 * error or msg text; when ack is "1", it adds a record to AppConfig.pendingImages and passes the
 * new paths to the visible catalogue page.
 */
package com.evravan.jewelflowpro.feature_fsv;

import android.widget.Toast;
import app.ui.AppConfig;

import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.TextTriple;

import app.network.ApiClient;

import org.json.JSONException;
import org.json.JSONObject;

import app.cart.listeners.CatalogueFragment;

public final class ImageUploadCallback implements ApiClient.ApiCallback {
    public final FullScreenActivity activity;
    public final String productId;

    public ImageUploadCallback(FullScreenActivity activity, String productId) {
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onStart() {
        // No op
    }

    @Override
    public void onSuccess(String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            // An error text wins over msg, and either is shown before ack is checked.
            if (jsonObject.has("error")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, jsonObject.getString("error"));
            } else if (jsonObject.has("msg")) {
                ThemeColors.showToast(activity, Toast.LENGTH_LONG, jsonObject.getString("msg"));
            }
            // A missing ack or image key throws JSONException; the catch lets the method still
            // reach the loader dismissal at the end.
            String ack = jsonObject.getString("ack");
            if (ack.equalsIgnoreCase("1")) {

                //image uploaded successfully
                String file = jsonObject.getString("img_name");
                String file_thumb = jsonObject.getString("img_path_thumb");
                String file_large = jsonObject.getString("img_path_large");
                String file_path = jsonObject.getString("img_path");
                // The record holds the product id as title, the file name as caption and the large
                // path as subtitle.
                TextTriple ps = new TextTriple();
                ps.title = productId;
                ps.caption = file;
                ps.subtitle = file_large;

                AppConfig.getInstance().pendingImages.add(ps);

                // Updates whichever page is visible when the reply arrives.
                activity.currentFragment = ((FullScreenActivity.ProductPagerAdapter) activity.pager.getAdapter()).getProduct(activity.pager.getCurrentItem());
                if (activity.currentFragment != null && activity.currentFragment instanceof CatalogueFragment) {
                    ((CatalogueFragment) activity.currentFragment).updateImage(file_path, file_thumb, file);

                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Closes the loader on every path through onSuccess, parsed or not.
        LoadingDialogManager.getInstance().dismiss(activity);
    }

    @Override
    public void onError(VolleyError error) {
        LoadingDialogManager.getInstance().dismiss(activity);
    }
}
