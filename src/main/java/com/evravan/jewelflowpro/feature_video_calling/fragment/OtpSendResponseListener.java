/*
 * Reacts to the server reply for the mobile number entered in ScheduleVideoCallFragment. An ack of
 * "1" locks the mobile, country-code and verify controls, fills the name and email inputs from the
 * reply, locks them too, and stores the reply's id as presenterId. Any other ack clears those
 * inputs, sets presenterId to "0", and opens the PIN dialog with the reply's OTP. isUserLocked
 * records which path finished and is reset to false on a parse or network failure.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.widget.Toast;
import app.ui.UiHelper;
import app.theme.ThemeColors;
import app.network.ApiClient;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class OtpSendResponseListener implements ApiClient.ApiCallback {
    public final ScheduleVideoCallFragment fragment;
    public final String mobile;

    public OtpSendResponseListener(ScheduleVideoCallFragment fragment, String mobile) {
        this.fragment = fragment;
        this.mobile = mobile;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onSuccess(String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            if (jsonObject.getString("ack").equalsIgnoreCase("1")) {

                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setTextViewEnabled(fragment.mobileLabel, false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setViewEnabled(fragment.countryCodePicker, false);
                fragment.countryCodePicker.setCcpClickable(false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setEditTextEnabled(fragment.mobileInput, false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setButtonEnabled(fragment.verifyButton, false);
                // The disabled button's text switches to a fixed string resource.
                fragment.verifyButton.setText(fragment.getString(2131953025));

                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setTextViewEnabled(fragment.nameLabel, false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setEditTextEnabled(fragment.presenterNameInput, false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setTextViewEnabled(fragment.emailLabel, false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setEditTextEnabled(fragment.presenterEmailInput, false);

                // A missing "name", "email_id" or "id" throws here, after the controls above were
                // disabled. The catch then sets isUserLocked to false while those controls stay
                // disabled.
                fragment.presenterNameInput.setText(jsonObject.getString("name"));
                fragment.presenterEmailInput.setText(jsonObject.getString("email_id"));
                fragment.presenterId = jsonObject.getString("id");

                // Set only after every field read succeeded.
                fragment.isUserLocked = true;
            } else {

                fragment.isUserLocked = false;
                fragment.verifyButton.setText(fragment.getString(2131953027));
                // The OTP is read from the reply's "otp" key; if that key is missing, it throws
                // before the inputs below are cleared or the toast is shown.
                ScheduleVideoCallFragment.showPinDialog(fragment, mobile, jsonObject.getString("otp"));


                fragment.presenterNameInput.setText("");
                fragment.presenterEmailInput.setText("");
                // presenterId uses "0" rather than null or an empty string when no id came back.
                fragment.presenterId = "0";

                // Here "error" is required; without it the catch runs after the inputs were
                // already cleared.
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, jsonObject.getString("error"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            fragment.isUserLocked = false;
        }
    }

    @Override
    public void onError(VolleyError volleyError) {
        // A network failure leaves every control as it was and only clears the lock flag.
        fragment.isUserLocked = false;
    }
}
