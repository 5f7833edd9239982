/*
 * Turns the preference-loading response into form fields on CheckoutFavourite. onStart shows the
 * loader and onError just dismisses it. onSuccess parses two optional arrays of the same shape
 * into FilterParams lists held by the activity, builds form fields from each, and reveals the
 * matching section. "product_preferences" fills favouriteItems into thirdSection and shows
 * firstSection. "finalise_preferences" fills extraItems into fourthSection and shows
 * secondSection. The loader is dismissed after parsing whether it succeeded or not.
 */
package app.checkoutfavourite;

import android.view.View;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;

public final class LoadCallback implements ApiClient.ApiCallback {
    public final CheckoutFavourite activity;

    public LoadCallback(CheckoutFavourite activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        activity.loaderHelper.showLoader(activity);
    }

    @Override
    public final void onError(VolleyError error) {
        activity.loaderHelper.dismiss(activity);
    }

    @Override
    public final void onSuccess(String response) {
        JSONArray jArray;
        try {
            JSONObject jsonObject = new JSONObject(response);

            if (jsonObject.has("product_preferences")) {
                // The list is cleared only when the key is present, so a response without it
                // leaves the earlier items in place.
                activity.favouriteItems.clear();
                jArray = jsonObject.getJSONArray("product_preferences");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    FilterParams orderParams = new FilterParams();
                    // JSON keys map to FilterParams fields by position, not by name: field_name
                    // becomes cityId, short_code becomes areaId, required becomes priceFrom,
                    // control_type becomes priceTo, validation_options becomes keyword, and value
                    // becomes sortCode.
                    orderParams.cityId = json_data.getString("field_name");
                    orderParams.areaId = json_data.getString("short_code");
                    // Only "required" is optional; if it is absent, priceFrom keeps its default.
                    // Every other key is read with getString, which throws JSONException when the
                    // key is missing.
                    if (json_data.has("required")) {
                        orderParams.priceFrom = json_data.getString("required");
                    }
                    orderParams.priceTo = json_data.getString("control_type");
                    orderParams.keyword = json_data.getString("validation_options");
                    orderParams.sortCode = json_data.getString("value");
                    ArrayList<String> tagList = new ArrayList<>();
                    // control_value must be an array, and each entry is read as a string into the
                    // tag list.
                    JSONArray jsonArrayTag = json_data.getJSONArray("control_value");
                    for (int k = 0; k < jsonArrayTag.length(); k++) {
                        tagList.add(jsonArrayTag.getString(k));
                    }
                    orderParams.tagList = tagList;
                    activity.favouriteItems.add(orderParams);
                }
                // Fields are rebuilt even when the array is empty, but the section is only ever
                // made visible here, never hidden.
                CheckoutFavourite.buildFormFields(activity, activity.favouriteItems, activity.thirdSection);
                if (activity.favouriteItems.size() > 0) {
                    activity.firstSection.setVisibility(View.VISIBLE);
                }
            }
            if (jsonObject.has("finalise_preferences")) {
                activity.extraItems.clear();
                jArray = jsonObject.getJSONArray("finalise_preferences");
                for (int i = 0; i < jArray.length(); i++) {
                    JSONObject json_data = jArray.getJSONObject(i);
                    FilterParams orderParams = new FilterParams();
                    orderParams.cityId = json_data.getString("field_name");
                    orderParams.areaId = json_data.getString("short_code");
                    if (json_data.has("required")) {
                        orderParams.priceFrom = json_data.getString("required");
                    }
                    orderParams.priceTo = json_data.getString("control_type");
                    orderParams.keyword = json_data.getString("validation_options");
                    orderParams.sortCode = json_data.getString("value");
                    ArrayList<String> tagList = new ArrayList<>();
                    JSONArray jsonArrayTag = json_data.getJSONArray("control_value");
                    for (int k = 0; k < jsonArrayTag.length(); k++) {
                        tagList.add(jsonArrayTag.getString(k));
                    }
                    orderParams.tagList = tagList;
                    activity.extraItems.add(orderParams);
                }
                CheckoutFavourite.buildFormFields(activity, activity.extraItems, activity.fourthSection);
                if (activity.extraItems.size() > 0) {
                    activity.secondSection.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A JSONException stops parsing partway, leaving the current list partly filled and
            // any section already built in place.
            e.printStackTrace();
        }
        activity.loaderHelper.dismiss(activity);
    }
}
