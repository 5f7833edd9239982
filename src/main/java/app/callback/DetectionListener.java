/*
 * Callback that receives one barcode scan result.
 */
package app.callback;

import com.journeyapps.barcodescanner.BarcodeResult;

public interface DetectionListener {
    void onResult(BarcodeResult result);
}
