package dialogs

import android.app.AlertDialog
import app.message.PermissionMessage

/**
 * Base of screens that ask for the location before going on (the splash screen): it explains
 * why with a dialog, asks for the permission, and hands the coordinates to onLocationReceived.
 * When the location cannot be had, the screen goes on without it (empty coordinates).
 */
abstract class DialogBaseActivity : LocationPermissionActivity() {

    /**
     * The location flow stopped (permission or location services refused): the screen carries
     * on with empty coordinates.
     */
    override fun showLocationFallback(title: String, message: String) {
        onLocationReceived("", "")
    }

    /**
     * Explains why the location is needed. "Allow" asks for the permission (answered in
     * onRequestPermissionsResult with code 2345); "Close" goes on without a location when offline
     * and closes the first screen otherwise.
     */
    fun showPermissionDialog(permissionMessage: PermissionMessage) {
        AlertDialog.Builder(this)
            .setMessage(permissionMessage.message)
            .setPositiveButton("Allow", DialogClickListener(this, 0))
            .setNegativeButton("Close", ExitDialogClickListener(this, 0))
            .setCancelable(false)
            .show()
    }

    /** Starts the location flow, showing the disclosure first when the permission is missing. */
    fun requestLocation() {
        requestLocation(this, false)
    }
}
