/*
 * Runs app startup behind a splash screen and decides which screen comes next. onCreate finishes
 * at once unless this is the task root, then sets up the views, stores a fresh upper-case UUID in
 * AppConfig and applies the stored language. In JewelPos mode it first checks server status
 * through SplashAckCallback; otherwise it calls loadStartupData directly. Later steps chain
 * through settings read from AppConfig: downloadRateDb or checkForAppUpdate, then
 * checkStartupPermissions, then loginAndProceed, which logs in with saved credentials or opens
 * LoginActivity or MainActivity and finishes. Several steps are reached only through callback
 * objects built with this activity, so their order depends on those callbacks.
 */
package com.evravan.jewelflowpro.feature_splash

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.VideoView
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBindings
import app.base.ModuleProvider
import com.google.android.play.core.appupdate.AppUpdateManager
import com.onesignal.OneSignal
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_account.LoginActivity
import com.evravan.jewelflowpro.feature_home.MainActivity
import server.config.ApiConfig
import app.lifecycle.CompanyCodeProvider
import di.ValueProvider
import dialogs.DialogBaseActivity
import dialogs.DialogClickListener
import dialogs.ExitDialogClickListener
import dialogs.LoginResultListener
import download.RateDbDownloader
import app.format.NumberFormatter
import kotlinx.coroutines.delay
import app.ui.binding.MediaItemBinding
import listeners.SuccessListener
import app.util.MapUtils
import app.network.ApiClient
import prefs.AppPreferences
import app.pos.JewelPosMode
import app.products.ItemCallbackHandler
import app.fullscreen.DependencyProvider
import app.splash.SplashAckCallback
import app.splash.SplashCurrencyCallback
import app.splash.SplashCustomFieldsCallback
import app.splash.SplashForceUpdateCallback
import app.splash.SplashSettingsCallback
import app.splash.SplashShortCodeCallback
import app.callbacks.ActivityTask
import tasks.RateDbDownloadCallback
import app.ui.AppConfig
import app.ui.CallbackInvoker
import ui.LocaleHelper
import app.ui.PermissionMessages
import app.ui.SuccessCallback
import app.ui.UserSession
import app.text.StringHelper
import java.util.Locale
import java.util.UUID
import kotlin.system.exitProcess

@SuppressLint("CustomSplashScreen")
class SplashActivity : DialogBaseActivity() {
    /**
     * Uses themeColor, which is set to backgroundColor, so the status bar and screen background
     * match.
     */
    override fun getStatusBarColor(): Int = themeColor
    companion object {
        /** Request code of the in-app update flow; its result (see onActivityResult) ends the app. */
        const val placeholderCode = 1640

        /**
         * Takes the file name from the "rate_db_download_filename" setting. If the name is set and
         * non-empty, it builds the URL from baseUrl, apiPath, a fixed path and the name, and
         * starts RateDbDownloader. An absent key or "" skips the download and goes straight to
         * checkForAppUpdate.
         */
        fun downloadRateDb(activity: SplashActivity) {
            val fileName = if (AppConfig.getInstance().settings.containsKey("rate_db_download_filename"))
                AppConfig.getInstance().settings["rate_db_download_filename"]!! else null
            if (fileName != null && fileName.isNotEmpty()) {
                val url = StringHelper.concat(
                    activity.serverConfig.baseUrl, activity.serverConfig.apiPath,
                    "public/mysqldump/ACPL/", fileName)
                RateDbDownloader(activity, url, fileName, RateDbDownloadCallback(8, fileName, activity))
            } else {
                activity.checkForAppUpdate()
            }
        }

        /**
         * Sends the company code and the stored user id to "Setting"; SplashSettingsCallback
         * handles the reply.
         */
        fun fetchSettings(activity: SplashActivity) {
            val u = StringHelper.buildUrl(activity.serverConfig.baseUrl, activity.serverConfig.apiPath,
                "Setting")
            val p = hashMapOf<String, String>()
            p["company_code"] = CompanyCodeProvider.getCompanyCode()
            p["user_id"] = UserSession.prefs.getUserId()
            ApiClient.request(activity, u, p, false, "SplashActivity", "Setting",
                SplashSettingsCallback(activity))
        }

        /**
         * The message embeds the stored server URL, which is empty when none is saved. The dialog
         * cannot be cancelled, so the user must choose one of the two buttons.
         */
        fun showServerSwitchDialog(activity: SplashActivity) {
            val message = ("CANNOT CONNECT TO LOCAL SERVER - http://" +
                JewelPosMode(activity).getString("sb_jewelpos_server_url", "") +
                " DO YOU WISH TO SWITCH TO ONLINE SERVER?")
            AlertDialog.Builder(activity)
                .setTitle(activity.getString(R.string.app_name))
                .setMessage(message)
                .setPositiveButton(activity.getString(R.string.yes), DialogClickListener(activity, 5))
                .setNegativeButton(activity.getString(R.string.no), ExitDialogClickListener(activity, 3))
                .setCancelable(false)
                .show()
        }

        /**
         * Asks the update manager for update info; success and failure are routed to separate
         * listeners built on this activity.
         */
        fun checkInAppUpdate(activity: SplashActivity) {
            val task = activity.appUpdateManager.appUpdateInfo
            task.addOnSuccessListener(SuccessListener(1, CallbackInvoker(activity, 9)))
            task.addOnFailureListener(ActivityTask(activity, 15))
        }
    }

    /**
     * Read once when the activity is constructed; later changes to the provider's value are not
     * picked up.
     */
    private val backgroundColor = CompanyCodeProvider.defaultBackgroundColor
    private val themeColor = backgroundColor
    lateinit var binding: MediaItemBinding
    /**
     * Used as the wait in checkForAppUpdate; toLong drops any fractional part.
     */
    val splashDelayMs: Number by lazy { ValueProvider(this, 7).invoke() as Number }
    val serverConfig by lazy { ModuleProvider(this, 6).invoke() as ApiConfig }
    /**
     * Resolved lazily, first from onResume or checkInAppUpdate, and cast to AppUpdateManager.
     */
    val appUpdateManager by lazy { DependencyProvider(this, 6).invoke() as AppUpdateManager }

    override fun getScreenBackgroundColor(): Int = backgroundColor

    override fun hasToolbar(): Boolean = false

    override fun isBackEnabled(): Boolean = false

    /**
     * Coordinates delivered by the base class go straight into the login step.
     */
    override fun onLocationReceived(lat: String, lon: String) {
        loginAndProceed(lat, lon)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked, so success, cancel and failure all end the process after
        // finish.
        if (requestCode == placeholderCode) {
            finish()
            exitProcess(1)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Returns before binding is assigned, so none of the startup below runs for a non-root
        // instance.
        if (!isTaskRoot) { finish(); return }

        val view = layoutInflater.inflate(R.layout.activity_splash, null)
        // The logo is only checked for presence; the binding does not keep it.
        ViewBindings.findChildViewById<ImageView>(view, R.id.splash_logo)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.splash_logo))
        val image = ViewBindings.findChildViewById<ImageView>(view, R.id.splash_image)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.splash_image))
        val container = ViewBindings.findChildViewById<LinearLayout>(view, R.id.splash_container)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.splash_container))
        val progressBar = ViewBindings.findChildViewById<ProgressBar>(view, R.id.splash_progress_bar)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.splash_progress_bar))
        val captionView = ViewBindings.findChildViewById<TextView>(view, R.id.splash_caption)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.splash_caption))
        val video = ViewBindings.findChildViewById<VideoView>(view, R.id.splash_video)
            ?: throw NullPointerException(
                "Missing required view with ID: " + view.resources.getResourceName(R.id.splash_video))
        binding = MediaItemBinding(
            view as RelativeLayout,
            image,
            container,
            progressBar,
            captionView,
            video)
        setContentView(view)

        // Generated anew on every launch; Locale.ROOT keeps the upper-casing independent of the
        // device language.
        AppConfig.getInstance().uuid = UUID.randomUUID().toString().uppercase(Locale.ROOT)

        val userData = AppPreferences(this, "valvaro_App_data")
        val lang = userData.getString("language", "en")
        if (LocaleHelper.instance == null) LocaleHelper.instance = LocaleHelper()
        // Only "hi", in any case, selects Hindi; any other value, including the default "en",
        // gives English. For example, "HI" gives hi and "fr" gives en.
        val locale = Locale(if (lang.equals("hi", ignoreCase = true)) "hi" else "en")
        Locale.setDefault(locale)
        val res = resources; val config = res.configuration
        config.setLocale(locale)
        // The locale is applied to this activity's resources before any later getString call, such
        // as the dialog texts.
        res.updateConfiguration(config, res.displayMetrics)

        (binding.container as LinearLayout).setBackgroundColor(CompanyCodeProvider.defaultBackgroundColor)
        (binding.videoView as VideoView).visibility = View.GONE
        val progress = binding.progress as ProgressBar
        progress.visibility = View.VISIBLE
        binding.image.visibility = View.VISIBLE
        progress.indeterminateDrawable.colorFilter =
            PorterDuffColorFilter(Color.parseColor("#0d0d0d"), PorterDuff.Mode.SRC_IN)

        val caption = binding.caption
        // The caption is shown only in JewelPos mode.
        if (JewelPosMode(this).isEnabled()) {
            caption.setTextColor(Color.BLACK)
            caption.visibility = View.VISIBLE
        } else {
            caption.visibility = View.GONE
        }

        // In JewelPos mode, startup waits on the server status check handled by SplashAckCallback;
        // otherwise the startup requests are sent right away.
        if (JewelPosMode(this).isEnabled()) {
            val url = StringHelper.buildUrl(serverConfig.baseUrl,
                serverConfig.apiPath, "ValidateServerStatus")
            ApiClient.request(
                this, url, HashMap<String, String>(), 2000, 0, false,
                "SplashActivity", "ValidateServerStatus",
                SplashAckCallback(this))
        } else {
            loadStartupData()
        }
    }

    override fun onPause() {
        super.onPause()
        // Fails fast when the binding was never set up
        binding
    }

    override fun onRequestPermissionsResult(
        requestCode: Int, permissions: Array<out String>, grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // 2350 is the code used by checkStartupPermissions. grantResults is not checked, so login
        // proceeds with empty coordinates whether the permission was granted or denied.
        if (requestCode == 2350) loginAndProceed("", "")
    }

    override fun onResume() {
        super.onResume()
        // Fails fast when the binding was never set up
        binding
        // Update info is fetched again on every resume, and the result goes to SuccessCallback.
        val task = appUpdateManager.appUpdateInfo
        task.addOnSuccessListener(SuccessCallback(2, ItemCallbackHandler(this, 6)))
    }

    @SuppressLint("HardwareIds")
    fun loginAndProceed(lat: String, lon: String) {
        // Saved credentials come from the "valvaro" preferences. Remember-me is on only when key
        // "0" holds "1", in any case; the default "0" leaves it off.
        val prefs = AppPreferences(this, "valvaro")
        val name = prefs.getString("name", "")
        val pass = prefs.getString("pass", "")
        val isRemember = prefs.getString("0", "0").equals("1", ignoreCase = true)

        if (UserSession.instance == null) UserSession.instance = UserSession()
        val ipAddress = UserSession.getIpAddress()
        // The !! throws if the platform returns no android_id.
        val deviceId  = Settings.Secure.getString(contentResolver, "android_id")!!
        // A subscription id equal to "false", in any case, is replaced by "".
        val playerId  = if (!OneSignal.User.pushSubscription.id
                .equals("false", ignoreCase = true))
            OneSignal.User.pushSubscription.id else ""
        val model     = Build.MODEL

        if (isRemember) {
            if (UserSession.instance == null) UserSession.instance = UserSession()
            // The instance was created above when missing, so this check only repeats that guard
            // before the login call.
            UserSession.instance!!.login(this, name, pass, lat, lon, playerId,
                model, ipAddress, deviceId, false, LoginResultListener(this, 22))
        } else {
            // A missing key yields null, and Kotlin's nullable equals returns false for it, so the
            // app goes to MainActivity. The flags clear the existing task so LoginActivity starts
            // fresh.
            if (AppConfig.getInstance().settings["login_on_startup_online"]
                    .equals("yes", ignoreCase = true)) {
                startActivity(Intent(this, LoginActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or
                        Intent.FLAG_ACTIVITY_CLEAR_TASK })
                finish()
            } else {
                MainActivity.startMainActivity(this, 0)
                finish()
            }
        }
    }

    fun checkForAppUpdate() {
        // Runs only when "check_for_app_update" equals "Yes", in any case; any other value or a
        // missing key goes straight to the permission checks.
        if (AppConfig.getInstance().settings["check_for_app_update"]
                .equals("Yes", ignoreCase = true)) {
            // launchWhenResumed suspends the block while the activity is not resumed, so the delay
            // and the request run only in the foreground.
            lifecycleScope.launchWhenResumed {
                delay(splashDelayMs.toLong())
                // Chooses between the server version check via SplashForceUpdateCallback and the
                // in-app update flow.
                if (AppConfig.getInstance().settings["version_specific_force_update"]
                        .equals("Yes", ignoreCase = true)) {
                    val u = StringHelper.buildUrl(serverConfig.baseUrl, serverConfig.apiPath,
                        "CheckAppVersionUpdate")
                    val p = hashMapOf<String, String>()
                    p["company_code"] = CompanyCodeProvider.getCompanyCode()
                    p["app_type"]    = "android"
                    p["version_no"]  = "112"
                    ApiClient.request(this@SplashActivity, u, p, false,
                        "SplashActivity", "CheckAppVersionUpdate",
                        SplashForceUpdateCallback(this@SplashActivity))
                } else {
                    checkInAppUpdate(this@SplashActivity)
                }
            }
        } else {
            checkStartupPermissions()
        }
    }

    fun checkStartupPermissions() {
        // A missing key defaults to "No", which skips the location path.
        val requestLoc = AppConfig.getInstance().settings["request_location_on_startup"] ?: "No"
        if (requestLoc.equals("Yes", ignoreCase = true)) {
            // Location services off leads to an explanatory dialog; otherwise the notification
            // permission is asked first. Only when both are satisfied does requestLocation run.
            if (!NumberFormatter.isLocationEnabled(this)) {
                showPermissionDialog(PermissionMessages.getLocationPermissionMessage(3, false))
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                // Asked only on API 33 and above when not already granted; the answer arrives in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 2350)
            } else {
                requestLocation()
            }
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, "android.permission.POST_NOTIFICATIONS") != 0) {
                ActivityCompat.requestPermissions(this, arrayOf("android.permission.POST_NOTIFICATIONS"), 2350)
            } else {
                // Without the location request, login runs with empty coordinates once the
                // notification permission is settled.
                loginAndProceed("", "")
            }
        }
    }

    /**
     * Sends three requests one after another without waiting between them, so their replies may
     * arrive in any order. The first two use the application context and the overload without a
     * boolean flag.
     */
    fun loadStartupData() {
        val currencyUrl = StringHelper.buildUrl(serverConfig.baseUrl,
            serverConfig.apiPath, "Currency")
        val c = MapUtils.mapOf("userid", "countries")
        c["company_code"] = CompanyCodeProvider.getCompanyCode()
        ApiClient.request(applicationContext, currencyUrl, c, "SplashActivity",
            "Currency", SplashCurrencyCallback(this))

        val customUrl = StringHelper.buildUrl(serverConfig.baseUrl,
            serverConfig.apiPath, "UserRegistration/get_loc_data")
        // Parameters come from MapUtils.mapOf with company_code added; the "get_countries" tag
        // identifies this request to ApiClient.
        val cf = MapUtils.mapOf("table", "countries", "id", "")
        cf["company_code"] = CompanyCodeProvider.getCompanyCode()
        ApiClient.request(applicationContext, customUrl, cf, "SplashActivity",
            "get_countries", SplashCustomFieldsCallback())

        val shortCodeUrl = StringHelper.buildUrl(serverConfig.baseUrl,
            serverConfig.apiPath, "Setting/master_setting")
        val s = hashMapOf<String, String>()
        s["company_code"] = CompanyCodeProvider.getCompanyCode()
        // Only this request passes the activity itself and the `false` flag;
        // SplashShortCodeCallback receives the reply.
        ApiClient.request(this, shortCodeUrl, s, false,
            "SplashActivity", "Setting/master_setting",
            SplashShortCodeCallback(this))
    }
}
