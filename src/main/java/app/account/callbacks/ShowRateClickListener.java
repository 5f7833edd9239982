/*
 * On a tap, closes the account screen's bottom sheet when one is held, then hands the tapped
 * option's trimmed label to MyAccountActivityNew.updatePriceType as the new price type.
 */
package app.account.callbacks;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class ShowRateClickListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final TextView textView;

    public ShowRateClickListener(MyAccountActivityNew myAccountActivityNew, TextView textView) {
        this.activity = myAccountActivityNew;
        this.textView = textView;
    }

    @Override
    public final void onClick(View view) {
        MyAccountActivityNew myAccountActivityNew = this.activity;
        androidx.appcompat.app.AppCompatDialog popupDialog = myAccountActivityNew.bottomSheetDialog;
        // Guards against no sheet being held, which would make dismiss throw.
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        // The label is trimmed so spaces around the text are not part of the price type.
        MyAccountActivityNew.updatePriceType(myAccountActivityNew, this.textView.getText().toString().trim());
    }
}
