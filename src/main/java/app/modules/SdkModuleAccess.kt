package app.modules

import android.content.Context
import com.onesignal.OneSignal
import com.onesignal.common.services.IServiceProvider
import com.onesignal.user.IUserManager

/**
 * Central access point for SDK modules
 */
object SdkModuleAccess {
    
    /**
     * Lazy-initialized SDK modules
     */
    @get:JvmName("lazySdkModules")
    private val sdkModules: SdkModules by lazy(DefaultModulesFactory)

    /**
     * Factory for the default [SdkModules] implementation.
     */
    private object DefaultModulesFactory : () -> SdkModules {
        // Runs once, on first access of sdkModules, because lazy caches the result.
        override fun invoke(): SdkModules = OneSignalModules
    }

    /**
     * Get the complete SDK modules instance
     */
    @JvmStatic
    fun getSdkModules(): SdkModules = sdkModules

    /**
     * Get the OneSignal SDK's own service provider
     */
    fun getServiceProvider(): IServiceProvider = OneSignal.services

    /**
     * Access the User service
     */
    val userService: IUserManager
        get() = getSdkModules().user

    /** The push user (same as [userService]). */
    @JvmStatic
    fun getUser2(): IUserManager = userService

    /**
     * Initializes the same cached instance every accessor returns, with no app id.
     */
    fun initialize(context: Context): Boolean {
        return sdkModules.initWithContext(context, null)
    }
}

/** The OneSignal SDK's own modules, reached through its public entry point. */
private object OneSignalModules : SdkModules {
    override val user: IUserManager get() = OneSignal.User
    override val location get() = OneSignal.Location
    override val inAppMessages get() = OneSignal.InAppMessages
    override val notifications get() = OneSignal.Notifications
    override val debug get() = OneSignal.Debug

    override fun initWithContext(context: Context?, appId: String?): Boolean {
        // Without an app id the SDK keeps the one it was initialised with (see App.initPush).
        if (context == null) return false
        if (appId != null) OneSignal.initWithContext(context, appId)
        return OneSignal.isInitialized
    }

    override fun login(externalId: String, token: String?) = OneSignal.login(externalId, token)
}
