package scanevents;

import java.util.ArrayList;

import app.bluetooth.DeviceEntry;

/**
 * Receives what a BluetoothScanner finds: the whole list of devices seen so far, each time it
 * changes.
 */
public interface ScanListener {
    void showDevices(ArrayList<DeviceEntry> devices);
}
