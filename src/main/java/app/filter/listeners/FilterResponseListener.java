/*
 * Turns the filter-definition response into DropdownOption groups on the FilterActivity, then asks
 * the activity to render them. onStart shows the shared loading dialog, and both onSuccess and
 * onError dismiss it. onSuccess reads element 0 of a JSON array. It takes that element's "data"
 * object, which holds one array of option objects per filter key, and its "sort" array, which the
 * activity helpers use to supply each group's label and multiselect flag. Values chosen earlier
 * come from the activity's extra parameters. For list options they replace the server's own
 * selection markers whenever the extra parameters hold an entry for the key.
 */
package app.filter.listeners;

import android.widget.Toast;
import static com.evravan.jewelflowpro.feature_filter.FilterActivity.getCustomLabel;
import static com.evravan.jewelflowpro.feature_filter.FilterActivity.getDecimalPattern;
import static com.evravan.jewelflowpro.feature_filter.FilterActivity.getExtraParams;
import static com.evravan.jewelflowpro.feature_filter.FilterActivity.getIsMultiselect;
import static com.evravan.jewelflowpro.feature_filter.FilterActivity.getSelectedItems;
import static com.evravan.jewelflowpro.feature_filter.FilterActivity.populateFilters;
import static com.evravan.jewelflowpro.feature_filter.FilterActivity.setFilterGroups;
import static app.theme.ThemeColors.showToast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.DropdownOption;
import com.evravan.jewelflowpro.feature_filter.FilterActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;

public final class FilterResponseListener implements ApiClient.ApiCallback {

    public final FilterActivity activity;

    public FilterResponseListener(FilterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart(){
        // Paired with the dismiss calls at the end of onSuccess and in onError, so the loader
        // closes whichever way the request ends.
        LoadingDialogManager.getInstance().showLoader(activity);
    }
    @Override
    public void onSuccess(String response) {
        try {
            // A body that is not an array, or a first element lacking "data" or "sort", throws
            // JSONException and lands in the catch below.
            JSONArray mainResponse = new JSONArray(response);
            JSONObject dataObject = mainResponse.getJSONObject(0).getJSONObject("data");
            JSONArray sortArray = mainResponse.getJSONObject(0).getJSONArray("sort");
            if (dataObject != null && dataObject.length() > 0) {
                Iterator<String> keys = dataObject.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    // Each key of the data object becomes a filter key, and the index i below
                    // walks this list of keys.
                    getSelectedItems(activity).add(key);
                }

                // Groups are rebuilt from an empty list on each response. A key whose array is
                // empty gets no group, so a group's position in filterGroups can differ from its
                // key's position in the key list.
                setFilterGroups(activity, new ArrayList<>());
                for (int i = 0; i < (getSelectedItems(activity)).size(); i++) {
                    // One item per key. Its label, limits, initials and type are overwritten by
                    // every object in the key's array that supplies them, so the last such object
                    // wins. The ids, selectedFlags and values lists instead accumulate entries
                    // across the objects.
                    DropdownOption item = new DropdownOption();
                    JSONArray jsonArray = dataObject.getJSONArray(getSelectedItems(activity).get(i));
                    if (jsonArray.length() > 0) {
                        for (int j = 0; j < jsonArray.length(); j++) {
                           JSONObject object = jsonArray.getJSONObject(j);
                            // These depend only on the key, yet they are recomputed for each
                            // object of the array.
                            item.customLabel = getCustomLabel(activity, sortArray, getSelectedItems(activity).get(i));
                            item.isMultiselect = getIsMultiselect(activity, sortArray, getSelectedItems(activity).get(i));
                            item.key = getSelectedItems(activity).get(i);
                            // Plain range: the object carries min_<key> directly. For example,
                            // with key "weight" and min_weight "2.5", the limit is 2.5 reformatted
                            // with the activity's decimal pattern.
                            if (object.has("min_" + getSelectedItems(activity).get(i))) {
                                if (getExtraParams(activity) != null && getExtraParams(activity).containsKey("min_" + getSelectedItems(activity).get(i))) {
                                    // A saved min_<key> in the extra parameters becomes both the
                                    // starting and the current minimum, so the slider reopens
                                    // where the user left it.
                                    item.minInitial = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(getExtraParams(activity).get("min_" + getSelectedItems(activity).get(i))));
                                    item.minValue = item.minInitial;
                                }
                                item.minLimit = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(object.getString("min_" + getSelectedItems(activity).get(i))));
                            } else {
                                // Material range: the limits are named after the lower-cased
                                // mat_calc_type, while saved values are keyed by min_<mat_type_id>
                                // or min_<mat_type_id>_pcs.
                                if (object.has("mat_type_id")) {
                                    if (getExtraParams(activity) != null && getExtraParams(activity).containsKey("min_" + object.getString("mat_type_id"))) {
                                        item.minInitial = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(getExtraParams(activity).get("min_" + object.getString("mat_type_id"))));
                                        item.minValue = item.minInitial;
                                    }
                                    // When both saved keys exist, the _pcs value wins because it
                                    // is written second.
                                    if (getExtraParams(activity) != null && getExtraParams(activity).containsKey("min_" + object.getString("mat_type_id") + "_pcs")) {
                                        item.minInitial = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(getExtraParams(activity).get("min_" + object.getString("mat_type_id") + "_pcs")));
                                        item.minValue = item.minInitial;
                                    }
                                    if (object.has("mat_calc_type")) {
                                        String type = object.getString("mat_calc_type").toLowerCase();
                                        if (object.has("min_" + type)) {
                                            // Only the integer part is kept. "12.75" splits into
                                            // "12" and "75" and gives a limit of 12, while ".5"
                                            // yields an empty first part and falls back to 0.
                                            String[] arr = object.getString("min_" + type).split("\\.");
                                            if (arr.length > 0) {
                                                item.minLimit = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(arr[0].isEmpty() ? "0" : arr[0]));
                                            } else {
                                                if (object.getString("min_" + type) != null) {
                                                    item.minLimit = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(object.getString("min_" + type)));
                                                } else {
                                                    item.minLimit = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat("0"));
                                                }
                                            }
                                            // matTypeId and matCalcType are recorded only when the
                                            // calculated-type minimum exists.
                                            item.matTypeId = object.getString("mat_type_id");
                                            item.matCalcType = object.getString("mat_calc_type");
                                        }

                                    }

                                }

                            }
                            // The maximum side uses the same key scheme as the minimum, with max_
                            // prefixes in place of min_.
                            if (object.has("max_" + getSelectedItems(activity).get(i))) {
                                if (getExtraParams(activity) != null && getExtraParams(activity).containsKey("max_" + getSelectedItems(activity).get(i))){
                                    item.maxInitial = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(getExtraParams(activity).get("max_" + getSelectedItems(activity).get(i))));
                                }
                                item.maxValue = item.maxInitial;
                                item.maxLimit = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(object.getString("max_" + getSelectedItems(activity).get(i))));
                            } else {
                                if (object.has("mat_type_id")) {
                                    if (getExtraParams(activity) != null && getExtraParams(activity).containsKey("max_" + object.getString("mat_type_id"))){
                                        item.maxInitial = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(getExtraParams(activity).get("max_" + object.getString("mat_type_id"))));
                                        item.maxValue = item.maxInitial;
                                    }
                                    if (getExtraParams(activity) != null && getExtraParams(activity).containsKey("max_" + object.getString("mat_type_id") + "_pcs")) {
                                        item.maxInitial = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(getExtraParams(activity).get("max_" + object.getString("mat_type_id") + "_pcs")));
                                        item.maxValue = item.maxInitial;
                                    }
                                    if (object.has("mat_calc_type")){
                                        String type = object.getString("mat_calc_type").toLowerCase();
                                        if (object.has("max_" + type)){
                                            String[] arr = object.getString("max_" + type).split(".");
                                            if (arr.length > 0){
                                                item.maxLimit = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(arr[0].isEmpty() ? "0" : arr[0]));
                                            } else {
                                                item.maxLimit = new DecimalFormat(getDecimalPattern(activity)).format(Float.parseFloat(object.getString("max_" + type)));
                                            }
                                            item.matTypeId = object.getString("mat_type_id");
                                            item.matCalcType = object.getString("mat_calc_type");
                                        }
                                    }
                                }
                            }
                            // An object without a type stores an empty string rather than leaving
                            // the previous object's value.
                            if (object.has("type")) {
                                item.type = object.getString("type");
                            } else {
                                item.type = "";
                            }
                            // Objects with no id add nothing to ids or selectedFlags. Those two
                            // lists therefore stay parallel with each other but not necessarily
                            // with the key's array.
                            if (object.has("id")) {
                                // An id of "0" means the option is identified by its <key>_value
                                // text instead. That text is what gets stored and matched against
                                // saved selections.
                                if (object.getString("id").equals("0")) {
                                    item.ids.add(object.getString(getSelectedItems(activity).get(i) + "_value"));
                                    // The saved selection decides first. The extra parameter for
                                    // the key is a comma-separated list such as "3,7", and an
                                    // option is selected when its identifier equals one entry
                                    // exactly. Only without that entry does the server's selected
                                    // == "1" flag decide.
                                    if (getExtraParams(activity) != null && getExtraParams(activity).containsKey(getSelectedItems(activity).get(i))) {
                                        String[] filterIdArray = getExtraParams(activity).get(getSelectedItems(activity).get(i)).split(",");
                                        if (new ArrayList<>(Arrays.asList((filterIdArray))).contains(object.getString(getSelectedItems(activity).get(i) + "_value"))) {
                                            item.selectedFlags.add(true);
                                            item.selectedValues.add(object.getString(getSelectedItems(activity).get(i) + "_value"));
                                        } else {
                                            item.selectedFlags.add(false);
                                        }
                                    } else {
                                        if (object.has("selected") && object.getString("selected").equalsIgnoreCase("1")) {
                                            item.selectedFlags.add(true);
                                            item.selectedValues.add(object.getString(getSelectedItems(activity).get(i) + "_value"));
                                        } else {
                                            item.selectedFlags.add(false);
                                        }
                                    }
                                } else {
                                    item.ids.add(object.getString("id"));
                                    // Same rule as above, matched on the option's id: with a saved
                                    // "3,7", the option with id "7" gets a true flag and its id
                                    // goes into selectedValues.
                                    if (getExtraParams(activity) != null && getExtraParams(activity).containsKey(getSelectedItems(activity).get(i))) {
                                        String[] filterIdArray = getExtraParams(activity).get(getSelectedItems(activity).get(i)).split(",");
                                        if (new ArrayList<>(Arrays.asList(filterIdArray)).contains(object.getString("id"))) {
                                            item.selectedFlags.add(true);
                                            item.selectedValues.add(object.getString("id"));
                                        } else {
                                            item.selectedFlags.add(false);
                                        }
                                    } else {
                                        if (object.has("selected") && object.getString("selected").equalsIgnoreCase("1")) {
                                            item.selectedFlags.add(true);
                                            item.selectedValues.add(object.getString("id"));
                                        } else {
                                            item.selectedFlags.add(false);
                                        }
                                    }
                                }
                            }

                            // Display text is collected separately and only when the field is
                            // present, so values can end up shorter than ids.
                            if (object.has(getSelectedItems(activity).get(i) + "_value")) {
                                item.values.add(object.getString(getSelectedItems(activity).get(i) + "_value"));
                            }
                        }
                        (activity).filterGroups.add(item);
                    }
                }

                // Runs only when data had at least one key. An empty data object leaves the
                // activity's groups untouched, but the loader is still dismissed below.
                populateFilters(activity);
            }
        } catch (JSONException e) {
            // A malformed response shows an error toast and leaves the screen through the back
            // action.
            e.printStackTrace();
            showToast(activity, Toast.LENGTH_SHORT, activity.getString(R.string.error_loading_filters));
            activity.onBackPressed();
        }
        // Reached on both the success path and the JSON-error path.
        LoadingDialogManager.getInstance().dismiss(activity);
    }

    @Override
    public void onError(VolleyError error) {
        // A failed request only hides the loader: no message is shown and any groups already set
        // stay as they were.
        LoadingDialogManager.getInstance().dismiss(activity);
    }
}
