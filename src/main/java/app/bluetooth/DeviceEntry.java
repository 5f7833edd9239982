/*
 * Holds a discovered Bluetooth device with its name and address, plus an alias that replaces the
 * name for display whenever the alias is non-empty.
 */
package app.bluetooth;

import android.bluetooth.BluetoothDevice;

public final class DeviceEntry {
  public final String name;
  public final String address;
  public final BluetoothDevice device;
  public String alias = "";
  public boolean aliasSet = false;

  public DeviceEntry(String name, String address, BluetoothDevice device) {
    this.name = name;
    this.address = address;
    this.device = device;
  }

  public final String getDisplayName() {
    return alias.isEmpty() ? name : alias;
  }
}
