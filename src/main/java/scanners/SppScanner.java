/*
 * Finds classic Bluetooth devices and opens a serial-port RFCOMM connection to one of them. start
 * reports the adapter's bonded devices through onDeviceFound, then registers a receiver for
 * ACTION_FOUND broadcasts and starts discovery, so newly seen devices arrive through the receiver.
 * stop cancels discovery and unregisters the receiver, and the registered flag keeps it from
 * unregistering twice. connect stops scanning, then on a new thread replaces any open socket and
 * blocks while connecting.
 */
package scanners;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.io.IOException;
import java.util.UUID;

import app.bluetooth.DeviceEntry;

/**
 * Classic Bluetooth (SPP) scan: lists bonded devices and those found by discovery, and connects
 * to the picked one over an RFCOMM socket with the serial-port service id.
 */
@SuppressLint("MissingPermission")
public final class SppScanner extends BluetoothScanner {

    /**
     * Well-known Serial Port Profile service id, which the remote device must advertise for the
     * RFCOMM socket to connect.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");

    public final Context context;
    public BluetoothSocket socket;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            if (BluetoothDevice.ACTION_FOUND.equals(intent.getAction())) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                if (device != null) {
                    onDeviceFound(new DeviceEntry(device.getName(), device.getAddress(), device));
                }
            }
        }
    };

    public SppScanner(Context context) {
        this.context = context;
    }

    @Override
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            return;
        }
        // Bonded devices are listed at once, without waiting for discovery, and onDeviceFound
        // drops any later duplicate with the same address.
        for (BluetoothDevice device : adapter.getBondedDevices()) {
            onDeviceFound(new DeviceEntry(device.getName(), device.getAddress(), device));
        }
        context.registerReceiver(receiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        registered = true;
        // Discovery starts only after the receiver is registered, so no ACTION_FOUND broadcast is
        // lost in between.
        adapter.startDiscovery();
    }

    @Override
    public void stop() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.cancelDiscovery();
        }
        // unregisterReceiver throws IllegalArgumentException for a receiver that is not
        // registered, so the flag is checked first.
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
    }

    @Override
    public void connect(BluetoothDevice device) {
        // Discovery is cancelled first, because an ongoing discovery slows an RFCOMM connection
        // down.
        stop();
        // socket.connect blocks until it succeeds or fails, so the whole connection runs off the
        // calling thread.
        new Thread(() -> {
            try {
                if (socket != null) {
                    socket.close();
                }
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                socket.connect();
            } catch (IOException e) {
                if (socket != null) {
                    try {
                        socket.close();
                    } catch (IOException ignored) {
                    }
                }
                // After a failure the field is null, so the next connect has no stale socket to
                // close.
                socket = null;
            }
        }).start();
    }
}
