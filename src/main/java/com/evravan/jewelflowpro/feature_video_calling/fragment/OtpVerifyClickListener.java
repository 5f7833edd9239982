/*
 * Checks the PIN typed into the dialog against the OTP the dialog was opened with. On a match, it
 * sets isUserFound and locks the country code, mobile and verify controls. It then enables the
 * name and email inputs and dismisses the dialog. A mismatch shows a short toast and keeps the
 * dialog open; an empty PIN does nothing.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import app.ui.UiHelper;
import app.theme.ThemeColors;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.utils.jfview.JfPinView;

public final class OtpVerifyClickListener implements View.OnClickListener {
    public final ScheduleVideoCallFragment fragment;
    public final JfPinView pinView;
    public final String expectedOtp;
    public final androidx.appcompat.app.AlertDialog dialog;

    public OtpVerifyClickListener(ScheduleVideoCallFragment fragment, JfPinView pinView, String expectedOtp, androidx.appcompat.app.AlertDialog dialog) {
        this.fragment = fragment;
        this.pinView = pinView;
        this.expectedOtp = expectedOtp;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String value = this.pinView.getValue();
        // An empty value returns without a toast, so a tap before anything is typed is ignored.
        if (!value.isEmpty()) {
            // The comparison is an exact string match, so "012345" and "12345" differ; a null
            // expectedOtp never matches.
            if (value.equals(this.expectedOtp)) {
                this.fragment.isUserFound = true;
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setViewEnabled(this.fragment.countryCodePicker, false);
                this.fragment.countryCodePicker.setCcpClickable(false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setTextViewEnabled(this.fragment.mobileLabel, false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setEditTextEnabled(this.fragment.mobileInput, false);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setButtonEnabled(this.fragment.verifyButton, false);
                // The verify button text changes to the same fixed string used on the ack "1" path
                // of OtpSendResponseListener.
                this.fragment.verifyButton.setText(this.fragment.getString(2131953025));
                UiHelper.UiHelperProvider.getInstance();
                // OtpSendResponseListener's ack "1" path fills and locks name and email. Here they
                // are enabled instead, because the other path of that listener left them empty for
                // the user to fill in.
                UiHelper.setTextViewEnabled(this.fragment.nameLabel, true);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setEditTextEnabled(this.fragment.presenterNameInput, true);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setTextViewEnabled(this.fragment.emailLabel, true);
                UiHelper.UiHelperProvider.getInstance();
                UiHelper.setEditTextEnabled(this.fragment.presenterEmailInput, true);
                // The dialog closes only on a match; the return skips the mismatch toast.
                this.dialog.dismiss();
                return;
            }
            ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_SHORT, this.fragment.getString(2131952353));
        }
    }
}
