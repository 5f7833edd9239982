package dialogs

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.location.LocationManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.result.contract.ActivityResultContracts
import app.base.BaseActivity
import app.callbacks.CallbackHandler
import app.message.PermissionMessage
import androidx.core.app.ActivityCompat
import app.ui.CallbackInvoker
import app.ui.LocationUpdateCallback
import app.ui.NetworkUtils
import app.ui.PermissionMessages
import app.ui.SuccessCallback
import app.util.PermissionChecks
import com.google.android.gms.location.Granularity
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.Priority

/**
 * A common base class for Activities that need to request location permission.
 * Handles the entire flow of checking for permission, requesting it, and
 * falling back to app settings if permission is denied.
 */
abstract class LocationPermissionActivity : BaseActivity() {

    /**
     * Any settings result re-runs the flow; passing true keeps a still-denied permission from
     * reopening settings again.
     */
    val settingsLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        requestLocation(this, skipDisclosure = true)
    }

    /**
     * Called when the location flow cannot continue.
     */
    abstract fun showLocationFallback(title: String, message: String)

    /**
     * Starts the location flow. It first checks if permission is granted and proceeds
     * accordingly. Otherwise, it shows a disclosure dialog before requesting permission.
     */
    fun requestLocation(context: LocationPermissionActivity, skipDisclosure: Boolean) {
        // Step 1: Check if the permission has already been granted.
        if (PermissionChecks.hasLocationPermission(context)) {
            context.ensureLocationEnabled()
        } else if (ActivityCompat.shouldShowRequestPermissionRationale(context, Manifest.permission.ACCESS_FINE_LOCATION) || skipDisclosure) {
            // The disclosure is shown only when location is forced at startup; otherwise the
            // subclass fallback runs with empty title and message.
            if (NetworkUtils.isForceLocationOnStartup()) {
                showDisclosureDialog(PermissionMessages.getLocationPermissionMessage(1, true))
            } else {
                showLocationFallback("", "")
            }
        } else {
            // Step 3: If permission is denied, open the app's settings as a fallback.
            val intent = Intent().apply {
                action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                data = Uri.fromParts("package", context.packageName, null)
            }
            // Whatever the user does in settings, the launcher callback re-enters requestLocation.
            context.settingsLauncher.launch(intent)
        }
    }

    /**
     * Checks if location services are enabled and prompts the user if they are not.
     * This uses GMS Location Settings API to provide a standard prompt.
     */
    fun ensureLocationEnabled() {
        val onEnabled = ::getCurrentLocation
        val onDenied = ::onLocationEnableDenied
        val locationManager =
            getSystemService(LOCATION_SERVICE) as? LocationManager
        if (locationManager != null) {
            var gpsEnabled = false
            // If the GPS query throws, both stay false; if only the network query throws,
            // gpsEnabled keeps its result.
            val networkEnabled = try {
                gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
            } catch (ex: Exception) {
                ex.printStackTrace()
                false
            }
            // Either provider is enough. With both off, or no LocationManager, the Settings API
            // check below decides.
            if (gpsEnabled || networkEnabled) {
                onEnabled.invoke()
                return
            }
        }

        val requests = ArrayList<LocationRequest>()
        val settingsLocationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            1_000L  // Interval in milliseconds
        ).apply {
            setMinUpdateDistanceMeters(0f)
            setGranularity(Granularity.GRANULARITY_COARSE)
            setWaitForAccurateLocation(true)
        }.build()
        requests.add(settingsLocationRequest)
        // Success means settings satisfy the request and starts updates; failure goes to
        // onLocationEnableDenied.
        val task = LocationServices.getSettingsClient(this)
            .checkLocationSettings(LocationSettingsRequest.Builder().addAllLocationRequests(requests).build())
        val onSuccess = SuccessCallback(onEnabled, 0)
        task.addOnSuccessListener(this, CallbackInvoker(0, onSuccess))
        task.addOnFailureListener(this, CallbackHandler(1, this, onDenied))
    }

    private fun onLocationEnableDenied() {
        if (NetworkUtils.isForceLocationOnStartup()) {
            // When location is forced this re-checks again, so the flow repeats until the user
            // enables location.
            ensureLocationEnabled()
        } else {
            showLocationFallback("", "")
        }
    }

    /**
     * Once permission is granted AND location services are enabled, this method
     * starts the active stream of location updates. This should only be called
     * from a context where the permission is guaranteed to be granted.
     */
    @SuppressLint("MissingPermission")
    fun getCurrentLocation() {
        val locUtils = CoordinateCallback(this)
        val context: Activity = this
        val locationAwareness = LocationServices.getFusedLocationProviderClient(context)
        val locationRequest = LocationRequest.Builder(
            Priority.PRIORITY_HIGH_ACCURACY,
            1_000L  // Interval in milliseconds
        ).apply {
            setMinUpdateDistanceMeters(0f)
            setWaitForAccurateLocation(true)
            setGranularity(Granularity.GRANULARITY_FINE)
        }.build()

        // A null looper means callbacks use the calling thread's looper, so this must be called on
        // a thread that has one.
        locationAwareness.requestLocationUpdates(
            locationRequest,
            LocationUpdateCallback(
                locationAwareness,
                locUtils
            ), null
        )
    }

    /**
     * Shows the pre-permission disclosure dialog. If the user agrees, it requests
     * the location permission. If they decline, the app is closed.
     */
    fun showDisclosureDialog(disclosureDetail: PermissionMessage) {
        // Not cancelable, so the user must press a button. Allow requests permission with code
        // 2345, answered in onRequestPermissionsResult.
        AlertDialog.Builder(this)
            .setMessage(disclosureDetail.message)
            .setPositiveButton("Allow access") { _, _ ->
                requestPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION), 2345)
            }
            .setNegativeButton(if (NetworkUtils.isForceLocationOnStartup() && isTaskRoot) "Exit App" else "Close") { dialog, id ->
                if (NetworkUtils.isForceLocationOnStartup() && isTaskRoot) {
                    // Only a forced flow on the task root removes the whole task; otherwise every
                    // activity of this affinity finishes.
                    finishAndRemoveTask()
                } else {
                    finishAffinity()
                }
            }
            .setCancelable(false)
            .show()
    }

    @Deprecated("Deprecated in Java")
    public override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        when (requestCode) {
            2345 -> {
                // RESULT_OK goes straight to location updates; any other result retries or falls
                // back as onLocationEnableDenied does.
                when (resultCode) {
                    RESULT_OK -> {
                        // The user enabled location. We can get the location now.
                        getCurrentLocation()
                    }
                    else -> {
                        if (NetworkUtils.isForceLocationOnStartup()) {
                            ensureLocationEnabled()
                        } else {
                            showLocationFallback("", "")
                        }
                    }
                }
            }
        }
    }

    @Deprecated("Deprecated in Java")
    public override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        if (requestCode == 2345) {
            // The grant result is ignored because requestLocation re-checks permission; false lets
            // a permanent denial open app settings.
            requestLocation(this, false)
        }
    }
}
