/*
 * Sets MainActivity.searchBottomSheet back to null when the listened dialog is dismissed, so code
 * that null-checks that field sees no open sheet.
 */
package app.home.click;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_home.MainActivity;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {


    public final MainActivity mainActivity;

    public  DialogDismissListener(MainActivity mainActivity2) {
        this.mainActivity = mainActivity2;
    }

    @Override
    public final void onDismiss(DialogInterface dialogInterface) {
        mainActivity.searchBottomSheet = null;
    }
}
