/*
 * A dialog button handler that asks the system for the camera permission under the scan activity's
 * own request code, so the answer returns to that activity's permission result callback.
 */
package com.evravan.jewelflowpro.feature_other;

import android.Manifest;
import android.content.DialogInterface;

public final class CameraPermissionClickListener implements DialogInterface.OnClickListener {
    public final ScanCodeActivity activity;

    public CameraPermissionClickListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, activity.cameraPermissionRequestCode);
    }
}
