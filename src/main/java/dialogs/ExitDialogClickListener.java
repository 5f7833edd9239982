/*
 * Dialog click listener whose action is picked by the id given at construction. Id 0 dismisses the
 * dialog and, when online, finishes the location screen only if it is the task root, or when
 * offline reports empty coordinates to it. Id 1 forwards to DialogHelper.cancel, 2 dismisses and
 * finishes the given activity, and any other id finishes the splash screen.
 */
package dialogs;

import app.dialog.DialogHelper;
import app.ui.NetworkUtils;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_splash.SplashActivity;

public final class ExitDialogClickListener implements DialogInterface.OnClickListener {

    public final int dialogId;
    public final Object payload;

    /**
     * The payload comes first and the id second.
     */
    public ExitDialogClickListener(Object handler, int eventType) {
        this.dialogId = eventType;
        this.payload = handler;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        LocationPermissionActivity target;
        switch (dialogId) {
            case 0:
                dialog.dismiss();
                target = (LocationPermissionActivity) payload;

                if (NetworkUtils.isConnected()) {
                    // When online but not the task root, the dialog is only dismissed and the
                    // screen stays open.
                    if (target.isTaskRoot()) {
                        target.finish();
                    }
                } else {
                    target.onLocationReceived("", "");
                }
                break;

            case 1:
                DialogHelper.cancel((DialogHelper.DialogHelperCallback) payload, dialog, which);
                break;

            case 2:
                dialog.dismiss();
                // The POS scanner screen (PosScannerActivity) closes.
                ((android.app.Activity) payload).finish();
                break;

            default:
                SplashActivity self = (SplashActivity) payload;
                self.finish();
                break;
        }
    }
}
