/*
 * Click handler for a dialog's submit button: it closes the dialog first, then calls
 * EnquireFromActivity.submitEnquiry with the activity it was given.
 */
package com.evravan.jewelflowpro.feature_other;

import android.view.View;

public final class DialogSubmitListener implements View.OnClickListener {
    public final EnquireFromActivity activity;
    public final androidx.appcompat.app.AlertDialog dialog;

    public DialogSubmitListener(EnquireFromActivity activity, androidx.appcompat.app.AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
        EnquireFromActivity.submitEnquiry(activity);
    }
}
