package scanners;

import android.bluetooth.BluetoothDevice;

import java.util.ArrayList;

import app.bluetooth.DeviceEntry;
import scanevents.ScanListener;

/**
 * A Bluetooth device scan (classic or low energy) that reports the devices it finds to its
 * listener and connects to the one the user picks. Each device is listed once, by address.
 */
public abstract class BluetoothScanner {

    public ScanListener listener;
    public final ArrayList<DeviceEntry> devices = new ArrayList<>();

    public abstract void start();

    public abstract void stop();

    public abstract void connect(BluetoothDevice device);

    /** Adds a newly seen device and passes the updated list on. */
    public void onDeviceFound(DeviceEntry entry) {
        for (DeviceEntry known : devices) {
            if (known.address.equalsIgnoreCase(entry.address)) {
                return;
            }
        }
        devices.add(entry);
        if (listener != null) {
            listener.showDevices(devices);
        }
    }
}
