/*
 * Handles the server's JSON reply to a scanned QR code: it shows a toast, closes the scanner when
 * ack is "1", and reloads the cart from the reply. Errors and start events are ignored.
 */
package qr;

import android.widget.Toast;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;

import app.network.ApiClient.ApiCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.CartStore;

import org.json.JSONException;
import org.json.JSONObject;

public final class QrResponseListener implements ApiCallback{

	public final QrCodeScanner scanner;

	public QrResponseListener(QrCodeScanner scanner) { this.scanner = scanner; }

	@Override
	public void onError(VolleyError error) {
	}

	@Override
	public void onSuccess(String response) {
		try {
			JSONObject jsonObject = new JSONObject(response);
			// The toast shows "error" first, then "msg", and otherwise the item-added prompt.
			if (jsonObject.has("error")) {
				ThemeColors.showToast(this.scanner, Toast.LENGTH_LONG, jsonObject.getString("error"));
			} else if (jsonObject.has("msg")) {
				ThemeColors.showToast(this.scanner, Toast.LENGTH_LONG, jsonObject.getString("msg"));
			} else {
				ThemeColors.showToast(this.scanner, Toast.LENGTH_LONG, this.scanner.getString(R.string.productScanner_prompt_itemAddedToCart));
			}

			// getString throws JSONException if "ack" is absent, which also skips the cart reload
			// below.
			if (jsonObject.getString("ack").equalsIgnoreCase("1")) {
				scanner.finish();
				if (AppConfig.getInstance().settings.get("cart_style").equalsIgnoreCase("1")) {
					// Only a cart_style setting of "1" flags the V2 cart screen for a refresh.
					ProductCartShortlistV2Activity.refreshCartPending = true;
				}
			}
			// Runs whatever the ack value was, as long as parsing got this far.
			CartStore.loadCartFromJson(jsonObject);
		} catch (JSONException e) {
			// Malformed replies are only logged, so the user sees no toast.
			e.printStackTrace();
		}
	}

	@Override
	public void onStart() {
	}
}
