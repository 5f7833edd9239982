/*
 * One dialog click listener whose action is chosen by the id given at construction, with the
 * payload cast to the type that id expects. Id 0 requests location and notification permissions, 1
 * finishes an activity, 2 forwards the click to DialogHelper.confirm, 3 requests the camera
 * permission and 4 may dismiss an image picker sheet. Any other id resets the splash screen to a
 * logged-out state and reloads its startup data. A payload of the wrong type makes the cast throw
 * ClassCastException.
 */
package dialogs;

import app.dialog.DialogHelper;
import app.media.picker.JfImagePickerBottomSheet;
import androidx.core.app.ActivityCompat;
import prefs.AppPreferences;
import app.pos.JewelPosMode;
import app.ui.AccountSession;
import app.ui.AppConfig;

import android.Manifest;
import android.content.DialogInterface;
import android.view.View;

import com.evravan.jewelflowpro.feature_splash.SplashActivity;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    public final int dialogId;
    public final Object payload;

    /**
     * The first argument is the payload and the second is the id, the reverse of the field order.
     */
    public DialogClickListener(Object clicked, int position) {
        dialogId = position;
        payload = clicked;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        switch (dialogId) {
            case 0:
                LocationPermissionActivity self = (LocationPermissionActivity) payload;
                // The result comes back to the activity's permission callback with request code
                // 2345.
                ActivityCompat.requestPermissions(self, new String[]{
                        Manifest.permission.ACCESS_FINE_LOCATION,
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.POST_NOTIFICATIONS}, 2345);
                break;

            case 1:
                ((android.app.Activity) payload).finish();
                break;

            case 2:
                DialogHelper.confirm((DialogHelper.DialogHelperCallback) payload, dialogInterface, i);
                break;

            case 3:
                // The POS scanner screen (PosScannerActivity) asks for the camera.
                android.app.Activity self3 = (android.app.Activity) payload;
                ActivityCompat.requestPermissions(self3, new String[]{Manifest.permission.CAMERA}, 56775);
                break;

            case 4:
                JfImagePickerBottomSheet self2 = (JfImagePickerBottomSheet) payload;
                // The sheet is dismissed only when camera or gallery is hidden; with both options
                // shown it stays open.
                if (!self2.showCameraOption || !self2.showGalleryOption) {
                    self2.dismiss();
                }
                break;

            default:
                SplashActivity self1 = (SplashActivity) payload;
                self1.binding.caption.setVisibility(View.GONE);

                // A session is created if none exists before the mode and stored account data are
                // reset.
                if (AccountSession.instance == null) {
                    AccountSession.instance = new AccountSession();
                }
                new JewelPosMode(self1).setMode("No", false);

                // The stored account is blanked to user id "0" with an empty token, name and
                // email, and loginData and the session are cleared before loadStartupData, so
                // startup runs without the old login.
                AppPreferences prefs = new AppPreferences(self1, "valvaro");
                prefs.setUserId("0");
                prefs.setToken("");
                prefs.setUserName("");
                prefs.setEmail("");

                AppConfig.getInstance().loginData.clear(); AccountSession.reset(self1);
                self1.loadStartupData();
                break;
        }
    }
}
