/*
 * Screen that lists nearby Bluetooth devices for the user to pick. onCreate builds the list and
 * the BLE/SPP switch, then checks the Bluetooth feature and version-specific permissions, asking
 * through dialogs or system prompts. Once permission is held, startScan runs in two stages. First
 * it fetches the company's saved devices from the server. Then it calls itself again to start a
 * BLE or SPP scanner. showDevices puts saved names on matching addresses before showing a list.
 * onPause stops the scanner, and onResume either rechecks permissions after a settings visit or
 * starts a scan.
 */
package com.evravan.jewelflowpro.feature_bluetooth;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;

import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import server.config.ApiConfig;
import bluetooth.devices.DeviceAdapter;
import app.bluetooth.DeviceEntry;
import app.bluetooth.SavedBluetoothDevice;
import app.network.ApiClient;
import permissions.PermissionUtils;
import scanevents.ScanListener;
import scanners.BleScanner;
import scanners.BluetoothScanner;
import scanners.SppScanner;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import views.ScannerViewBinding;

import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.evravan.jewelflowpro.App;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

import java.util.ArrayList;
import java.util.HashMap;

public class BluetoothScannerActivity extends BaseActivity implements DeviceAdapter.DeviceListener, ScanListener {
    public static final int DEFAULT_CODE = 0;
    public ScannerViewBinding binding;
    public DeviceAdapter deviceAdapter;
    public ApiConfig serverConfig;
    /**
     * The running scanner. It is replaced on each scan, stopped and set to null in onPause, and
     * also stored on the App instance by startScan.
     */
    public BluetoothScanner scanner;
    /**
     * Saved devices plus any added on this screen. A successful fetch in startScan replaces the
     * whole list, and showDevices reads it to set aliases.
     */
    public ArrayList<SavedBluetoothDevice> pairedDevices = new ArrayList<>();
    /**
     * Set by openAppSettings before leaving for system settings, so the next onResume reruns the
     * permission check instead of scanning directly.
     */
    public boolean waitingForSettings = false;
    /**
     * This becomes true once the saved-device list request has finished either
     * way; after that, startScan scans instead of fetching again.
     */
    public boolean savedDevicesRequested = false;
    /**
     * Holds "BLE" or "SPP" and is set by ScanModeTabListener. startScan compares it ignoring case
     * and uses the BLE scanner for any value other than SPP.
     */
    public String scanMode = "BLE";
    /**
     * Set when the user declines the Bluetooth enable prompt, so the following onResume does not
     * show the prompt again straight away.
     */
    private boolean bluetoothPromptDeclined = false;

    /**
     * Registered as a field initializer, which runs before onCreate, because the Activity Result
     * API needs registration before the activity starts. RESULT_OK scans again; any other result
     * marks the prompt declined and shows a short toast.
     */
    public final ActivityResultLauncher<Intent> enableBluetoothLauncher =
            registerForActivityResult(
                    new ActivityResultContracts.StartActivityForResult(),
                    result -> {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // bluetooth enabled
                            startScan();
                        } else {
                            // bluetooth not enabled
                            bluetoothPromptDeclined = true;
                            Toast.makeText(this, "Turn on bluetooth to continue", Toast.LENGTH_SHORT).show();
                        }
                    }
            );

    /**
     * Re-evaluates permissions after a request or a settings visit. Android 12 and above need the
     * Bluetooth permissions, and older versions need location. If the needed set is still missing,
     * the screen closes rather than asking again.
     */
    public final void onPermissionsChecked() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
            if (PermissionUtils.hasBluetoothPermissions(this)) {
                startScan();
            } else {
                finish();
            }
        } else {
            if (PermissionUtils.hasLocationPermissions(this)) {
                startScan();
            } else {
                finish();
            }
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Both request codes used here, 101 and 102, end up in this method. The code and the grant
        // results are ignored, and the permissions are read directly instead.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        onPermissionsChecked();
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (waitingForSettings) {
            waitingForSettings = false;
            onPermissionsChecked();
        } else if (bluetoothPromptDeclined) {
            bluetoothPromptDeclined = false;
        } else {
            startScan();
        }
    }

    /**
     * Each entry whose address matches a saved Android identifier, ignoring case, gets the saved
     * name. For example, a scanned "AA:BB" matches a saved "aa:bb". If several saved entries share
     * one address, the last one wins. The adapter's list is then replaced by the given one.
     */
    public final void showDevices(ArrayList<DeviceEntry> devices) {
        for (DeviceEntry item : devices) {
            for (SavedBluetoothDevice device : pairedDevices) {
                if (item.address.equalsIgnoreCase(device.getAndroidUdid())) {
                    item.alias = device.getDeviceName();
                    item.aliasSet = true;
                }
            }
        }
        ((TextView) binding.statusView).setVisibility(View.GONE);
        deviceAdapter.devices = devices;
        deviceAdapter.notifyDataSetChanged();
    }

    /**
     * Opens this app's system details page, where permissions can be changed by hand. Setting the
     * flag first makes the next onResume recheck permissions, and a permission still missing then
     * closes the screen.
     */
    public final void openAppSettings(Context context) {
        waitingForSettings = true;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View root = getLayoutInflater().inflate(2131558443, null, false);
        // Each required child view is looked up in turn, and missingId holds the id being checked,
        // so the exception at the end names the first child not found.
        int missingId = 2131363710;
        RecyclerView devicesView = (RecyclerView) ViewBindings.findChildViewById(root, 2131363710);
        if (devicesView != null) {
            missingId = 2131363818;
            JfSegmentControl modeView = (JfSegmentControl) ViewBindings.findChildViewById(root, 2131363818);
            if (modeView != null) {
                missingId = 2131364103;
                TextView statusView = (TextView) ViewBindings.findChildViewById(root, 2131364103);
                if (statusView != null) {
                    LinearLayout layout = (LinearLayout) root;
                    binding = new ScannerViewBinding(layout, devicesView, modeView, statusView);
                    setContentView(layout);

                    // This must exist before any startScan call below, because the saved-device
                    // fetch builds its URL from it.
                    serverConfig = new ApiConfig(this);

                    ToolbarHelper tb = new ToolbarHelper();
                    tb.setup(this, null, "SELECT DEVICE");

                    ((RecyclerView) binding.devicesView).setLayoutManager(new LinearLayoutManager(this));
                    ArrayList<DeviceEntry> devices = new ArrayList<>();
                    deviceAdapter = new DeviceAdapter();
                    deviceAdapter.devices = devices;
                    deviceAdapter.listener = this;
                    ((RecyclerView) binding.devicesView).setAdapter(deviceAdapter);

                    JfSegmentControl segmentControl = (JfSegmentControl) binding.modeView;
                    segmentControl.tabATitle = "BLE";
                    segmentControl.tabBTitle = "SPP";
                    segmentControl.updateStyle();
                    // The colors are set after the first updateStyle, so the second call is the
                    // one made with them in place.
                    segmentControl.activeBgColor = ThemeColors.getColor("btn_primary_color");
                    segmentControl.activeFgColor = ThemeColors.getColor("btn_primary_foreground_color");
                    segmentControl.inactiveBgColor = Color.parseColor("#cfcfcf");
                    segmentControl.inactiveFgColor = Color.BLACK;
                    segmentControl.updateStyle();
                    segmentControl.setTextSize(16);
                    segmentControl.setHasBgAlpha(false);
                    // Switching tabs sets scanMode and restarts the scan through startScan.
                    segmentControl.setOnTabChangeListener(new ScanModeTabListener(this));

                    // Without the Bluetooth system feature the screen finishes; the return below
                    // still runs, so no scan or permission request follows.
                    if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
                        Toast.makeText(this, "Bluetooth is not supported on this device", Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S) {
                            if (PermissionUtils.hasBluetoothPermissions(this)) {
                                startScan();
                            } else if (shouldShowRequestPermissionRationale(Manifest.permission.BLUETOOTH_SCAN)) {
                                new AlertDialog.Builder(this)
                                        .setMessage("Allow access to Nearby devices permission in device settings to discover nearby Bluetooth devices.")
                                        .setPositiveButton("Open setting", new OpenSettingsDialogListener(this))
                                        .setNegativeButton("Close", new CancelDialogListener(this))
                                        .setCancelable(false)
                                        .show();
                            } else {
                                // Otherwise the system asks for scan and connect together with
                                // code 101, and onRequestPermissionsResult handles the answer.
                                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT}, 101);
                            }
                        } else if (PermissionUtils.hasLocationPermissions(this)) {
                            startScan();
                        } else {
                            // Location is missing on older versions. Allow access requests it or
                            // opens settings, while Close only dismisses the dialog, and later
                            // startScan calls do nothing until location is granted.
                            new AlertDialog.Builder(this)
                                    .setMessage("Allow access to your device's Location to detect bluetooth devices near by you. You can manage location permission in your device settings.")
                                    .setPositiveButton("Allow access", new LocationPermissionDialogListener(this))
                                    .setNegativeButton("Close", new DismissDialogListener())
                                    .setCancelable(false)
                                    .show();
                        }
                    }
                    return;
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    @SuppressLint("MissingPermission")
    public final void startScan() {
        // Nothing happens unless the version-specific permission is held, so onResume, the tab
        // switch and the menu can call this at any time.
        boolean isPermitted = android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.S ? PermissionUtils.hasBluetoothPermissions(this) : PermissionUtils.hasLocationPermissions(this);
        if (isPermitted) {
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter.isEnabled()) {
                // Second stage: the list is cleared, the status text is shown, any previous
                // scanner is stopped and a new one for the current mode is started.
                if (savedDevicesRequested) {
                    deviceAdapter.devices = new ArrayList<>();
                    deviceAdapter.notifyDataSetChanged();
                    ((TextView) binding.statusView).setVisibility(View.VISIBLE);
                    if (scanner != null) {
                        scanner.stop();
                    }
                    if (scanMode.equalsIgnoreCase("SPP")) {
                        scanner = new SppScanner(this);
                    } else {
                        scanner = new BleScanner(this);
                    }
                    ((App) getApplication()).bluetoothScanner = scanner;
                    scanner.listener = this;
                    scanner.start();
                } else {
                    // First stage: fetch the company's saved devices. Every outcome below calls
                    // startScan again, and once onStart has set savedDevicesRequested, that call
                    // takes the scanning branch.
                    String url = serverConfig.baseUrl + serverConfig.apiPath + "BleScanner/get_ble_scanner_list";
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    ApiClient.request(this, url, params, true, "BluetoothScannerActivity", "get_ble_scanner_list", new ApiClient.ApiCallback() {
                        @Override
                        public void onStart() {
                            savedDevicesRequested = true;
                        }

                        @Override
                        public void onSuccess(String response) {
                            try {
                                Gson gson = new Gson();
                                // A parse exception leaves the earlier list in place, and finally
                                // still goes on to the scan.
                                pairedDevices = gson.fromJson(response, new TypeToken<ArrayList<SavedBluetoothDevice>>() {
                                }.getType());
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                startScan();
                            }
                        }

                        @Override
                        public void onError(VolleyError error) {
                            // Network failure still goes on to scanning, using whatever
                            // pairedDevices already holds.
                            startScan();
                        }
                    });
                }
            } else {
                // Bluetooth is off, so the system enable prompt opens, and enableBluetoothLauncher
                // handles its answer.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBluetoothLauncher.launch(enableBtIntent);
            }
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.device_scan_options, menu);

        int fgColor = ThemeColors.getColor("nav_bar_foreground_color");
        // Each menu icon is tinted with the theme's nav bar foreground color; items without an
        // icon are skipped.
        for (int i = 0; i < menu.size(); i++) {
            if (menu.getItem(i).getIcon() != null)
                menu.getItem(i).getIcon().setColorFilter(fgColor, android.graphics.PorterDuff.Mode.SRC_ATOP);
        }
        return true;
    }

    @Override
    public final boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Once the saved list has been requested, rescan only restarts the scanner for the current
        // mode.
        if (id == R.id.menu_rescan) {
            startScan();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Scanning stops whenever the screen leaves the foreground; onResume later starts a fresh
        // scanner.
        if (scanner != null) {
            scanner.stop();
            scanner = null;
        }
    }
}
