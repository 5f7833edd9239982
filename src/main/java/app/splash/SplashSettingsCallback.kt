/*
 * Merges the server settings into AppConfig, derives the bucket and CDN image paths from them, and
 * then picks the next splash step. In POS mode it hides every gold-rate display and logs in
 * straight away; otherwise it downloads the rate database. Parse and network errors both open the
 * server switch dialog.
 */
package app.splash

import app.lifecycle.CompanyCodeProvider
import app.network.ApiClient
import app.pos.JewelPosMode
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_splash.SplashActivity
import org.json.JSONArray
import org.json.JSONException
import java.util.Locale

class SplashSettingsCallback(
    val activity: SplashActivity
) : ApiClient.ApiCallback {

    override fun onStart() = Unit

    override fun onSuccess(response: String) {
        try {
            // Only the first object in the array is read, and an empty array throws, which leads
            // to the server switch dialog.
            val settingsObject = JSONArray(response).getJSONObject(0)
            var index = 0
            // Each key is copied into the existing settings map as text, so keys left over from an
            // earlier load stay unless the server overwrites them.
            while (index < settingsObject.length()) {
                val key = settingsObject.names()?.getString(index)
                if (key != null) {
                    AppConfig.getInstance().settings[key] = settingsObject.get(key).toString()
                }
                index++
            }

            // The bucket named "cdn.example" gets a "/demo" suffix; any other value is used as it
            // is. Without the key, screenshotBucket keeps whatever value it had before.
            if (AppConfig.getInstance().settings.containsKey("screenshot_bucket_name")) {
                if (AppConfig.getInstance().settings["screenshot_bucket_name"]
                        .equals("cdn.example", ignoreCase = true)
                ) {
                    AppConfig.getInstance().screenshotBucket = AppConfig.getInstance().settings["screenshot_bucket_name"] + "/" +
                        "DEMO".lowercase(Locale.getDefault())
                } else {
                    AppConfig.getInstance().screenshotBucket = AppConfig.getInstance().settings["screenshot_bucket_name"]
                }
            }
            // The app's uploads go to the same bucket, each under its "/uploads/..." folder.
            AppConfig.getInstance().baseUrl = AppConfig.getInstance().screenshotBucket
            AppConfig.getInstance().uploadBaseUrl = AppConfig.getInstance().screenshotBucket

            if (AppConfig.getInstance().settings.containsKey("identity_pool_id")) {
                // The identity pool id is read but not stored.
                AppConfig.getInstance().settings["identity_pool_id"]
            }

            // A missing cdn setting becomes an empty string, so the paths below are left relative.
            var cdnUrl = AppConfig.getInstance().settings["cdn"]
            if (cdnUrl == null) {
                cdnUrl = ""
            } else {
                cdnUrl = cdnUrl.trim()
            }

            // No separator is added, so the cdn value must end with "/". For example, a cdn of
            // "host/" yields "host/uploads/branding_image/android/".
            AppConfig.getInstance().brandingImageUrl = "${cdnUrl}uploads/branding_image/android/"
            AppConfig.getInstance().brandingVideoUrl = "${cdnUrl}uploads/branding_video/android/"
            AppConfig.getInstance().popupImageUrl = "${cdnUrl}uploads/home_screen_popups_uploads/"
            AppConfig.getInstance().featuredImageUrl = "${cdnUrl}uploads/branding_image/featured/"
            AppConfig.getInstance().smallImageUrl = "${cdnUrl}uploads/design_uploads/small_image/"
            AppConfig.getInstance().thumbImageUrl = "${cdnUrl}uploads/design_uploads/thumb_image/"
            AppConfig.getInstance().largeImageUrl = "${cdnUrl}uploads/design_uploads/large_image/"
            AppConfig.getInstance().zoomImageUrl = "${cdnUrl}uploads/design_uploads/zoom_image/"
            AppConfig.getInstance().imageBaseUrl = "${cdnUrl}uploads/design_uploads/large_image/"
            AppConfig.getInstance().defaultSort = AppConfig.getInstance().settings["default_sort"]
            CompanyCodeProvider.statusBarColorMode = AppConfig.getInstance().settings["app_statusbar_color_mode"]

            // The four gold-rate flags are forced to "No" after the server values are merged, so
            // POS mode overrides whatever the server sent.
            if (JewelPosMode(activity).isEnabled()) {
                AppConfig.getInstance().settings["show_gold_rate_in_app"] = "No"
                AppConfig.getInstance().settings["show_gold_rate_homescreen_bar"] = "No"
                AppConfig.getInstance().settings["show_gold_rate_homescreen_section"] = "No"
                AppConfig.getInstance().settings["show_gold_rate_homescreen_collectionview"] = "No"
                activity.loginAndProceed("", "")
            } else {
                SplashActivity.downloadRateDb(activity)
            }
        } catch (e: JSONException) {
            e.printStackTrace()
            // Any JSON error in the settings, including an empty array, is treated like a server
            // failure.
            SplashActivity.showServerSwitchDialog(activity)
        }
    }

    override fun onError(error: VolleyError) {
        error.printStackTrace()
        SplashActivity.showServerSwitchDialog(activity)
    }
}
