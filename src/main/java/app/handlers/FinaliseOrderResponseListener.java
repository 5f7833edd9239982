/*
 * Handles the server reply to finalising an order from SignaturePadActivity and chooses which
 * feedback screen comes next. It closes the loading dialog, then checks the JSON body. On an ack
 * of "1" it clears the cart session and opens FeedbackActivity in one of two ways, selected by the
 * show_order_feedback setting. With "Yes", the titles and feedback fields come from the response.
 * With "No", the titles come from app settings. Other replies show the server's error or a generic
 * server-error toast.
 */
package app.handlers;

import android.content.Intent;
import android.widget.Toast;

import app.network.ApiClient;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.work.Logger;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_order.SignaturePadActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class FinaliseOrderResponseListener implements ApiClient.ApiCallback {

    public final SignaturePadActivity activity;

    public FinaliseOrderResponseListener(SignaturePadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(String response) {
        // The loading dialog is dismissed before any parsing, so it closes on every success path,
        // including error replies and parse failures.
        LoadingDialogManager.getInstance().dismiss(activity);
        try {
            Logger.log("finalise_response", response);
            // Feedback items from an earlier response are dropped, so the list holds only what
            // this reply supplies.
            activity.signedItems.clear();
            JSONObject resObj = new JSONObject(response);
            if (resObj.has("ack")) {
                // When ack is present but is not "1", nothing is shown and no screen opens.
                if (resObj.getString("ack").equals("1")) {

                    AppConfig.getInstance();
                    // The cart session is cleared on every successful ack, whichever feedback
                    // branch follows.
                    CartStore.clearCurrentCartSession();

                    // The setting is compared without regard to case. A value other than Yes or No
                    // clears the cart but opens no screen.
                    if (AppConfig.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("Yes")) {

                        if (resObj.has("order_id")) {
                            // The order id is kept in remarks and stored under kam_feedback_order
                            // before FeedbackActivity starts.
                            activity.remarks = resObj.getString("order_id");
                        }
                        if (resObj.has("voucher_no")) {
                            activity.prefs.putString("kam_feedback_Voucher", resObj.getString("voucher_no"));
                        }
                        if (resObj.has("feedback_data")) {
                            // The field is first read as a string to skip an empty value, then
                            // read as an array. When it is empty, no feedback screen opens in the
                            // Yes branch.
                            if (!resObj.getString("feedback_data").isEmpty()) {


                                for (int i = 0; i < resObj.getJSONArray("feedback_data").length(); i++) {
                                    JSONObject obj = resObj.getJSONArray("feedback_data").getJSONObject(i);
                                    FilterParams temp = new FilterParams();
                                    // Each feedback entry is mapped onto FilterParams fields:
                                    // field_name to cityId, short_code to areaId, required_field
                                    // to priceFrom, control_type to priceTo, and
                                    // validation_options to keyword.
                                    temp.cityId = obj.getString("field_name");
                                    temp.areaId = obj.getString("short_code");
                                    temp.priceFrom = obj.getString("required_field");
                                    temp.priceTo = obj.getString("control_type");
                                    JSONArray temp_arr = obj.getJSONArray("control_value");
                                    // A new list is made for each entry, so each FilterParams
                                    // keeps its own control_value strings rather than sharing one
                                    // list.
                                    activity.selectedFiles = new ArrayList<>();
                                    for (int j = 0; j < temp_arr.length(); j++) {
                                        String order_list = "";
                                        order_list = temp_arr.getString(j);
                                        activity.selectedFiles.add(order_list);
                                    }
                                    temp.tagList = activity.selectedFiles;
                                    temp.keyword = obj.getString("validation_options");
                                    activity.signedItems.add(temp);
                                }
                                activity.prefs.putString("kam_feedback_order", activity.remarks);
                                Intent intent = new Intent(activity, FeedbackActivity.class);
                                intent.putExtra("fromcome", "order");
                                // title and subtitle are read with getString, so a missing key
                                // throws and ends in the server-error toast. The distributor
                                // fields below use optString and become empty strings when absent.
                                intent.putExtra("title", resObj.getString("title"));
                                intent.putExtra("subtitle", resObj.getString("subtitle"));
                                intent.putExtra("distributor_country_code", resObj.optString("distributor_primary_mobile_no_country_code"));
                                intent.putExtra("distributor_mobile_number", resObj.optString("distributor_primary_mobile_no"));
                                intent.putExtra("FeedbackParam", activity.signedItems);
                                activity.startActivity(intent);

                            }
                        }
                    } else if (AppConfig.getInstance().settings.get("show_order_feedback").equalsIgnoreCase("No")) {
                        // In this branch remarks is not set from this reply, and signedItems was
                        // cleared above with nothing added, so FeedbackParam carries an empty
                        // list.
                        activity.prefs.putString("kam_feedback_order", activity.remarks);
                        Intent intent = new Intent(activity, FeedbackActivity.class);
                        intent.putExtra("fromcome", "order");
                        intent.putExtra("title", AppConfig.getInstance().settings.get("normal_order_confirmation_alert_title_without_feedback"));
                        intent.putExtra("subtitle", AppConfig.getInstance().settings.get("normal_order_confirmation_alert_subtitle_without_feedback"));
                        intent.putExtra("FeedbackParam", activity.signedItems);
                        activity.startActivity(intent);
                    }
                }
            } else if (resObj.has("error")) {
                // With no ack key, a present error field is shown to the user as a long toast.
                String errMsg = resObj.getString("error");
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, errMsg);
            } else {
                ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, "Server error, Please try after some time");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            ThemeColors.showToast(activity.getApplicationContext(), Toast.LENGTH_LONG, "Server error, Please try after some time");
        }
    }

    @Override
    public void onError(VolleyError error) {
        // A network failure only closes the loading dialog; no message is shown.
        LoadingDialogManager.getInstance().dismiss(activity);
    }
}
