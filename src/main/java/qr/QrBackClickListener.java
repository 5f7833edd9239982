/*
 * Back button of the QR code scanner screen: a tap hands over to the scanner's own back-press
 * handling.
 */
package qr;

import android.view.View;

import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;

public final class QrBackClickListener implements View.OnClickListener {

	public final QrCodeScanner scanner;

	public QrBackClickListener(QrCodeScanner scanner) { this.scanner = scanner; }

	@Override
	public void onClick(View v) {
		scanner.onBackPressed();
	}
}
