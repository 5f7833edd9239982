/*
 * Resend click handler. It closes the current dialog and asks AddLead to send a new verification
 * OTP, passing 60000.
 */
package app.addlead.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_lead.AddLead;

public final class ResendOtpClickListener implements View.OnClickListener {

	public final AddLead addLead;
	public final androidx.appcompat.app.AlertDialog dialog;

	public ResendOtpClickListener(AddLead lead, androidx.appcompat.app.AlertDialog dialog) {
		this.addLead = lead;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AddLead.sendVerifyOtp(addLead, 60000);
	}
}
