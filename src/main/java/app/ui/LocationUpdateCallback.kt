package app.ui

import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import app.work.Logger

/**
 * A custom implementation of `LocationCallback` for receiving location updates.
 *
 * This class is responsible for handling location updates from the `FusedLocationProviderClient`.
 * It invokes the provided `locationCallback` when a new location is received and
 * removes location updates after the first location is obtained.
 *
 * @param locationClient The `FusedLocationProviderClient` used for accessing location services.
 * @param locationCallback The callback function to receive the latitude and longitude of the obtained location.
 */
class LocationUpdateCallback(private val locationClient: FusedLocationProviderClient, private val locationCallback: (Double, Double) -> Unit) : LocationCallback() {

    /**
     * Called when new location results are available.
     *
     * This method is invoked by the `FusedLocationProviderClient` when new location data is received.
     * It removes location updates to stop further callbacks and invokes the provided
     * `locationCallback` with the latitude and longitude of the obtained location.
     *
     * @param locationResult The `LocationResult` containing the new location data.
     */
    override fun onLocationResult(locationResult: LocationResult) {
        // Unregistering before handling makes this a one-shot callback, so locationCallback runs
        // for the first result only.
        locationClient.removeLocationUpdates(this)
        // Takes the first location in the batch, which is the oldest when several arrive together.
        // An empty list throws IndexOutOfBoundsException.
        val location = locationResult.locations[0]
        Logger.log("Location Update", "lat =>> " + location.latitude + ", lng =>>" + location.longitude)
        locationCallback(location.latitude, location.longitude)
    }

}
