package bluetooth;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;

/**
 * An open connection to a Bluetooth scanner or printer; the app keeps the current one so any
 * screen can drop it before connecting to another device.
 */
public class DeviceConnection {

    public final BluetoothDevice device;
    public final BluetoothSocket socket;

    public DeviceConnection(BluetoothDevice device, BluetoothSocket socket) {
        this.device = device;
        this.socket = socket;
    }

    /** Closes the socket; a socket that is already closed is left as it is. */
    public void disconnect() {
        try {
            socket.close();
        } catch (IOException e) {
            // Nothing more to release.
        }
    }
}
