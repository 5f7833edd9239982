/*
 * Lets a dismissed AlertBuilder dialog on the QR scanner screen hand control back to the scanner
 * by calling its startCameraIfPermitted.
 */
package qr;

import app.theme.AlertBuilder;

import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;

public final class QrDismissListener implements AlertBuilder.DismissListener {

	public final QrCodeScanner scanner;

	public QrDismissListener(QrCodeScanner scanner) { this.scanner = scanner; }

	@Override
	public void onDismiss() {
		int zeroValue = QrCodeScanner.ZERO_VALUE;
		scanner.startCameraIfPermitted();
	}
}
