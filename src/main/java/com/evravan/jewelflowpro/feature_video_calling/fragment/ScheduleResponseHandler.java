/*
 * Handles the schedule request's response. It shows a long toast with the server's "error" text,
 * or its "msg" text, or a generic failure string. When "ack" equals "1" (case-insensitive), it
 * replaces the activity's R.id.frame container with ScheduleVideoCallSuccessFragment. The start
 * and network error callbacks do nothing.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.widget.Toast;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;

public final class ScheduleResponseHandler implements ApiClient.ApiCallback {

    public final ScheduleVideoCallPrizeSelectionFragment fragment;

    public ScheduleResponseHandler(ScheduleVideoCallPrizeSelectionFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onSuccess(String response) {

        JSONObject json = null;
        try {
            json = new JSONObject(response);
            // "error" takes priority over "msg", and the toast is shown before "ack" is checked,
            // so a successful schedule both shows its message and navigates.
            boolean n = json.has("error");

            if (n) {
                String error = json.getString("error");
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, error);
            }else {
                if (json.has("msg")) {
                    String error = json.getString("msg");
                    ThemeColors.showToast(fragment.getActivity(),Toast.LENGTH_LONG,error);
                } else {
                    ThemeColors.showToast(fragment.getActivity(),Toast.LENGTH_LONG,fragment.getString(R.string.something_went_wrong));
                }
            }
            // A missing "ack" throws here, but json is already set, so the catch block adds no
            // second toast.
            String datavalue = json.getString("ack");
            if (datavalue.equalsIgnoreCase("1")) {
                FragmentManager fragmentManager = fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                // No addToBackStack call is made, so this replacement is not recorded on the back
                // stack.
                fragmentTransaction.replace(R.id.frame, new ScheduleVideoCallSuccessFragment(),null);
                fragmentTransaction.commit();
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            // json is null only when the body is not valid JSON at all; failures after parsing
            // skip this toast.
            if (json == null) {
                ThemeColors.showToast(fragment.getActivity(),Toast.LENGTH_LONG,fragment.getString(R.string.something_went_wrong));
            }
        }
    }

    @Override
    public final void onError(VolleyError error) {

    }
}
