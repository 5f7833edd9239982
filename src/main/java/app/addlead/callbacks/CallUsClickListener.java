/*
 * Swaps one dialog for a "Give us a Call" prompt. The click dismisses the appcompat dialog it was
 * given, then inflates the force-call layout into a new platform AlertDialog. It colours the
 * header from ThemeColors and wires the cancel and call buttons to the shared dismiss and dial
 * listeners.
 */
package app.addlead.callbacks;

import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.theme.ThemeColors;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_lead.AddLead;

public final class CallUsClickListener implements View.OnClickListener {

	public final AddLead addLead;
	/**
	 * The type is fully qualified because the file also imports the platform AlertDialog, which is
	 * the type used for the new prompt.
	 */
	public final androidx.appcompat.app.AlertDialog dialog;

	public CallUsClickListener(AddLead lead, androidx.appcompat.app.AlertDialog dialog) {
		this.addLead = lead;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AlertDialog.Builder builder = new AlertDialog.Builder(addLead);
		LayoutInflater inflater = addLead.getLayoutInflater();
		View paymentView = inflater.inflate(R.layout.force_call_layout, null);
		builder.setView(paymentView);

		AlertDialog alertDialog = builder.create();
		alertDialog.show();

		TextView titleText = paymentView.findViewById(R.id.head_tv);
		titleText.setText("Give us a Call");
		titleText.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
		titleText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
		TextView plans_tv = paymentView.findViewById(R.id.plans_tv);
		plans_tv.setText("No code/ No worries! Give us a call and we will verify your number.");
		final Button cancelBtn = paymentView.findViewById(R.id.cancel_btn);
		final Button callBtn = paymentView.findViewById(R.id.call_btn);
		cancelBtn.setOnClickListener(new DismissDialogClickListener(alertDialog));
		// Both listeners get the new dialog, so either button closes it before acting.
		callBtn.setOnClickListener(new CallNumberClickListener(addLead, alertDialog));
	}
}
