package jalrato;

import app.theme.AlertBuilder;

import com.evravan.jewelflowpro.feature_cart_qr.JalraToCodeScanner;

public final class JalraToDismissListener implements AlertBuilder.DismissListener {

	public final JalraToCodeScanner scanner;

	public JalraToDismissListener(JalraToCodeScanner scanner) { this.scanner = scanner; }

	@Override
	public void onDismiss() {
		int zeroValue = JalraToCodeScanner.ZERO_VALUE;
		scanner.startCameraIfPermitted();
	}
}
