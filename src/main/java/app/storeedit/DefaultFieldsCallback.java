/*
 * Parses the form definition for StoreEdit: each object in default_fields becomes a FilterParams
 * appended to storeEdit.formFields, and any image_fields names are gathered into a list. Country,
 * state and city ids found in the field objects preset StoreEdit's selections. With no image
 * fields the form is built at once; otherwise the names go to StoreEdit.onLogoUploaded. Any
 * failure prints the exception and dismisses the loading dialog, and the start and error callbacks
 * do nothing.
 */
package app.storeedit;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;

public final class DefaultFieldsCallback implements ApiClient.ApiCallback {
    public final StoreEdit storeEdit;

    @Override // app.network.ApiClient.ApiCallback
    public final void onStart() {
    }

    public DefaultFieldsCallback(StoreEdit storeEdit) {
        this.storeEdit = storeEdit;
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onSuccess(String str) {
        StoreEdit storeEdit = this.storeEdit;
        try {
            JSONObject jSONObject = new JSONObject(str);
            // A missing or empty default_fields array skips field parsing and goes straight to the
            // image fields.
            if (jSONObject.has("default_fields") && jSONObject.getJSONArray("default_fields").length() > 0) {
                for (int i = 0; i < jSONObject.getJSONArray("default_fields").length(); i++) {
                    JSONObject jSONObject2 = jSONObject.getJSONArray("default_fields").getJSONObject(i);
                    FilterParams filterParams = new FilterParams();
                    // These four keys are required: getString throws when one is absent, and the
                    // outer catch then ends the whole parse, with entries already added still in
                    // formFields.
                    filterParams.cityId = jSONObject2.getString("field_name");
                    filterParams.areaId = jSONObject2.getString("short_code");
                    filterParams.priceTo = jSONObject2.getString("control_type");
                    filterParams.keyword = jSONObject2.getString("validation_options");
                    // required_field and show_custom_input default to the string 0 and the
                    // placeholder defaults to Enter; the other optional keys leave their
                    // FilterParams field unset when absent.
                    if (jSONObject2.has("required_field")) {
                        filterParams.priceFrom = jSONObject2.getString("required_field");
                    } else {
                        filterParams.priceFrom = "0";
                    }
                    if (jSONObject2.has("value")) {
                        filterParams.sortCode = jSONObject2.getString("value");
                    }
                    if (jSONObject2.has("has_child_param")) {
                        filterParams.offset = jSONObject2.getString("has_child_param");
                    }
                    if (jSONObject2.has("condition_shortcode")) {
                        filterParams.location = jSONObject2.getString("condition_shortcode");
                    }
                    if (jSONObject2.has("condition_option")) {
                        filterParams.state = jSONObject2.getString("condition_option");
                    }
                    if (jSONObject2.has("default_select")) {
                        filterParams.country = jSONObject2.getString("default_select");
                    }
                    if (jSONObject2.has("show_custom_input")) {
                        filterParams.weight = jSONObject2.getString("show_custom_input");
                    } else {
                        filterParams.weight = "0";
                    }
                    if (jSONObject2.has("custom_input_placeholder")) {
                        filterParams.cut = jSONObject2.getString("custom_input_placeholder");
                    } else {
                        filterParams.cut = "Enter";
                    }
                    if (jSONObject2.has("default_unit")) {
                        filterParams.zipCode = jSONObject2.getString("default_unit");
                    }
                    ArrayList arrayList = new ArrayList();
                    try {
                        // A JSON array of options becomes the tag list, so ["S","M"] gives [S, M].
                        // If control_value is absent, the fallback read throws as well and the
                        // outer catch ends the parse.
                        JSONArray jSONArray = jSONObject2.getJSONArray("control_value");
                        for (int i2 = 0; i2 < jSONArray.length(); i2++) {
                            arrayList.add(jSONArray.getString(i2));
                        }
                        filterParams.tagList = arrayList;
                    } catch (Exception e) {
                        // control_value may be a single string instead of an array
                        arrayList.add(jSONObject2.getString("control_value"));
                        filterParams.tagList = arrayList;
                    }
                    // stoneList is always set, and it stays empty when dependant_shortcodes is
                    // missing; each code is converted to a string.
                    filterParams.stoneList = new ArrayList<>();
                    if (jSONObject2.has("dependant_shortcodes")) {
                        JSONArray jSONArray2 = jSONObject2.getJSONArray("dependant_shortcodes");
                        for (int i3 = 0; i3 < jSONArray2.length(); i3++) {
                            String string = jSONArray2.getString(i3);
                            List<String> list = filterParams.stoneList;
                            list.add("" + string);
                        }
                    }
                    // Only the first of country_id, state_id and city_id present in an object is
                    // applied, in that order; each also needs default_select, since getString
                    // throws without it.
                    if (jSONObject2.has("country_id")) {
                        storeEdit.selectedCountry = jSONObject2.getString("country_id");
                        jSONObject2.getString("default_select");
                        storeEdit.getClass();
                    } else if (jSONObject2.has("state_id")) {
                        storeEdit.selectedState = jSONObject2.getString("state_id");
                        jSONObject2.getString("default_select");
                        storeEdit.getClass();
                    } else if (jSONObject2.has("city_id")) {
                        storeEdit.selectedCity = jSONObject2.getString("city_id");
                        jSONObject2.getString("default_select");
                        storeEdit.getClass();
                    }
                    // Fields are appended in response order, and formFields is not cleared in this
                    // method.
                    storeEdit.formFields.add(filterParams);
                }
            }
            ArrayList arrayList2 = new ArrayList();
            // Image field names are read as strings in response order; a missing or empty array
            // leaves the list empty.
            if (jSONObject.has("image_fields")) {
                if (jSONObject.getJSONArray("image_fields").length() > 0) {
                    for (int i4 = 0; i4 < jSONObject.getJSONArray("image_fields").length(); i4++) {
                        arrayList2.add(jSONObject.getJSONArray("image_fields").getString(i4));
                    }
                }
            }
            // With no image fields the form is built here; otherwise onLogoUploaded receives the list
            // and buildForm is not called from this method.
            if (arrayList2.size() <= 0) {
                int i5 = StoreEdit.DEFAULT_FLAG;
                storeEdit.buildForm();
                return;
            }
            StoreEdit.onLogoUploaded(storeEdit, arrayList2);
        } catch (Exception e2) {
            e2.printStackTrace();
            // In this method the loading dialog is dismissed only on failure.
            LoadingDialogManager.getInstance().dismiss(storeEdit);
        }
    }

    @Override // app.network.ApiClient.ApiCallback
    public final void onError(VolleyError volleyError) {
    }
}
