/*
 * Fills the notification screen's list from the server reply. onSuccess accepts either a bare JSON
 * array or an object, copies each entry into activity.notifications and refreshes the recycler
 * view's adapter; parse failures and network errors both show the notifications_failed toast.
 */
package callbacks

import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.network.ApiClient
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_notification.NotificationList
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * Answer of the "nList" request: the notifications (a JSON array, or an object holding one under
 * "notifications" or "data") replace the screen's list, which its adapter then shows.
 */
class NotificationCallback(private val activity: NotificationList) : ApiClient.ApiCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            val trimmed = response.trim()
            // Only a reply that starts with [ after trimming is read as an array; anything else
            // must parse as a JSON object, or JSONException is thrown.
            val array = if (trimmed.startsWith("[")) {
                JSONArray(trimmed)
            } else {
                val json = JSONObject(trimmed)
                if (json.has("error")) {
                    Toast.makeText(activity, json.getString("error"), Toast.LENGTH_LONG).show()
                    return
                }
                // notifications is tried before data, and an object with neither yields an empty
                // array, which clears the list.
                json.optJSONArray("notifications") ?: json.optJSONArray("data") ?: JSONArray()
            }
            activity.notifications.clear()
            for (i in 0 until array.length()) {
                activity.notifications.add(array.getJSONObject(i))
            }
            // The adapter is looked up by id, and the ?. chain skips the refresh when the view or
            // its adapter is absent.
            activity.findViewById<RecyclerView>(R.id.recycler_view_notifications)?.adapter?.notifyDataSetChanged()
        } catch (e: JSONException) {
            Toast.makeText(activity, R.string.notifications_failed, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onError(error: VolleyError) {
        Toast.makeText(activity, R.string.notifications_failed, Toast.LENGTH_SHORT).show()
    }
}
