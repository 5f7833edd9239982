/*
 * Builds the explanatory text shown before asking for camera, media or location permission. It
 * reads feature switches from the shared AppConfig settings and login data. Each call assembles a
 * plain string from the enabled features and wraps it in a PermissionMessage, keeping no state
 * between calls.
 */
package app.ui

import app.message.PermissionMessage

object PermissionMessages {

    @JvmStatic
    fun getCameraPermissionMessage(isCamera: Boolean): PermissionMessage {
        val settings = AppConfig.getInstance().settings
        val loggedInAny = AppConfig.getInstance().loginData["is_logged_in"] == "1"
        // True only when the online switch is "yes", a user is logged in, and, if the per-user
        // switch is on, the user's own flag reads "Yes". A missing or empty user flag becomes
        // "No", so it counts as false, and a null setting also compares false.
        val showProfileAndImages =
            settings["online_show_kam_module"].equals("yes", ignoreCase = true) &&
                    loggedInAny &&
                    (
                            if (settings["show_kam_module_userwise"].equals("yes", ignoreCase = true)) {
                                (AppConfig.getInstance().loginData["show_kam_based_on_user"] ?: "")
                                    .ifEmpty { "No" }
                                    .equals("Yes", ignoreCase = true)
                            } else true
                            )
        val needCamera = settings["show_pos_scanner_in_cart"].equals("show", ignoreCase = true) ||
                settings["show_product_search_via_qrcode"].equals("Yes", ignoreCase = true)
        var permissionsList: MutableList<String>
        // Holds one or two entries: QR scanning only when a scanner setting enables it, plus one
        // upload line that mentions product images only when showProfileAndImages holds.
        val cameraPurposes: MutableList<String> = mutableListOf<String>().apply {
            if (needCamera)
                add("scanning QR codes")
            if (showProfileAndImages)
                add("capturing and uploading profile picture and product images on our server.")
            else
                add("capturing and uploading profile picture on our server.")
        }
        val mediaPurposes = mutableListOf<String>().apply {
            if (showProfileAndImages)
                add("selecting and uploading profile picture and product images on our server.")
            else
                add("selecting and uploading profile picture on our server.")
        }
        permissionsList = if (isCamera) {
            cameraPurposes
        } else {
            mediaPurposes
        }
        val builder = StringBuilder("To improve your experience, please allow access to your device's ")
        if (isCamera)
            builder.append("camera for:")
        else
            builder.append("photos, media and files for:")
        // The prefix puts the first purpose on its own bulleted line too, so two camera purposes
        // read "camera for:\n\t- scanning QR codes\n\t- capturing ...".
        builder.append(
            permissionsList.joinToString(separator = "\n\t- ", prefix = "\n\t- ") { it }
        )

        builder.append(
            "\n\nYou can manage ${if (isCamera) "camera" else "storage"} permissions in your device settings."
        )
        return PermissionMessage(builder.toString())
    }

    @JvmStatic
    fun getLocationPermissionMessage(app: Int, locationRequired: Boolean): PermissionMessage {
        val gpsOn = NetworkUtils.isLocationEnabled()
        // Location counts as required only when the 2 bit of app is clear: app = 1 gives 1 and 2 =
        // 0, so locationRequired decides, while app = 3 gives 2, so it is never required.
        val currentRequired = (app and 2) == 0 && locationRequired
        val message = buildString {
            append("Allow access to your device's Location to detect your current location so that we can serve you better.")
            // With location services off, only the settings hint is added, and the "current
            // location" sentence is dropped even when currentRequired is true.
            if (gpsOn) {
                if (currentRequired) append("\n\nWe need your current location before proceeding further.")
            } else {
                append(" You can manage location permission in your device settings.")
            }
        }
        return PermissionMessage(message)
    }

}
