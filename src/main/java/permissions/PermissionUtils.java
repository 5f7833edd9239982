package permissions;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.core.content.ContextCompat;

/**
 * Runtime-permission checks of the Bluetooth scanner: Android 12 and above scan and connect with
 * the Bluetooth permissions, older versions need location to scan.
 */
public final class PermissionUtils {

    private PermissionUtils() {
    }

    private static boolean granted(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    /** True when BLUETOOTH_SCAN and BLUETOOTH_CONNECT are granted (always true below Android 12). */
    public static boolean hasBluetoothPermissions(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        return granted(context, Manifest.permission.BLUETOOTH_SCAN)
                && granted(context, Manifest.permission.BLUETOOTH_CONNECT);
    }

    /** True when fine or coarse location is granted. */
    public static boolean hasLocationPermissions(Context context) {
        return granted(context, Manifest.permission.ACCESS_FINE_LOCATION)
                || granted(context, Manifest.permission.ACCESS_COARSE_LOCATION);
    }
}
