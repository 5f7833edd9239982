/*
 * Answers a dialog button by opening this app's system details screen through the fragment's
 * settings launcher, so the user can grant the camera or storage permission there by hand.
 */
package app.media.picker;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultLauncher;

import permission.PermissionType;

public final class PermissionSettingsClickListener implements DialogInterface.OnClickListener {
    public final boolean useCamera;
    public final JfImagePickerBottomSheet fragment;

    public PermissionSettingsClickListener(JfImagePickerBottomSheet fragment, boolean useCamera) {
        this.fragment = fragment;
        this.useCamera = useCamera;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        JfImagePickerBottomSheet bottomSheet = this.fragment;
        // Set before launching because ImageResultCallback mode 0 reads it on return to know which
        // permission to recheck, then resets it to NONE.
        bottomSheet.pendingPermission = this.useCamera ? PermissionType.CAMERA : PermissionType.STORAGE;
        Context requireContext = bottomSheet.requireContext();
        ActivityResultLauncher
                <Intent>
                permissionSettingLauncher = this.fragment.permissionSettingLauncher;
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The package URI built from this app's package name selects this app's own details page.
        intent.setData(Uri.fromParts("package", requireContext.getPackageName(), null));
        permissionSettingLauncher.launch(intent);
    }
}
