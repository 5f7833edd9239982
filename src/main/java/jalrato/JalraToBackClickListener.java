package jalrato;

import android.view.View;

import com.evravan.jewelflowpro.feature_cart_qr.JalraToCodeScanner;

/**
 * A click acts as the back action on the scanner screen.
 */
public final class JalraToBackClickListener implements View.OnClickListener {

	public final JalraToCodeScanner scanner;

	public JalraToBackClickListener(JalraToCodeScanner scanner) { this.scanner = scanner; }

	@Override
	public void onClick(View v) {
		scanner.onBackPressed();
	}
}
