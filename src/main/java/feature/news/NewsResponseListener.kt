/*
 * Parses a JSON array response from ApiClient into UpdateItem objects, fills the activity's
 * updates list, then asks NewsUpdatesActivity to show them; a JSON error or a network error makes
 * the activity show its empty state instead.
 */
package feature.news

import app.network.ApiClient
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.feature_news.NewsUpdatesActivity
import dates.DateFormatter
import models.UpdateItem
import org.json.JSONArray
import org.json.JSONException

class NewsResponseListener(private val activity: NewsUpdatesActivity) : ApiClient.ApiCallback {

    override fun onStart() {}

    override fun onSuccess(response: String) {
        try {
            // Cleared first so each response replaces the earlier items rather than adding to
            // them.
            activity.updates.clear()
            val responseArray = JSONArray(response)
            for (i in 0 until responseArray.length()) {
                val update = responseArray.getJSONObject(i)
                val newsItem = UpdateItem()
                // getString throws JSONException when a key is absent, so one incomplete item
                // sends the whole response to the catch block.
                newsItem.id = update.getString("id")
                newsItem.mediaType = update.getString("media_type")
                // The type comes from media_type: "video" gives "2", any other value gives "1".
                newsItem.type = if (newsItem.mediaType == "video") "2" else "1"
                newsItem.imageName = update.getString("image_name")
                newsItem.videoName = update.getString("video_name")
                newsItem.title = update.getString("title")
                newsItem.date =
                    DateFormatter.convert(
                        "yyyy-MM-dd",
                        "EEE, dd MMM yyyy",
                        update.getString("news_date")
                    )
                newsItem.description = update.getString("description")
                activity.updates.add(newsItem)
            }
            NewsUpdatesActivity.showUpdates(activity)
        } catch (e: JSONException) {
            e.printStackTrace()
            activity.showEmptyState()
        }
    }

    override fun onError(error: VolleyError) {
        activity.showEmptyState()
    }
}
