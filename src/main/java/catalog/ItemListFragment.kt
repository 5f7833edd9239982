/*
 * A fragment that builds its list layout in code and fills it on demand. onCreateView stacks a
 * RecyclerView, an empty-state label and a spinner in a FrameLayout, and showItems changes the
 * items list and refreshes the adapter and the label. The views are released in onDestroyView
 * while items is kept, so results that arrive later still land in the list.
 */
package catalog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A plain list screen: a spinner while loading, then one text row per item. Results arrive
 * through ClickAction kind 2, which calls [showItems] or shows the error.
 */
open class ItemListFragment : Fragment() {
    val items = ArrayList<Any?>()
    var progressBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null
    var emptyView: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        val root = FrameLayout(context)
        recyclerView = RecyclerView(context).apply {
            layoutManager = LinearLayoutManager(context)
            adapter = RowAdapter()
        }
        emptyView = TextView(context).apply { text = "No items"; gravity = Gravity.CENTER; visibility = View.GONE }
        progressBar = ProgressBar(context)
        // Later children draw on top in a FrameLayout; -1 is MATCH_PARENT and -2 WRAP_CONTENT, so
        // the list and the label fill the frame and the spinner sits centred over them.
        root.addView(recyclerView, FrameLayout.LayoutParams(-1, -1))
        root.addView(emptyView, FrameLayout.LayoutParams(-1, -1))
        root.addView(progressBar, FrameLayout.LayoutParams(-2, -2, Gravity.CENTER))
        return root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        progressBar = null
        recyclerView = null
        emptyView = null
    }

    /** Shows [list]: appended to the rows already shown when [append], otherwise replacing them. */
    fun showItems(list: List<Any?>, append: Boolean) {
        // With append false, an empty list clears the rows and reveals the No items label; with
        // append true the existing rows stay, so 3 shown plus 2 new gives 5.
        if (!append) items.clear()
        items.addAll(list)
        recyclerView?.adapter?.notifyDataSetChanged()
        emptyView?.visibility = if (items.isEmpty()) View.VISIBLE else View.GONE
    }

    inner class RowAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun getItemCount() = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
            object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false)
            ) {}

        /**
         * Each row shows the item's toString, and a null item becomes empty text.
         */
        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder.itemView as TextView).text = items[position]?.toString() ?: ""
        }
    }
}
