/*
 * Hosts a wrapping list of chips inside a FrameLayout for FinalizeOrderActivity. initRecyclerView
 * must run first: it builds the RecyclerView with a Flexbox row-wrap layout, installs
 * ChipItemAnimator and calls refresh, and refresh does nothing while no RecyclerView exists.
 * addChips turns labels into JfChip objects styled from ThemeColors, while showStartIcons and
 * setChipListener change state that is used later. Each of these calls ends in refresh, which
 * creates the ChipListAdapter once over the chips list and afterwards only notifies it.
 */
package ui.chip

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.chip.ui.ChipListAdapter
import app.handlers.ItemRemovalCallback
import app.theme.ThemeColors
import app.ui.extensions.dpToPx
import com.google.android.flexbox.FlexboxLayoutManager
import com.evravan.jewelflowpro.databinding.ItemChipBinding
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity
import app.work.Logger

class MultiSelectListview(context: FinalizeOrderActivity) : FrameLayout(context, null, 0) {

    private var recyclerView: RecyclerView? = null
    @JvmField var adapter: ChipListAdapter? = null
    private val context: Context = context
    /**
     * Handed to the ChipListAdapter only once, in refresh; later refreshes only call
     * notifyDataSetChanged and never pass a new list.
     */
    @JvmField val chips = ArrayList<JfChip>()

    private val bgColor = ThemeColors.getColor("btn_primary_color")
    private val fgColor = ThemeColors.getColor("btn_primary_foreground_color")
    private val borderColor = ThemeColors.getColor("btn_primary_color")
    private val startIconTint = ThemeColors.getColor("btn_primary_foreground_color")
    private val endIconTint = ThemeColors.getColor("btn_primary_foreground_color")
    private val startIcon = 2131231389
    private val endIcon = 2131231399

    private var startIconVisible = false

    private val layoutFactory = { _: ViewGroup, _: Int ->
        val layout = FrameLayout(context)
        layout.layoutParams = RecyclerView.LayoutParams(-1, -2)
        layout
    }

    private val bindingFactory = { parent: ViewGroup, viewType: Int, viewStub: FrameLayout ->
        val binding = ItemChipBinding.inflate(LayoutInflater.from(parent.context), viewStub as ViewGroup, true)
        Pair(viewStub, binding)
    }

    /**
     * The adapter callback reads this field each time it fires, so assigning a new lambda takes
     * effect without rebuilding the adapter.
     */
    @JvmField var chipSelectListener: (String, Int) -> Unit = { chip, position ->
        // default no-op
    }

    fun initRecyclerView() {
        val rv = RecyclerView(context, null)
        val lp = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        rv.layoutParams = lp
        rv.setHasFixedSize(true)
        rv.isNestedScrollingEnabled = false
        val layoutManager = FlexboxLayoutManager(rv.context).apply {
            flexWrap = com.google.android.flexbox.FlexWrap.WRAP
            flexDirection = com.google.android.flexbox.FlexDirection.ROW
            justifyContent = com.google.android.flexbox.JustifyContent.FLEX_START
        }
        rv.setLayoutManager(layoutManager)
        // 4 dp is converted to pixels and truncated to an Int for all four sides; with
        // clipToPadding off, chips can draw into that padding.
        val paddingInDp = 4.dpToPx().toInt()
        rv.setPadding(paddingInDp, paddingInDp, paddingInDp, paddingInDp)
        rv.clipToPadding = false
        recyclerView = rv
        addView(rv)
        // By this point recyclerView is stored, so the refresh that follows attaches the adapter
        // instead of doing nothing.
        rv.setItemAnimator(ChipItemAnimator(rv))
        refresh()
    }

    fun addChips(data: ArrayList<String>) {
        // Each label becomes one chip with the same theme colours and icons; the visibility flag
        // is taken from startIconVisible as it is at this moment.
        val newChips = data.map { label ->
            JfChip(
                label, bgColor, borderColor, fgColor, startIcon, endIcon,
                isEndIconVisible = startIconVisible,
                startIconTint = startIconTint,
                endIconTint = endIconTint
            )
        }
        // Passes the current list and the new chips to Logger.replaceAll; the adapter sees the
        // result only after the refresh below.
        Logger.replaceAll(chips, newChips)
        refresh()
    }

    fun showStartIcons() {
        // Chips that already exist keep their flags; the new value applies only to chips built by
        // later addChips calls.
        startIconVisible = true
        refresh()
    }

    fun setChipListener(listener: ItemRemovalCallback) {
        chipSelectListener = { chip, position -> listener.invoke(chip, position) }
        refresh()
    }

    @SuppressLint("NotifyDataSetChanged")
    fun refresh() {
        recyclerView?.let { rv ->
            if (adapter == null) {
                // The two empty lambdas make the other adapter callbacks do nothing; only the last
                // one forwards the label and position to chipSelectListener.
                adapter = ChipListAdapter(chips, { _, _ -> }, { _, _ -> }) { label, i ->
                    chipSelectListener.invoke(label, i)
                }
                rv.setAdapter(adapter)
            } else {
                adapter?.notifyDataSetChanged()
            }
        }
    }
}
