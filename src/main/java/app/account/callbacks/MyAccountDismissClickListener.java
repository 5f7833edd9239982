/*
 * Closes the account screen's bottom sheet when the attached view is clicked, keeping the activity
 * so the dialog is looked up at click time.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class MyAccountDismissClickListener implements View.OnClickListener {

    public final MyAccountActivityNew activity;

    public MyAccountDismissClickListener(final MyAccountActivityNew activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.bottomSheetDialog.dismiss();
    }
}
