package app.ui

import android.content.Context
import android.location.LocationManager
import network.NetworkChecker

object NetworkUtils {
    /** Whether the device has a network connection. */
    @JvmStatic
    fun isConnected(): Boolean = NetworkChecker(applicationContext()).isConnected()

    /** Whether location services are on: the GPS or the network provider is enabled. */
    @JvmStatic
    fun isLocationEnabled(): Boolean {
        val manager = applicationContext().getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            ?: return false
        return manager.isProviderEnabled(LocationManager.GPS_PROVIDER) ||
                manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)
    }

    /** The running application, which these checks read system services from. */
    private fun applicationContext(): Context {
        val app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null)
        return app as? Context ?: throw IllegalStateException("no application context for the network and location checks")
    }

    fun isForceLocationOnStartup(): Boolean {
        // A missing setting counts as "No". Only a case-insensitive "Yes" forces location.
        val value = AppConfig.getInstance().settings["force_location_on_startup"] ?: "No"
        return value.equals("Yes", ignoreCase = true)
    }
}
