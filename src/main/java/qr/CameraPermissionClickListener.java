/*
 * Dialog button handler that asks the system for the camera permission on behalf of the scanner
 * activity.
 */
package qr;

import android.Manifest;
import android.content.DialogInterface;

import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;

import androidx.core.app.ActivityCompat;

public final class CameraPermissionClickListener implements DialogInterface.OnClickListener {

	public final QrCodeScanner scanner;

	public CameraPermissionClickListener(QrCodeScanner scanner) { this.scanner = scanner; }

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String[] permissions = { Manifest.permission.CAMERA };
		// Passes the scanner's own request code so that its permission result callback can
		// recognise this request.
		ActivityCompat.requestPermissions(scanner, permissions, scanner.cameraPermissionRequestCode);
	}
}
