package app.ui

object NetworkUtils {
    fun isForceLocationOnStartup(): Boolean {
        // A missing setting counts as "No". Only a case-insensitive "Yes" forces location.
        val value = AppConfig.getInstance().settings["force_location_on_startup"] ?: "No"
        return value.equals("Yes", ignoreCase = true)
    }
}
