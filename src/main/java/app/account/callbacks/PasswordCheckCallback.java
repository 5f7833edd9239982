/*
 * Puts the rate-visibility choice on MyAccountActivityNew behind a password prompt.
 * onPositiveInput rejects an empty entry, or one that does not match the password saved under
 * "pass", with a toast. On a match it inflates a sheet with show-rate and hide-rate options and a
 * close icon. It stores the BottomSheetDialog and its behavior on the activity and shows the
 * sheet. When the sheet is dismissed, SheetDismissListener clears the activity's reference.
 * onNegativeInput does nothing.
 */
package app.account.callbacks;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.UiHelper;

public final class PasswordCheckCallback implements AlertBuilder.InputListener {
    public final MyAccountActivityNew activity;

    public PasswordCheckCallback(MyAccountActivityNew myAccountActivityNew) {
        this.activity = myAccountActivityNew;
    }

    @Override
    public final void onPositiveInput(String str) {
        int length = str.length();
        MyAccountActivityNew myAccountActivityNew = this.activity;
        if (length == 0) {
            ThemeColors.showToast(myAccountActivityNew, Toast.LENGTH_LONG, myAccountActivityNew.getString(R.string.text_password_can_not_be_empty));
        } else if (!str.equalsIgnoreCase(myAccountActivityNew.prefs.getString("pass", ""))) {
            ThemeColors.showToast(myAccountActivityNew, Toast.LENGTH_LONG, myAccountActivityNew.getString(R.string.text_invalid_password));
        } else {
            final View inflate = ((LayoutInflater) myAccountActivityNew.getSystemService("layout_inflater")).inflate(R.layout.layout_dialog_select_rate_option, null);
            final TextView showRateView = (TextView) inflate.findViewById(R.id.tv_show_rate_to_user);
            TextView textView = (TextView) inflate.findViewById(R.id.tv_hide_rate_from_user);
            // Each option gets its own listener holding the activity and the TextView that was
            // tapped.
            showRateView.setOnClickListener(new ShowRateClickListener(myAccountActivityNew, showRateView));
            textView.setOnClickListener(new HideRateClickListener(myAccountActivityNew, textView));
            ImageView imageView = (ImageView) inflate.findViewById(R.id.iv_dialog_close);
            imageView.setVisibility(View.VISIBLE);
            // The close icon is made visible here, and it dismisses whichever sheet is stored on
            // the activity through SheetDismissClickListener.
            imageView.setOnClickListener(new SheetDismissClickListener(myAccountActivityNew));
            // The dialog is kept on the activity so other listeners can reach it and dismiss it.
            myAccountActivityNew.bottomSheetDialog = new BottomSheetDialog(myAccountActivityNew);
            myAccountActivityNew.bottomSheetDialog.setContentView(inflate);
            // This must follow setContentView: only then does the inflated layout have the parent
            // that BottomSheetBehavior.from needs.
            myAccountActivityNew.bottomSheetBehavior = BottomSheetBehavior.from((View) inflate.getParent());
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            // setPeekHeight takes pixels, so on tablets the collapsed sheet shows 600 px of
            // content.
            if (UiHelper.isTablet(myAccountActivityNew)) {
                myAccountActivityNew.bottomSheetBehavior.setPeekHeight(600);
            }
            ((View) inflate.getParent()).setBackgroundColor(myAccountActivityNew.getResources().getColor(17170445));
            myAccountActivityNew.bottomSheetDialog.getWindow().addFlags(67108864);
            myAccountActivityNew.bottomSheetDialog.show();
            // On dismiss, the activity's bottomSheetDialog is set back to null, so
            // SheetDismissClickListener's null check sees no sheet afterwards.
            myAccountActivityNew.bottomSheetDialog.setOnDismissListener(new SheetDismissListener(myAccountActivityNew));
        }
    }

    @Override
    public final void onNegativeInput(String str) {
    }
}
