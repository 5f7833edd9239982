/*
 * Scans QR codes with the camera and acts on each new result in one of two modes, chosen by the
 * launching intent. In CODE_SCANNER mode, the trimmed code and the caller's fieldCode are returned
 * as the activity result and the screen closes. In any other mode, a field of the tab-separated
 * code is sent as an order number to the order-details endpoint, and OrderTrackingResponseListener
 * handles the reply. The camera is resumed on every onResume, but only when permission is granted,
 * and paused in onPause.
 */
package com.evravan.jewelflowpro.feature_other;

import app.ui.UserSession;
import app.ui.PermissionMessages;
import app.ui.AppConfig;
import app.base.BaseActivity;
import app.theme.ToolbarHelper;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import app.compat.ContextCompatHelper;
import server.config.ApiConfig;
import app.style.SwitchCallback;
import com.google.zxing.client.android.BeepManager;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.google.zxing.BarcodeFormat;
import app.message.PermissionMessage;

import com.evravan.jewelflowpro.R;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class ScanCodeActivity extends BaseActivity {

    /**
     * Time of the last handled scan and of the latest delivered result; they drive the repeat
     * filter in the callback.
     */
    public long lastScanTime = 0;
    public long currentScanTime = 0;
    /**
     * Any value other than CODE_SCANNER leads to the order lookup.
     */
    public String mode = "ORDER_DETAIL";
    public String fieldCode = "";
    /**
     * Null until the first handled scan, so the first code always fails the equality test and is
     * handled.
     */
    public String lastScannedCode;
    public BeepManager beepManager;

    public DecoratedBarcodeView barcodeView;
    public final int cameraPermissionRequestCode = 56775;
    public static final int defaultScanIndex = 0;
    public ApiConfig apiConfig;

    /**
     * Resumes the scanner when camera permission is held. Otherwise it shows a dialog that cannot
     * be cancelled, whose two buttons are handled by the given listeners.
     */
    public final void checkCameraPermission() {
        if (ContextCompatHelper.checkSelfPermission(this, android.Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            barcodeView.resume();
        } else {
            if (ContextCompatHelper.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                PermissionMessage message = PermissionMessages.getCameraPermissionMessage(true);
                new AlertDialog.Builder(ScanCodeActivity.this)
                        .setMessage(message.message)
                        .setPositiveButton("Allow access", new CameraPermissionClickListener(ScanCodeActivity.this))
                        .setNegativeButton("Close", new FinishActivityClickListener(ScanCodeActivity.this))
                        .setCancelable(false)
                        .show();
            }
        }

    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan_code);
        Intent intent = getIntent();
        if (intent != null) {
            // Missing extras fall back to ORDER_DETAIL and an empty fieldCode, so the string calls
            // in the callback never see null.
            mode = intent.getStringExtra("mode");
            fieldCode = intent.getStringExtra("fieldCode");
            if (mode == null) {
                mode = "ORDER_DETAIL";
            }
            if (fieldCode == null) {
                fieldCode = "";
            }
        }
        new ToolbarHelper().setup(this, null, "Scan QRCode");
        apiConfig = new ApiConfig(this);
        barcodeView = findViewById(R.id.barcode_scanner);
        // The decoder is limited to QR codes. Continuous decoding keeps delivering results, which
        // is why the callback filters repeats itself.
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(Collections.singletonList(BarcodeFormat.QR_CODE)));
        barcodeView.getBarcodeView().getCameraSettings().setAutoFocusEnabled(true);
        barcodeView.getBarcodeView().getCameraSettings().setContinuousFocusEnabled(true);

        barcodeView.decodeContinuous(barcodeCallback);
        beepManager = new BeepManager(this);
    }

    public final BarcodeCallback barcodeCallback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            currentScanTime = System.currentTimeMillis();
            if (result.getText() != null) {
                // the same code is only handled again after 4 seconds
                if (!result.getText().equals(lastScannedCode) || (currentScanTime - lastScanTime) >= 4000) {
                    beepManager.playBeepSoundAndVibrate();
                    lastScanTime = System.currentTimeMillis();
                    lastScannedCode = result.getText();
                    barcodeView.setStatusText(lastScannedCode);
                    String scannedCodeResult = lastScannedCode.trim();
                    // fieldCode is echoed back so the caller can tell which of its fields the
                    // scanned code belongs to.
                    if (mode.equals("CODE_SCANNER")) {
                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("scannedCode", scannedCodeResult);
                        returnIntent.putExtra("fieldCode", fieldCode);
                        setResult(Activity.RESULT_OK, returnIntent);
                        finish();
                    } else {
                        int scanIndex = defaultScanIndex;
                        // The index comes from the offline_scan_object_index setting; any parse
                        // failure keeps it at 0.
                        try {
                            scanIndex = Integer.parseInt(AppConfig.getInstance().settings.get("offline_scan_object_index"));
                        } catch (Exception exp) {
                            exp.printStackTrace();
                        }
                        // For example, with the code A, tab, B, tab, C, index 1 picks B. Index 5
                        // is out of range, so it falls back to the first field, A.
                        String[] scanCodeArray = lastScannedCode.split("\t");
                        String orderNo;
                        if (!(scanCodeArray.length <= scanIndex)) {
                            orderNo = scanCodeArray[scanIndex];
                        } else {
                            orderNo = scanCodeArray[defaultScanIndex];
                        }
                        // The URL joins the base URL and path with the append_kam_path_folder
                        // setting and the order-details name through appendPair.
                        String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl).append(apiConfig.path), AppConfig.getInstance().settings.get("append_kam_path_folder"), "/get_order_details_by_order_no");
                        HashMap<String, String> formDataMap = new HashMap<>();
                        UserSession.UserPrefs userPrefs = UserSession.prefs;
                        formDataMap.put("user_id", UserSession.UserPrefs.resolveSetting(userPrefs, "user_id"));
                        formDataMap.put("company_code", CompanyCodeProvider.getCompanyCode());
                        formDataMap.put("client_master_id", UserSession.UserPrefs.resolveSetting(userPrefs, "client_id"));
                        // The user is flagged as karigar when their user type matches the
                        // configured role id, ignoring case.
                        if (UserSession.UserPrefs.getUserType().equalsIgnoreCase(AppConfig.getInstance().settings.get("user_role_id_for_karigar")))
                            formDataMap.put("is_karigar", "yes");
                        else
                            formDataMap.put("is_karigar", "no");
                        formDataMap.put("order_no", orderNo);
                        formDataMap.put("string_random_internal", "");
                        ApiClient.request(ScanCodeActivity.this, url, formDataMap, 200000, 2, false, "KamScan", "get_order_details_by_order_no", new OrderTrackingResponseListener(ScanCodeActivity.this));
                    }
                }

            }
        }

        @Override
        public void possibleResultPoints(List resultPoints) {
        }
    };

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any other request code, a denial or an empty result closes the screen. A grant re-runs
        // the check, which resumes the scanner.
        if (requestCode == cameraPermissionRequestCode && grantResults.length > 0
                && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            checkCameraPermission();
        } else {
            finish();
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every return to the screen, so permission granted outside the app is picked up.
        checkCameraPermission();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing frees the camera while the screen is in the background; onResume resumes it
        // again.
        barcodeView.pause();
    }
}
