package app.kam.handlers

import android.app.Activity
import android.widget.Toast
import app.network.ApiClient
import app.theme.LoadingDialogManager
import app.theme.ThemeColors
import app.ui.AppConfig
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity
import org.json.JSONObject

/**
 * Answer of JewelkamMultipleItems/multiple_order. The upload loader is closed on every path. On
 * ack "1" the server's message shows, the order listing is marked for a reload and the screen
 * closes; otherwise the message shows and the buttons are enabled again so the user can retry.
 */
class MultipleOrderResponseHandler(private val activity: CreateKamMultiOrderActivity) : ApiClient.ApiCallback {
    override fun onStart() {}

    override fun onSuccess(response: String) {
        LoadingDialogManager.getInstance().dismiss(activity)
        try {
            val json = JSONObject(response)
            val message = json.optString("msg", json.optString("data"))
            if (json.optString("ack") == "1") {
                if (message.isNotEmpty()) ThemeColors.showToast(activity, Toast.LENGTH_LONG, message)
                activity.orderItems.clear()
                AppConfig.getInstance().needsOrderRefresh = true
                activity.setResult(Activity.RESULT_OK)
                activity.finish()
                return
            }
            ThemeColors.showToast(activity, Toast.LENGTH_LONG, message.ifEmpty { activity.getString(R.string.problem_in_connection) })
        } catch (e: Exception) {
            e.printStackTrace()
            ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.problem_in_connection))
        }
        activity.setButtonsEnabled(true)
    }

    override fun onError(error: VolleyError) {
        LoadingDialogManager.getInstance().dismiss(activity)
        ThemeColors.showToast(activity, Toast.LENGTH_LONG, activity.getString(R.string.problem_in_connection))
        activity.setButtonsEnabled(true)
    }
}
