/*
 * Builds a crash report for one throwable and posts it to the CrashLog endpoint. submit gathers
 * memory, OS and hardware details, the user id and stored name, the exception's class, message and
 * stack trace, and the session id. It packs them into a CrashLog, converts that to JSON with Gson,
 * and flattens the JSON into string form fields for ApiClient. The nested listener only logs the
 * outcome.
 */
package app.crash

import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.provider.Settings
import android.util.Log
import app.network.ApiClient
import prefs.AppPreferences
import app.ui.AppConfig
import app.ui.UiHelper
import app.ui.UserSession
import app.text.StringHelper
import server.config.ApiConfig
import com.android.volley.VolleyError
import com.google.gson.Gson
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity
import java.io.PrintWriter
import java.io.StringWriter
import java.util.Locale
import org.json.JSONObject

class CrashReportSubmitter(private val activity: CrashActivity, private val throwable: Throwable) {

    /**
     * The outcome goes only to logcat or stderr; a failed upload is dropped and never retried.
     */
    private class CrashReportListener : ApiClient.ApiCallback {
        override fun onStart() {
        }

        override fun onSuccess(response: String?) {
            Log.i("submitCrashReport", response ?: "null")
        }

        override fun onError(error: VolleyError?) {
            error?.printStackTrace()
        }
    }

    fun submit() {
        val gson = Gson()

        val actManager =
            activity.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        val memInfo = ActivityManager.MemoryInfo()
        actManager.getMemoryInfo(memInfo)
        val totalMemBytes = memInfo.totalMem
        val availMemBytes = memInfo.availMem
        // Converts bytes to gibibytes: 4294967296 total bytes divided by 1073741824 gives 4.0,
        // which is formatted below as "4.00".
        val totalMemGb = totalMemBytes / 1073741824.0f
        val availMemGb = availMemBytes / 1073741824.0f

        val osVersion = Build.VERSION.SDK_INT.toString()
        val deviceID = Settings.Secure.getString(
            activity.contentResolver,
            Settings.Secure.ANDROID_ID
        )
        val deviceModel = Build.MODEL
        val deviceName = Build.DEVICE
        val deviceManufacturer = Build.MANUFACTURER
        val deviceType =
            if (UiHelper.isTablet(activity)) "Tab" else "Mobile"
        // Uses the device locale, so the decimal mark may be a comma, as in "4,00".
        val deviceTotalRAM = String.format(Locale.getDefault(), "%.2f", totalMemGb)
        val deviceFreeRAM = String.format(Locale.getDefault(), "%.2f", availMemGb)

        val userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id")
        val userName = AppPreferences(activity, "valvaro").getString("name", "")

        val exceptionName = throwable.javaClass.simpleName
        // A null message becomes the text "null" rather than an empty value.
        val reason = throwable.message.toString()

        // Captures the full printStackTrace output, causes included, as one string.
        val stringWriter = StringWriter()
        val printWriter = PrintWriter(stringWriter)
        throwable.printStackTrace(printWriter)
        printWriter.flush()
        val stackTraceString = stringWriter.toString()

        val utmSessionId = AppConfig.getInstance().uuid

        val crashLog = CrashLog(
            osVersion,
            deviceID,
            deviceModel,
            deviceName,
            deviceManufacturer,
            deviceType,
            deviceTotalRAM,
            deviceFreeRAM,
            userId,
            userName, exceptionName, reason, stackTraceString, utmSessionId
        )
        val jsonString = gson.toJson(crashLog)

        // Reparsing Gson's output lets every JSON key be iterated here without naming each field
        // again.
        val jsonObject = JSONObject(jsonString)

        val callback: ApiClient.ApiCallback = CrashReportListener()
        // The report's JSON fields are posted as form fields through the app's ApiClient.
        val params = HashMap<String, String>()
        // optString turns each value into text. Every CrashLog field is a String, so the form
        // fields keep the JSON values as they are.
        jsonObject.keys().forEach { params[it] = jsonObject.optString(it) }
        val config = ApiConfig(activity)
        val url = StringHelper.buildUrl(config.baseUrl, config.apiPath, "CrashLog")
        ApiClient.request(activity, url, params, 50000, 1, false, "CrashReportSubmitter", "CrashLog", callback)
    }
}
