/*
 * Handles the user's login session: it posts credentials to the Login endpoint, turns the JSON
 * reply into the shared AppConfig login data and several preference stores, checks account status
 * flags, and tears everything down on logout. UserPrefs reads values back from that login data
 * with per-key defaults, so fields written in LoginListener.onSuccess become visible through
 * getValue and getConfigValue. Login results reach the caller only as ResultCallback status
 * strings such as "SUCCESS", "API_ERROR", "NOT_REGISTERED", "ACTION_EXPIRED", "API_CRASH" and
 * "VOLLEY_ERROR". logout clears the stores that login fills, then routes either to the login
 * screen or to home.
 */
package app.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.Base64
import android.widget.Toast
import app.base.PreferenceStore
import app.callbacks.ExpiredActionHandler
import app.callbacks2.ResultCallback
import server.config.ApiConfig
import app.lifecycle.CompanyCodeProvider
import app.network.ApiClient
import prefs.AppPreferences
import app.pos.JewelPosMode
import app.prefs.PrefsStore
import app.theme.AlertBuilder
import app.theme.ThemeColors
import com.android.volley.Request
import com.android.volley.VolleyError
import com.freshchat.consumer.sdk.Freshchat
import com.evravan.jewelflowpro.common.models.PriceMultiplier
import com.evravan.jewelflowpro.feature_account.LoginActivity
import com.evravan.jewelflowpro.feature_home.MainActivity
import java.net.NetworkInterface
import java.nio.charset.StandardCharsets
import java.util.Collections
import org.json.JSONException
import org.json.JSONObject

class UserSession {

    class UserPrefs {
        fun getUserId(): String = resolveSetting(this,"user_id")
        /**
         * A logged-in user with an empty stored type resolves to "16", so matches only if the
         * karigar role id setting is "16". A null setting never equals the resolved string.
         */
        fun isKarigar(): Boolean =
            resolveSetting(this,"userType") == AppConfig.getInstance().settings["user_role_id_for_karigar"]
        // Karigar (craftsman) accounts work only on KAM orders, so after login they open the KAM
        // order listing instead of the catalogue.
        fun isKamUser(): Boolean = isKarigar()

        companion object {
            @JvmStatic fun isLoggedIn(): Boolean = AppConfig.getInstance().loginData["is_logged_in"] == "1"
            @JvmStatic fun getUserType(): String = getSetting("userType", "16")
            @JvmStatic fun getClientType(): String = getSetting("client_type", "1")

            // Returns default both when the key is absent and when its stored value is the empty
            // string.
            @JvmStatic fun getSetting(key: String, default: String): String =
                AppConfig.getInstance().loginData[key].orEmpty().ifEmpty { default }

            // Falls back to a per-key default when the stored user value is empty.
            @JvmStatic fun resolveSetting(session: UserPrefs, key: String): String {
                // The userType and client_type defaults apply only while is_logged_in is not "0".
                // A logged-in user with an empty userType reads "16", and a logged-out one reads
                // "". Unlisted keys fall back to "".
                val default = when (key) {
                    "userType" -> if (getSetting("is_logged_in", "0") != "0") "16" else ""
                    "client_type" -> if (getSetting("is_logged_in", "0") != "0") "1" else ""
                    "show_design", "show_inventory" -> "Yes"
                    "is_cat_allocated", "show_total_amt", "show_material" -> "1"
                    "is_pos_sunmi", "vc_presentor", "store_locator_store_id",
                    "location_id", "is_logged_in", "allow_mycatalogue",
                    "show_wastage", "show_estimate_slip", "first_login",
                    "show_shareimages_option_on_app", "show_shareurl_option_on_app",
                    "show_sharepdf_option_on_app", "show_push_option_on_app",
                    "show_sms_option_on_app", "show_email_option_on_app" -> "0"
                    "screenshot" -> "No"
                    "country_code" -> "+91"
                    else -> ""
                }
                return getSetting(key, default)
            }
        }
    }

    /**
     * Returns false only when it shows a blocking alert. Any status other than "Y" or "E" returns
     * true with no dialog.
     */
    fun checkAccountStatus(ctx: Context, status: String, statusMessage: String): Boolean {
        val prefs: PreferenceStore = AppPreferences(ctx, "valvaro")
        var ok = true
        val hasMsg = statusMessage.isNotEmpty()
        when {
            status.equals("Y", ignoreCase = true) -> {
                ok = false
                AlertBuilder.create(ctx).apply {
                    setMessage("User Inactive", true)
                    setSubtitle(statusMessage, hasMsg)
                    setPositiveButton("DISMISS")
                    cancelable = false
                    iconType = 2
                    dismissListener = AlertBuilder.DismissListener { logout(ctx) } // ActionHandler kind 2: log out on dismiss
                    show()
                }
            }
            status.equals("E", ignoreCase = true) -> {
                // The user_expire flag shows the expiry alert once. The first "E" sets the flag
                // and returns false, and later "E" checks return true without a dialog until the
                // preferences are cleared, for example by logout.
                if (prefs.getBoolean("user_expire", false)) return true
                ok = false
                prefs.putBoolean("user_expire", true)
                AlertBuilder.create(ctx).apply {
                    setMessage("User Expired", true)
                    setSubtitle(statusMessage, hasMsg)
                    setPositiveButton("DISMISS")
                    cancelable = false
                    iconType = 2
                    dismissListener = ExpiredActionHandler(ctx)
                    show()
                }
            }
        }
        return ok
    }

    /**
     * Posts the credentials with device details to the Login endpoint. The reply is handled
     * asynchronously by LoginListener, which reports through callback.
     */
    fun login(
        activity: Activity,
        mobile: String,
        pass: String,
        lat: String,
        lon: String,
        token: String,
        model: String,
        ipaddress: String,
        androidId: String,
        isOtp: Boolean,
        callback: ResultCallback
    ) {
        val config = ApiConfig(activity)
        val url = "${config.baseUrl}${config.apiPath}Login"

        val params = hashMapOf("mobile_no" to mobile).apply {
            // The same value is sent as "otp" or as "password", so one argument serves both login
            // modes.
            put(if (isOtp) "otp" else "password", pass)
            put("login_from", "android_mobile")
            put("lat", lat)
            put("long", lon)
            put("device_token", token)
            put("device_model", model)
            put("device_ip", ipaddress)
            put("company_code", CompanyCodeProvider.getCompanyCode())
            put("device_id", androidId)
            put("version_no", "2024.6")
            put("build_no", "112")
        }

        ApiClient.request(activity, url, params, 200000, Request.Method.POST, false, "Common", "Login", LoginListener(activity, mobile, callback, this@UserSession))
    }

    private class LoginListener(
        private val activity: Activity,
        private val username: String,
        private val callback: ResultCallback,
        private val session: UserSession
    ) : ApiClient.ApiCallback {

        override fun onStart() {
        }

        override fun onSuccess(response: String) {
            val ctx: Context = activity

            try {
                val json = JSONObject(response)

                // A reply without full_name is a failure, checked in this order: an "expired"
                // action, then ack "3" for an unregistered number, otherwise API_ERROR with the
                // server's error text or a fixed fallback.
                if (!json.has("full_name")) {
                    if (json.has("action") && json.getString("action").equals("expired", ignoreCase = true)) {
                        // getString throws when error is missing, which reaches the JSONException
                        // handler and reports API_CRASH instead.
                        callback.onResult("ACTION_EXPIRED", json.getString("error"))
                        return
                    }

                    val message = if (json.has("error")) json.getString("error")
                    else "Server error, Please try after some time"

                    if (json.has("ack")) {
                        if (json.getString("ack") == "3") {
                            callback.onResult("NOT_REGISTERED", json.getString("error"))
                            return
                        }
                    }

                    callback.onResult("API_ERROR", message)
                    return
                }

                var offlineStatus = "No"
                val map = mutableMapOf<String, String>()

                // Copies each top-level field as a string, with optString turning nested objects
                // or arrays into their JSON text. password, price_multiplier and offline_status
                // are skipped here and handled below. user_type and user_role both land under
                // "userType", with user_type preferred when both exist.
                for (i in 0 until json.length()) {
                    val key = json.names()?.getString(i)
                    if (key == null) continue

                    when {
                        key.equals("password", true) -> continue
                        key.equals("price_multiplier", true) -> continue
                        key.equals("offline_status", true) -> {
                            offlineStatus = json.optString("offline_status", "No")
                            continue
                        }
                        key.equals("user_type", true) || key.equals("user_role", true) -> {
                            val userType = if (json.has("user_type")) json.getString("user_type")
                            else if (json.has("user_role")) json.getString("user_role")
                            else ""
                            map["userType"] = userType
                        }
                        else -> map[key] = json.optString(key)
                    }
                }

                // Karigar accounts get offline mode off and past orders and store editing hidden,
                // overriding whatever the server sent.
                if (map["userType"] == AppConfig.getInstance().settings["user_role_id_for_karigar"]) {
                    offlineStatus = "No"
                    map["show_past_order"] = "0"
                    map["store_locator_edit_store"] = "0"
                }

                // first_login is forced to "0" unless the has_user_preferences setting is "1".
                if (!AppConfig.getInstance().settings["has_user_preferences"].equals("1", ignoreCase = true)) {
                    map["first_login"] = "0"
                }

                map["is_logged_in"] = "1"
                if (!map.containsKey("show_material")) map["show_material"] = "1"

                // Clearing first means no key from a previous user's login survives into this one.
                AppConfig.getInstance().loginData.clear()
                AppConfig.getInstance().loginData.putAll(map)

                val appPrefs: PreferenceStore = AppPreferences(ctx, "valvaro")
                appPrefs.putString("offline_status", offlineStatus)

                // Each entry needs price_to, price_from and multiply_value. One missing field
                // throws and ends in API_CRASH after loginData has already been replaced.
                if (json.has("price_multiplier")) {
                    val list = mutableListOf<PriceMultiplier>()
                    val arr = json.getJSONArray("price_multiplier")
                    for (i in 0 until arr.length()) {
                        val obj = arr.getJSONObject(i)
                        list.add(
                            PriceMultiplier().apply {
                                priceTo = obj.getString("price_to")
                                priceFrom = obj.getString("price_from")
                                multiplyValue = obj.getString("multiply_value")
                            }
                        )
                    }
                    appPrefs.putString("price_multiplier", appPrefs.gson().toJson(list))
                }

                CartStore.restore(json)
                appPrefs.putString("0", "1")

                appPrefs.putString("name", username)

                // ---- Password storage (Base64 decode) ----
                val finalPassword = if (json.has("password")) {
                    // The password arrives Base64-encoded and is decoded as UTF-8 and trimmed. An
                    // absent field stores "".
                    String(Base64.decode(json.getString("password"), Base64.DEFAULT), StandardCharsets.UTF_8).trim()
                } else ""
                appPrefs.putString("pass", finalPassword)

                // ---- Vendor ids ----
                if (json.has("vendor_id") && json.getString("vendor_id").isNotEmpty()) {
                    AppConfig.getInstance().vendorIds.add(json.getString("vendor_id"))
                }

                if (json.has("selected_design_status_master")) {
                    AppConfig.getInstance().settings["selected_design_status_master"] =
                        json.getString("selected_design_status_master")
                }
                if (json.has("selected_inventory_status_master")) {
                    AppConfig.getInstance().settings["selected_inventory_status_master"] =
                        json.getString("selected_inventory_status_master")
                }

                // Unlike the fields above, this key is read without a has() check, so a reply
                // lacking it ends in API_CRASH.
                AppConfig.getInstance().settings["cart_operation_based_on_session"] =
                    json.getString("cart_operation_based_on_session")

                FreshchatUserSync.updateFreshchatUser(activity.applicationContext)

                val posPrefs: PreferenceStore = JewelPosMode(activity)
                posPrefs.putString(
                    "sb_jewelpos_server_url",
                    AppConfig.getInstance().settings["offline_pos_ip"] ?: ""
                )

                // ---- Session / user ----
                AppConfig.getInstance().sessionId = AppPreferences(activity, "valvaro").getSessionId()
                AppConfig.getInstance().sessionName = AppPreferences(activity, "valvaro").getString("sessionname", "")
                AppConfig.getInstance().companyId = AppPreferences(activity, "valvaro").getCompanyId()
                AppConfig.getInstance().branchId = AppPreferences(activity, "valvaro").getBranchId()

                // ---- Sessions in cart ----
                val sessionsInCart = json.optJSONObject("in_cart_id_dm_session")
                // The keys of in_cart_id_dm_session form the set of sessions that still have cart
                // entries. A missing object gives an empty set.
                val sessionIds = mutableSetOf<String>().apply {
                    sessionsInCart?.keys()?.asSequence()?.let { addAll(it) }
                }

                // ---- Reset session if it is not among the cart sessions ----
                if (AppConfig.getInstance().sessionId != "0" && !sessionIds.contains(AppConfig.getInstance().sessionId)) {
                    // Clears the stored session kind, name, store and cart when the current
                    // session id is neither "0" nor one of those keys. For example, id "5" with
                    // cart keys "3" and "7" is reset, while "5" among the keys is kept.
                    AppPreferences(ctx, "valvaro").apply {
                        setSessionKind("0")
                        setSessionName("")
                        setStoreId("")
                        setCartId("")
                    }
                }
                // ---- Final UI ----
                ThemeColors.showToast(ctx, Toast.LENGTH_LONG, "Welcome " + map["full_name"])

                // Creates the shared AccountSession when none exists yet, so an instance is there
                // before reset is called.
                if (AccountSession.instance == null) {
                    AccountSession.instance = AccountSession()
                }
                AccountSession.reset(ctx)

                callback.onResult("SUCCESS", "")

            } catch (e: JSONException) {
                // Any malformed or incomplete reply lands here. Fields written before the failing
                // read stay written.
                e.printStackTrace()
                callback.onResult("API_CRASH", "Something went wrong")
            }
        }

        override fun onError(error: VolleyError) {
            // Every network-level failure maps to the same status and message, whatever the Volley
            // error was.
            callback.onResult("VOLLEY_ERROR", "Something went wrong, please try again later.")
        }
    }

    companion object {
        /**
         * A single shared UserPrefs passed to resolveSetting by both lookup helpers below.
         */
        @JvmField val prefs = UserPrefs()

        @JvmField
        var instance: UserSession? = null

        @JvmStatic
        fun getIpAddress(): String {
            try {
                Collections.list(NetworkInterface.getNetworkInterfaces()).forEach { intf ->
                    Collections.list(intf.inetAddresses).forEach { addr ->
                        if (!addr.isLoopbackAddress) {
                            val sAddr = addr.hostAddress
                            if (sAddr != null && sAddr.indexOf(':') < 0) return sAddr
                        }
                    }
                }
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            return ""
        }

        @JvmStatic
        fun getConfigValue(key: String) = UserPrefs.resolveSetting(prefs, key)

        /** The logged-in user's value for [key] (same as [getConfigValue]). */
        @JvmStatic
        fun getValue(key: String) = UserPrefs.resolveSetting(prefs, key)

        @JvmStatic
        fun logout(context: Context) {
            val prefs = AppPreferences(context, "valvaro")
            prefs.clear()
            JewelPosMode(context).clear()
            AppConfig.getInstance().loginData.clear()
            PrefsStore(context, "valvaro_push_notification").clear()
            CartStore.items.clear()
            CartStore.lines.clear()
            AppConfig.getInstance().cartKey = ""
            if (AccountSession.instance == null) {
                AccountSession.instance = AccountSession()
            }
            AccountSession.reset(context)
            AppConfig.getInstance().lastSyncTime = 0L
            AppConfig.getInstance().lastFetchTime = 0L
            AppConfig.getInstance().userHistory?.clear()
            AppConfig.getInstance().recentItems?.clear()
            AppConfig.getInstance().vendorIds?.clear()
            try {
                val appCtx = context.applicationContext
                // Failures while resetting the chat user are printed and ignored, so the rest of
                // logout and the navigation still run.
                try {
                    Freshchat.resetUser(appCtx)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // When "login_on_startup_online" is "yes", the login screen opens on a cleared task
            // and the calling activity is finished. Otherwise MainActivity.startHomeCleared takes
            // over.
            if (AppConfig.getInstance().settings["login_on_startup_online"].equals("yes", ignoreCase = true)) {
                val i = Intent(context, LoginActivity::class.java)
                i.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK
                context.startActivity(i)
                (context as Activity).finish()
            } else {
                MainActivity.startHomeCleared(context)
            }
        }
    }
}
