package app.modules

import android.content.Context
import com.onesignal.debug.IDebugManager
import com.onesignal.inAppMessages.IInAppMessagesManager
import com.onesignal.location.ILocationManager
import com.onesignal.notifications.INotificationsManager
import com.onesignal.user.IUserManager

/**
 * Contract for the SDK entry point (the OneSignal SDK's modules); the only implementation is
 * created lazily by SdkModuleAccess.
 */
interface SdkModules {

    val user: IUserManager

    val location: ILocationManager

    val inAppMessages: IInAppMessagesManager

    val notifications: INotificationsManager

    val debug: IDebugManager

    /**
     * Both arguments are nullable; SdkModuleAccess.initialize always passes a null appId.
     */
    fun initWithContext(context: Context?, appId: String?): Boolean

    fun login(externalId: String, token: String?)
}
