/*
 * Scans for Bluetooth Low Energy advertisements and connects to the chosen device over GATT. start
 * looks up the default adapter's LE scanner and registers scanCallback, which turns each scan
 * result into a DeviceEntry for the base class's onDeviceFound. stop unregisters that same
 * callback. connect stops scanning, closes any earlier GATT client and opens a new one that starts
 * service discovery once connected.
 */
package scanners;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;

import app.bluetooth.DeviceEntry;

/**
 * Bluetooth Low Energy scan: lists the advertising devices and connects to the picked one
 * through GATT.
 */
@SuppressLint("MissingPermission")
public final class BleScanner extends BluetoothScanner {

    public final Context context;
    public BluetoothGatt gatt;
    private BluetoothLeScanner leScanner;

    private final ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            if (device != null) {
                onDeviceFound(new DeviceEntry(device.getName(), device.getAddress(), device));
            }
        }
    };

    public BleScanner(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        // Without an adapter, or with Bluetooth off, the LE scanner is null, so start does nothing
        // and stop has nothing to stop.
        leScanner = adapter != null ? adapter.getBluetoothLeScanner() : null;
        if (leScanner != null) {
            leScanner.startScan(scanCallback);
        }
    }

    @Override
    public void stop() {
        if (leScanner != null) {
            leScanner.stopScan(scanCallback);
            // Clearing the field makes a second stop a no-op.
            leScanner = null;
        }
    }

    @Override
    public void connect(BluetoothDevice device) {
        stop();
        if (gatt != null) {
            gatt.close();
        }
        // Passing true asks Android to connect whenever the device becomes available, instead of
        // failing at once when it is out of range.
        gatt = device.connectGatt(context, true, new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                if (newState == android.bluetooth.BluetoothProfile.STATE_CONNECTED) {
                    g.discoverServices();
                }
            }
        });
    }
}
