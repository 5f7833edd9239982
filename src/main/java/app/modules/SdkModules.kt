package app.modules

import android.content.Context
import app.debug.DebugManager
import app.taldezo.DrawableBuilder
import app.notification.NotificationManager2
import app.resources.AppResources
import app.user.UserManager

/**
 * Contract for the SDK entry point; the only implementation is created lazily by SdkModuleAccess.
 */
interface SdkModules {

    val user: UserManager

    val location: AppResources

    val taldeZo: DrawableBuilder

    val notifications: NotificationManager2

    val debug: DebugManager

    /**
     * Both arguments are nullable; SdkModuleAccess.initialize always passes a null appId.
     */
    fun initWithContext(context: Context?, appId: String?): Boolean

    fun login(externalId: String, token: String?)
}
