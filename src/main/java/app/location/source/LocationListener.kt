package app.location.source

import android.location.Location

/**
 * Interface for notifying listener when a location update is received.
 */
interface LocationListener {
    /**
     * Event indicating the location has changed to the given.
     * @param location the update location
     *
     */
    fun onLocationChanged(location: Location)
}
