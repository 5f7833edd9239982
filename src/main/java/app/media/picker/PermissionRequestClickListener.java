/*
 * Answers a click on a permission dialog button by launching the fragment's camera or storage
 * permission launcher with the matching Android permission name. The grant result returns through
 * the callback that launcher was registered with.
 */
package app.media.picker;

import android.content.DialogInterface;

public final class PermissionRequestClickListener implements DialogInterface.OnClickListener {
    public final JfImagePickerBottomSheet fragment;
    public final boolean useCamera;

    public PermissionRequestClickListener(JfImagePickerBottomSheet fragment, boolean useCamera) {
        this.fragment = fragment;
        this.useCamera = useCamera;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        String str;
        JfImagePickerBottomSheet bottomSheet = this.fragment;
        // useCamera chooses both the permission name and the launcher, so each launcher only
        // receives its own permission.
        if (this.useCamera) {
            str = "android.permission.CAMERA";
        } else {
            str = "android.permission.READ_EXTERNAL_STORAGE";
        }
        (this.useCamera ? bottomSheet.cameraPermissionLauncher : bottomSheet.storagePermissionLauncher).launch(str);
    }
}
