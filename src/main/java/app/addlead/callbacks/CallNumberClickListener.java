/*
 * Click handler for a dialog's call button. It closes the dialog, then dials the number stored
 * under the "push_no" setting, using the lead screen as context.
 */
package app.addlead.callbacks;

import android.app.AlertDialog;
import android.view.View;

import app.ui.AppConfig;
import app.ui.PhoneDialer;

import com.evravan.jewelflowpro.feature_lead.AddLead;

public final class CallNumberClickListener implements View.OnClickListener {

	public final AddLead addLead;
	public final AlertDialog dialog;

	public CallNumberClickListener(AddLead lead, AlertDialog dialog) {
		this.addLead = lead;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// The dialog is dismissed before dialing so it does not stay open behind the dialer.
		dialog.dismiss();
		String number = AppConfig.getInstance().settings.get("push_no");
		PhoneDialer.dial(addLead, number);
	}
}
