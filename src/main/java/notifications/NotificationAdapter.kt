/*
 * Binds each notification to a row_notification layout. Each holder looks up its four views once.
 * onBindViewHolder fills them from the item's JSON fields and shows the image view only when an
 * image address is given, loading it with Glide.
 */
package notifications

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.evravan.jewelflowpro.R
import org.json.JSONObject

/**
 * Rows of the notification list: title, message, date and, when the notification has one, its
 * image. Each item is the notification's JSON object as the "nList" answer gives it.
 */
class NotificationAdapter(private val notifications: List<Any>) :
    RecyclerView.Adapter<NotificationAdapter.Holder>() {

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.requireViewById(R.id.notification_row_title)
        val message: TextView = view.requireViewById(R.id.notification_row_message)
        val date: TextView = view.requireViewById(R.id.notification_row_date)
        val image: ImageView = view.requireViewById(R.id.notification_row_image)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(R.layout.row_notification, parent, false))

    override fun getItemCount(): Int = notifications.size

    override fun onBindViewHolder(holder: Holder, position: Int) {
        // An item that is not a JSONObject binds as an empty object. Every field then reads as ""
        // and the image is hidden, so the bind does not throw.
        val item = notifications[position] as? JSONObject ?: JSONObject()
        holder.title.text = item.optString("title")
        // The text of "message" is shown when it is present, otherwise "body"; for example
        // {"body":"Hi"} shows "Hi".
        holder.message.text = item.optString("message", item.optString("body"))
        holder.date.text = item.optString("date")
        val image = item.optString("image")
        if (image.isNotEmpty()) {
            holder.image.visibility = View.VISIBLE
            Glide.with(holder.image).load(image).into(holder.image)
        } else {
            // Visibility is set in both branches so a recycled row does not keep an earlier row's
            // image view visible.
            holder.image.visibility = View.GONE
        }
    }
}
