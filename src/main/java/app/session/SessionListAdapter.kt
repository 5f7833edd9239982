/*
 * Lists SessionInfo rows in a RecyclerView, showing each labelled field only when it has text. It
 * marks with a check the row whose id equals the session id held in AppPreferences. Row taps go
 * through setOnItemClick to a ClickAction built from this adapter. setItems refills the list
 * passed to the constructor in place, so the caller's list changes too.
 */
package app.session

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.account.callbacks.ClickAction
import app.ui.binding.SessionItemBinding
import app.ui.extensions.hide
import app.ui.extensions.setOnItemClick
import app.ui.extensions.setVisible
import app.ui.extensions.show
import cart2.CartSessionCallback
import com.evravan.jewelflowpro.common.models.SessionInfo
import prefs.AppPreferences

class SessionListAdapter(
    val items: ArrayList<SessionInfo>,
    listener: CartSessionCallback
) : RecyclerView.Adapter<SessionListAdapter.SessionViewHolder>() {

    /**
     * The CartSessionCallback is kept only as a SessionAdapterMarker, so it must implement that
     * interface for this assignment to compile.
     */
    val listener: SessionAdapterMarker = listener

    inner class SessionViewHolder(val binding: SessionItemBinding) :
        RecyclerView.ViewHolder(binding.root) {

        init {
            binding.llSessionItem.setOnItemClick(this) { position ->
                // A tap opens the session options sheet (ClickAction kind 9).
                ClickAction(this@SessionListAdapter, 9)(position)
            }
        }

        /**
         * A null or empty value hides the view rather than showing a bare label; "Surat" with
         * prefix "City: " shows "City: Surat".
         */
        fun bindText(view: TextView, value: String?, prefix: String) {
            if (!value.isNullOrEmpty()) {
                view.show()
                view.text = "$prefix$value"
            } else {
                view.hide()
            }
        }
    }


    @SuppressLint("NotifyDataSetChanged")
    fun setItems(cartSessionItems: ArrayList<SessionInfo>) {
        items.clear()
        items.addAll(cartSessionItems)
        notifyDataSetChanged()
    }



    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(
        holder: SessionViewHolder,
        position: Int
    ) {
        val item = items[position]
        val binding = holder.binding

        holder.bindText(binding.textViewTitle, item.sessionName, "Session: ")
        holder.bindText(binding.tvDistributor, item.distributorName, "Distributor: ")
        holder.bindText(binding.tvRetailer, item.name, "Retailer: ")
        holder.bindText(binding.tvCity, item.city, "City: ")
        holder.bindText(binding.tvContactPersonName, item.contactPersonName, "Contact Person: ")
        holder.bindText(binding.tvContentPersonNumber, item.contactPersonNumber, "Contact Person Number: ")
        holder.bindText(binding.tvCreatedBy, item.createdBy, "Created By: ")

        // A new AppPreferences is built on each bind, and the check is visible only when item.id
        // equals the stored session id.
        binding.textSessionChecked.
        setVisible(
            item.id == AppPreferences(
                binding.root.context,
                "valvaro"
            ).getSessionId()
        )


    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SessionViewHolder {
        // attachToParent is false because the RecyclerView attaches the row view itself.
        val binding = SessionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SessionViewHolder(binding)

    }

    /**
     * Marker type with no members, used as the declared type of listener.
     */
    interface SessionAdapterMarker


}
