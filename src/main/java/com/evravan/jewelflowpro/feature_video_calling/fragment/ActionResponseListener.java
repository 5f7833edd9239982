/*
 * Handles the server reply to a scheduling request sent from ScheduleVideoCallFragment. It parses
 * the JSON body and shows one toast for each parsable reply. When the reply acknowledges success,
 * it swaps the main container to ScheduleVideoCallSuccessFragment. onStart and onError have empty
 * bodies.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.widget.Toast;
import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;

import app.network.ApiClient;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionResponseListener implements ApiClient.ApiCallback {
    public final ScheduleVideoCallFragment fragment;

    public ActionResponseListener(ScheduleVideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // "error" is checked before "msg". If neither key exists, a fixed string resource is
            // shown, so a toast appears whenever the body parses.
            if (jsonObject.has("error")) {
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, jsonObject.getString("error"));
            } else if (jsonObject.has("msg")) {
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, jsonObject.getString("msg"));
            } else {
                ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_LONG, this.fragment.getString(2131952872));
            }
            // Only an "ack" of "1" (any case) moves on, and only while the fragment is attached,
            // since getActivity is needed for the fragment manager. A reply without "ack" throws
            // JSONException here, after its toast has already shown.
            if (jsonObject.getString("ack").equalsIgnoreCase("1") && this.fragment.isAdded()) {
                FragmentManager supportFragmentManager = this.fragment.getActivity().getSupportFragmentManager();
                FragmentTransaction transaction = supportFragmentManager.beginTransaction();
                transaction.replace(R.id.main_container, new ScheduleVideoCallSuccessFragment(), null);
                transaction.commit();
            }
        } catch (JSONException e) {
            // Parse failures are only logged and the screen stays as it is.
            e.printStackTrace();
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
    }
}
