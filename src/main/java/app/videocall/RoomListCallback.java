/*
 * Receives the call-list response as an RxJava Observer, rebuilds the activity's pending and
 * completed appointment lists from it, and shows whichever list the current tab selects. The
 * refreshOnly flag set at construction decides which progress indicator is closed: the
 * swipe-refresh spinner or the shared loading dialog. It does so on success, on a parse error and
 * on a stream error alike. State is shared through public fields of VideoCallingList, namely
 * lastResponse, the two lists, refreshLayout, callList, emptyLayout and currentTab, so this class
 * and the activity must agree on them.
 */
package app.videocall;


import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;
import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import app.lifecycle.PendingCallListener;
import app.schedule.adapters.CallListAdapter;
import app.theme.LoadingDialogManager;

import com.evravan.jewelflowpro.common.models.Appointment;
import com.evravan.jewelflowpro.common.models.Attribute2;
import com.evravan.jewelflowpro.common.models.OptionGroup;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;


import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class RoomListCallback implements Observer<String> {
    public final VideoCallingList activity;
    public final boolean refreshOnly;

    public RoomListCallback(VideoCallingList videoCallingList, boolean refreshOnly) {
        this.activity = videoCallingList;
        this.refreshOnly = refreshOnly;
    }

    @Override
    public final void onComplete() {
    }

    @Override
    public final void onSubscribe(Disposable disposable) {
        // The subscription is stored in the activity's disposables, so the activity holds it and
        // can dispose it.
        this.activity.disposables.add(disposable);
    }

    @Override
    public final void onError(Throwable throwable) {
        // A stream error changes neither list nor the screen; it only stops the progress
        // indicator.
        throwable.printStackTrace();
        if (this.refreshOnly) {
            this.activity.refreshLayout.setRefreshing(false);
        } else {
            LoadingDialogManager.getInstance().dismiss(this.activity);
        }
    }

    @Override
    public final void onNext(String response) {
        String json = response;
        VideoCallingList activity = this.activity;
        // The raw text is kept before parsing, so lastResponse holds it even when parsing fails.
        activity.lastResponse = json;
        // Both lists are emptied first. If an item fails partway, the lists keep only what was
        // parsed before it, and the screen update below still shows that partial result.
        activity.pendingCalls.clear();
        this.activity.completedCalls.clear();
        try {
            final JSONObject jsonObject = new JSONObject(json);
            if (jsonObject.has("pending")) {
                int i = 0;
                // Pending entries are parsed in array order, so the list keeps the server's order.
                while (i < jsonObject.getJSONArray("pending").length()) {
                    JSONObject pendingJson = jsonObject.getJSONArray("pending").getJSONObject(i);
                    Appointment appointment = new Appointment();
                    // The server id is stored in quantity, and duration is stored in customerName;
                    // code that reads Appointment sees these field names.
                    appointment.quantity = pendingJson.getString("id");
                    appointment.date = pendingJson.getString("date");
                    appointment.timeSlot = pendingJson.getString("time_slot");
                    appointment.status = pendingJson.getString("status");
                    // start_time and end_time are read and discarded, but getString still throws
                    // if either is missing, so both keys are required.
                    pendingJson.getString("start_time");
                    pendingJson.getString("end_time");
                    appointment.customerName = pendingJson.getString("duration");
                    // user_company, user_name and user_mobile are optional and fill customerPhone,
                    // serviceName and notes; any that are absent leave the Appointment defaults.
                    if (pendingJson.has("user_company")) {
                        appointment.customerPhone = pendingJson.getString("user_company");
                    }
                    if (pendingJson.has("user_name")) {
                        appointment.serviceName = pendingJson.getString("user_name");
                    }
                    if (pendingJson.has("user_mobile")) {
                        appointment.notes = pendingJson.getString("user_mobile");
                    }
                    if (pendingJson.has("label_value")) {
                        JSONArray labelArray = pendingJson.getJSONArray("label_value");
                        for (int i2 = 0; i2 < labelArray.length(); i2++) {
                            JSONObject labelJson = labelArray.getJSONObject(i2);
                            Attribute2 attribute2 = new Attribute2();
                            attribute2.key = labelJson.getString("label");
                            // The value key is spelled "Value" with a capital V; if only a
                            // lowercase key were present, getString would throw.
                            attribute2.value = labelJson.getString("Value");
                            appointment.attributes.add(attribute2);
                        }
                    }
                    if (pendingJson.has("desired_product")) {
                        JSONArray productArray = pendingJson.getJSONArray("desired_product");
                        for (int i3 = 0; i3 < productArray.length(); i3++) {
                            JSONObject productJson = productArray.getJSONObject(i3);
                            OptionGroup optionGroup = new OptionGroup();
                            optionGroup.title = productJson.getString("cat_parent_name");
                            optionGroup.subtitle = productJson.getString("cat_name");
                            // Every product must have a range array, and each of its strings
                            // becomes one option, so ["2-5","5-10"] adds two options.
                            JSONArray rangeArray = productJson.getJSONArray("range");
                            for (int i4 = 0; i4 < rangeArray.length(); i4++) {
                                optionGroup.options.add(rangeArray.getString(i4));
                            }
                            appointment.options.add(optionGroup);
                        }
                    }
                    this.activity.pendingCalls.add(appointment);
                    i++;
                }
            }
            if (jsonObject.has("completed")) {
                int i = 0;
                while (i < jsonObject.getJSONArray("completed").length()) {
                    JSONObject completedJson = jsonObject.getJSONArray("completed").getJSONObject(i);
                    // Completed items carry the same base and optional fields, but no labels or
                    // products.
                    Appointment appointment2 = new Appointment();
                    appointment2.quantity = completedJson.getString("id");
                    appointment2.date = completedJson.getString("date");
                    appointment2.timeSlot = completedJson.getString("time_slot");
                    appointment2.status = completedJson.getString("status");
                    completedJson.getString("start_time");
                    completedJson.getString("end_time");
                    appointment2.customerName = completedJson.getString("duration");
                    if (completedJson.has("user_company")) {
                        appointment2.customerPhone = completedJson.getString("user_company");
                    }
                    if (completedJson.has("user_name")) {
                        appointment2.serviceName = completedJson.getString("user_name");
                    }
                    if (completedJson.has("user_mobile")) {
                        appointment2.notes = completedJson.getString("user_mobile");
                    }
                    this.activity.completedCalls.add(appointment2);
                    i++;
                }
            }
            if (this.refreshOnly) {
                this.activity.refreshLayout.setRefreshing(false);
            } else {
                LoadingDialogManager.getInstance().dismiss(this.activity);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures still close the indicator and fall through to the screen update
            // below.
            if (this.refreshOnly) {
                this.activity.refreshLayout.setRefreshing(false);
            } else {
                LoadingDialogManager.getInstance().dismiss(this.activity);
            }
        }
        // Any tab value other than "pending", compared ignoring case, shows the completed list;
        // "Pending" still counts as pending.
        if (this.activity.currentTab.equalsIgnoreCase("pending")) {
            VideoCallingList videoCallingList = this.activity;
            // Only pending rows get a PendingCallListener, and that listener receives this
            // callback.
            videoCallingList.callList.setAdapter(new CallListAdapter(videoCallingList.pendingCalls, new PendingCallListener(this)));
            // An empty list shows emptyLayout and hides callList, so exactly one of the two is
            // visible.
            if (this.activity.pendingCalls.size() > 0) {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.callList.setVisibility(View.VISIBLE);
            } else {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
                this.activity.callList.setVisibility(View.GONE);
            }
        } else {
            VideoCallingList videoCallingList2 = this.activity;
            // With completed calls present, emptyLayout is hidden here, as on the pending path.
            videoCallingList2.callList.setAdapter(new CallListAdapter(videoCallingList2.completedCalls, null));
            if (this.activity.completedCalls.size() > 0) {
                this.activity.emptyLayout.setVisibility(View.GONE);
                this.activity.callList.setVisibility(View.VISIBLE);
            } else {
                this.activity.emptyLayout.setVisibility(View.VISIBLE);
                this.activity.callList.setVisibility(View.GONE);
            }
        }
        RecyclerView recyclerView = this.activity.callList;
        ViewCompat.setNestedScrollingEnabled(recyclerView, false);
        // This runs last, after the lists and visibility are settled, so the button state reflects
        // the lists just parsed.
        this.activity.updateButtonVisibility();
    }
}
