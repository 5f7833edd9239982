package app.modules

import android.content.Context
import app.services.ServiceProvider
import app.user.UserManager

/**
 * Central access point for SDK modules
 */
object SdkModuleAccess {
    
    /**
     * Lazy-initialized SDK modules
     */
    private val sdkModules: SdkModules by lazy(DefaultModulesFactory)

    /**
     * Factory for the default [SdkModules] implementation.
     */
    private object DefaultModulesFactory : () -> SdkModules {
        // Runs once, on first access of sdkModules, because lazy caches the result.
        override fun invoke(): SdkModules = com.onesignal.internal.a_2()
    }

    /**
     * Get the complete SDK modules instance
     */
    fun getSdkModules(): SdkModules = sdkModules

    /**
     * Get the SDK modules instance as a service provider
     */
    fun getServiceProvider(): ServiceProvider = getSdkModules() as ServiceProvider

    /**
     * Access the User service
     */
    val userService: UserManager
        get() = getSdkModules().user

    /**
     * Initializes the same cached instance every accessor returns, with no app id.
     */
    fun initialize(context: Context): Boolean {
        return sdkModules.initWithContext(context, null)
    }
}
