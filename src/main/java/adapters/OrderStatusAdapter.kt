package adapters

import android.annotation.SuppressLint
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.theme.ThemeColors
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.KamOrderStatus

/**
 * The status tabs of the KAM order listing: each shows its name and order count, in its badge
 * colours when the server marks it selected ("1") and plain otherwise. A tap hands the position to
 * onClick, which selects that status and reloads the orders.
 */
class OrderStatusAdapter(
    @JvmField var items: ArrayList<KamOrderStatus>,
    private val onClick: (Any?) -> Any?
) : RecyclerView.Adapter<OrderStatusAdapter.StatusViewHolder>() {

    inner class StatusViewHolder(val label: TextView) : RecyclerView.ViewHolder(label) {
        init {
            label.setOnClickListener {
                val position = bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) onClick(position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StatusViewHolder =
        StatusViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.kam_status_tab, parent, false) as TextView)

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: StatusViewHolder, position: Int) {
        val status = items[position]
        holder.label.text = "${status.orderStatus} (${status.orderCount})"
        val selected = status.isSelected == "1"
        val bg = GradientDrawable()
        bg.cornerRadius = 40f
        if (selected) {
            bg.setColor(parse(status.badgeBgColor, ThemeColors.getColor("btn_primary_color")))
            holder.label.setTextColor(parse(status.badgeFgColor, ThemeColors.getColor("btn_primary_foreground_color")))
        } else {
            bg.setColor(ThemeColors.getColor("kam_cell_bg_color"))
            bg.setStroke(2, ThemeColors.getColor("kam_cell_title_fg_color"))
            holder.label.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        }
        holder.label.background = bg
    }

    override fun getItemCount(): Int = items.size

    /** A colour sent by the server; "0", empty or unparsable text gives the fallback. */
    private fun parse(color: String, fallback: Int): Int =
        if (color.isEmpty() || color == "0") fallback else try { ThemeColors.parseColor(color) } catch (e: Exception) { fallback }
}
