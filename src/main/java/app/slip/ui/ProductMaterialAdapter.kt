/*
 * Feeds a RecyclerView with a mixed list of headings and product materials, drawing each material
 * as a card whose detail cells are built in code. rebuildCardDetails precomputes a pair of top and
 * bottom SelectedItem lists for each position from that material's fields and stores them in
 * cardDetails. onBindViewHolder reads them back by the same position. getItemViewType and
 * onCreateViewHolder choose between heading and material holders. Binding lays the top list out in
 * rows of up to three spaced columns, and the bottom list as one column or as hairline-separated
 * rows of up to three. Tapping a material card hands that material to the onItemClick callback.
 */
package app.slip.ui

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBindings

import app.account.callbacks.ClickAction
import app.format.rintDoubleString
import app.theme.ThemeColors
import app.ui.AccountSession
import app.ui.AppConfig
import app.ui.extensions.dpToPx
import app.ui.extensions.setOnItemClick
import app.ui.extensions.setVisible
import app.totals.CartTotals

import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.SelectedItem
import com.evravan.jewelflowpro.databinding.ItemDetailRowBinding
import com.evravan.jewelflowpro.databinding.ItemHeadingBinding
import com.evravan.jewelflowpro.databinding.ItemProductMaterialBinding
import com.evravan.jewelflowpro.feature_fsv.model.ProductMaterialInfo

/**
 * Takes the list to show and a callback that receives the tapped material; every override reads
 * the list by position, so cardDetails must be rebuilt whenever the list's contents change.
 */
class ProductMaterialAdapter(
    private val items: List<ProductMaterialInfo>,
    private val onItemClick: (ProductMaterialInfo.ProductMaterial) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    companion object {
        private const val TYPE_HEADING = 0
        private const val TYPE_MATERIAL = 1
    }

    /**
     * Holds one pair per adapter position, the top cells first and the bottom cells second;
     * heading positions get two empty lists so indexes stay aligned with items.
     */
    var cardDetails: List<Pair<List<SelectedItem>, List<SelectedItem>>> = emptyList()
    init {
        // Filled during construction without notifying, since there is no data change to announce
        // yet.
        rebuildCardDetails(notify = false)
    }

    // Splits the enabled fields of each material into top rows (diamond details) and bottom rows (quantities and prices)
    @SuppressLint("NotifyDataSetChanged")
    fun rebuildCardDetails(notify: Boolean) {
        // Rebuilding maps over every item, so calling it with notify set to true redraws all rows
        // through notifyDataSetChanged.
        cardDetails = items.map { item ->
            if (item is ProductMaterialInfo.ProductMaterial) {
                val product = item.content
                val detailItems = item.items

                // Each detail type reads one field of product and yields a cell only when that
                // field is non-null and non-empty; unknown types are dropped, and the order of
                // detailItems is kept.
                val topRowsList = detailItems.mapNotNull {
                    // Top rows are only shown for diamonds
                    if (!product.type.equals("Diamond", ignoreCase = true)) {
                        AccountSession.getInstance()!!.log(product.type)
                        return@mapNotNull null
                    }
                    // Only entries whose caption is exactly "1" are used; any other caption skips
                    // the entry.
                    if (it.caption != "1") return@mapNotNull null
                    when (it.type) {
                        "sieve_size" -> if (product.colorGrade?.isNotEmpty() == true) SelectedItem(it.custom_label, product.colorGrade!!) else null
                        "cut" -> if (product.cutGrade?.isNotEmpty() == true) SelectedItem(it.custom_label, product.cutGrade!!) else null
                        "color" -> if (product.label2?.isNotEmpty() == true) SelectedItem(it.custom_label, product.label2!!) else null
                        "shape" -> if (product.tier?.isNotEmpty() == true) SelectedItem(it.custom_label, product.tier!!) else null
                        "setting_name" -> if (product.styleText?.isNotEmpty() == true) SelectedItem(it.custom_label, product.styleText!!) else null
                        "clarity" -> if (product.widthText?.isNotEmpty() == true) SelectedItem(it.custom_label, product.widthText!!) else null
                        else -> null
                    }
                }.toList()

                val bottomRowsList = detailItems.filter { it.caption == "1" }.mapNotNull {
                    when (it.type) {
                        "pieces" -> if (product.largeImageUrl?.isNotEmpty() == true) SelectedItem(it.custom_label, if(CartTotals.trim(product.largeImageUrl!!).toDouble() > 0) product.largeImageUrl!! else "-") else null
                        "weight" -> if (product.thumbnailUrl?.isNotEmpty() == true) SelectedItem(it.custom_label, if(CartTotals.trim(product.thumbnailUrl!!).toDouble() > 0) product.thumbnailUrl!! else "-") else null
                        "cts" -> if (product.subtitle?.isNotEmpty() == true && (AppConfig.getInstance().settings["show_cts_for_other_material"].equals("yes", ignoreCase = true) || product.type.equals("Diamond", ignoreCase = true))) SelectedItem(it.custom_label, if(CartTotals.trim(product.subtitle!!).toDouble() > 0) product.subtitle!! else "-") else null
                        "rate" -> if (product.discountPercent?.isNotEmpty() == true) SelectedItem(it.custom_label, rintDoubleString(Math.rint(CartTotals.trim(product.discountPercent!!).toDouble()))) else null
                        "other_charges" -> if (product.unit?.isNotEmpty() == true) SelectedItem(it.custom_label, rintDoubleString(Math.rint(CartTotals.trim(product.unit!!).toDouble()))) else null
                        "total" -> if (product.groupTitle?.isNotEmpty() == true) SelectedItem(it.custom_label, rintDoubleString(Math.rint(CartTotals.trim(product.groupTitle!!).toDouble()))) else null
                        else -> null
                    }
                }.toList()

                Pair(topRowsList, bottomRowsList)
            } else {
                // Headings have no cells; the explicit type arguments give both branches the same
                // Pair type.
                Pair<List<SelectedItem>, List<SelectedItem>>(emptyList(), emptyList())
            }
        }
        if (notify) notifyDataSetChanged()
    }
    override fun getItemCount() = items.size

    /**
     * Any entry that is not a Heading is treated as a material, and onBindViewHolder casts it to
     * ProductMaterial.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            is ProductMaterialInfo.Heading -> TYPE_HEADING
            else -> TYPE_MATERIAL
        }
    }

    /**
     * Holders are reused across positions, so binding must fully reset whatever a holder shows.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return if (viewType == TYPE_HEADING) {
            val binding = ItemHeadingBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            HeadingViewHolder(binding)
        } else {
            val binding = ItemProductMaterialBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            MaterialViewHolder(binding)
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is HeadingViewHolder -> {
                val heading = (items[position] as ProductMaterialInfo.Heading)
                // The text is upper-cased at bind time, and the model is left unchanged.
                holder.binding.target.text = heading.text.uppercase()
            }
            is MaterialViewHolder-> {
                val item = items[position] as ProductMaterialInfo.ProductMaterial
                // Inside this branch, the name items refers to the top-cell list and shadows the
                // adapter's items field.
                val (items, productBottomRows) = cardDetails[position]
                holder.binding.tvTitle.text = item.content.minQty
                val container = holder.binding.llTopRows
                // A recycled holder still carries cells from its previous position, so both
                // containers are cleared before rebuilding.
                container.removeAllViews()
                // Columns per row are capped at three and the row count rounds up. For example, 5
                // cells give maxRowSize 3 and rowCount 2, and the second row holds two cells plus
                // one blank filler so the columns line up. With no cells, 0 / 0.0 is NaN, which
                // converts to 0, so no rows are built and the container is hidden.
                val maxRowSize = minOf(3, items.size)
                val rowCount = kotlin.math.ceil(items.size / maxRowSize.toDouble()).toInt()
                // k runs through the top list across all rows and keeps counting past its end,
                // where blank cells are added.
                var k = 0
                container.setVisible(items.isNotEmpty())
                for (i in 0 until rowCount) {
                    val row = LinearLayout(holder.binding.clRoot.context)
                    row.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    for (j in 0 until maxRowSize) {
                        // The spacer before each column after the first is 28dp wide with no
                        // background, so it only adds a gap, inset 4dp at top and bottom.
                        if (j>0) {
                            val vSeperator = View(holder.binding.clRoot.context)
                            val lpSeperator = LinearLayout.LayoutParams(28.dpToPx().toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                            lpSeperator.setMargins(0, 4.dpToPx().toInt(), 0, 4.dpToPx().toInt())
                            vSeperator.layoutParams = lpSeperator
                            row.addView(vSeperator)
                        }
                        // Inflated with no parent; the LayoutParams passed to addView below set
                        // its size.
                        val colBinding = ItemDetailRowBinding.inflate(
                            LayoutInflater.from(holder.binding.clRoot.context),
                            null,
                            false
                        )
                        colBinding.tvLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"))
                        colBinding.tvValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"))
                        colBinding.tvLabel.text = if (k < items.size) items[k].label + ": " else ""
                        colBinding.tvValue.text = if (k < items.size) items[k].value else ""
                        // Zero width with weight 1 gives every column, blank fillers included, an
                        // equal share of the row.
                        val lp = LinearLayout.LayoutParams(
                            0,
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            1f
                        )
                        k++
                        row.addView(colBinding.root, lp)
                    }
                    container.addView(row)
                }

                val containerBottom = holder.binding.llBottomRows
                containerBottom.removeAllViews()
                containerBottom.setVisible(productBottomRows.isNotEmpty())

                // A single entry is shown as one column without separators
                if (productBottomRows.size == 1) {
                    // Unlike the multi-row layout, this single cell's label gets a trailing ": ".
                    val colBinding = ItemDetailRowBinding.inflate(LayoutInflater.from(holder.binding.clRoot.context), null, false)
                    colBinding.tvLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"))
                    colBinding.tvValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"))
                    colBinding.tvLabel.text = productBottomRows.first().label +": "
                    colBinding.tvValue.text = productBottomRows.first().value
                    containerBottom.addView(colBinding.root)
                } else {
                    // Several entries are laid out in rows of up to three columns
                    val maxRowSizeBottom = minOf(3, productBottomRows.size)
                    // With 4 entries this gives three columns and two rows. An empty list also
                    // reaches this branch and gives NaN, converted to 0 rows, so the hidden
                    // container stays empty.
                    val rowCountBottom = kotlin.math.ceil(productBottomRows.size / maxRowSizeBottom.toDouble()).toInt()
                    var kk = 0
                    var jj: Int

                    for (i in 0 until rowCountBottom) {
                        // A 1dp hairline goes between rows, never above the first row.
                        if (i > 0) {
                            val hSeperator = View(holder.binding.clRoot.context)
                            hSeperator.layoutParams = LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.MATCH_PARENT,
                                1.dpToPx().toInt()
                            )
                            hSeperator.setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"))
                            containerBottom.addView(hSeperator)
                        }
                        jj = 0
                        val rowBottom = LinearLayout(holder.binding.clRoot.context)
                        rowBottom.layoutParams = LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                        )
                        while (jj < maxRowSizeBottom) {
                            // Vertical hairlines are placed only before real entries, so the blank
                            // fillers ending the last row have no separator; with 4 entries, the
                            // second row holds one entry and two unseparated blanks.
                            if (jj > 0 && kk < productBottomRows.size) {
                                val vSeperator = View(holder.binding.clRoot.context)
                                val lpSeperator = LinearLayout.LayoutParams(1.dpToPx().toInt(), ViewGroup.LayoutParams.MATCH_PARENT)
                                lpSeperator.setMargins(0, 4.dpToPx().toInt(), 0, 4.dpToPx().toInt())
                                vSeperator.layoutParams = lpSeperator
                                vSeperator.setBackgroundColor(ThemeColors.getColor("fsv_hairline_color"))
                                rowBottom.addView(vSeperator)
                            }
                            // Column Layout (Label + Value)
                            val root = LayoutInflater.from(holder.binding.clRoot.context)
                                .inflate(R.layout.item_detail_row, null, false)

                            // The cast requires the root of item_detail_row to be a LinearLayout;
                            // otherwise it throws ClassCastException.
                            val colLayout = root as LinearLayout

                            // Children are looked up by id, and a missing view throws with its
                            // resource name.
                            val tvLabel: TextView = ViewBindings.findChildViewById(root, R.id.tvLabel)
                                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvLabel)))
                            val tvValue: TextView = ViewBindings.findChildViewById(root, R.id.tvValue)
                                ?: throw NullPointerException("Missing required view with ID: ".plus(root.resources.getResourceName(R.id.tvValue)))

                            tvLabel.setTextColor(ThemeColors.getColor("fullscreen_label_color"))
                            tvValue.setTextColor(ThemeColors.getColor("fullscreen_value_color"))
                            // Labels in this multi-row layout get no ": " suffix.
                            tvLabel.text = if (kk < productBottomRows.size) productBottomRows[kk].label else ""
                            tvValue.text = if (kk < productBottomRows.size) productBottomRows[kk].value else ""
                            val lpBottom = LinearLayout.LayoutParams(
                                0,
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                1f
                            )
                            rowBottom.addView(colLayout, lpBottom)
                            jj++
                            kk++
                        }
                        containerBottom.addView(rowBottom)
                    }
                }
            }
        }
    }

    /**
     * The binding's owner view becomes the row root, and the highlight colour is set once, when
     * the holder is created.
     */
    class HeadingViewHolder(val binding: ItemHeadingBinding) : RecyclerView.ViewHolder(binding.owner) {
        init {
            binding.target.run { setTextColor(ThemeColors.getColor("highlight_color")) }
        }
    }

    /**
     * Declared inner so the click handler can read the adapter's items and onItemClick.
     */
    inner class MaterialViewHolder(val binding: ItemProductMaterialBinding) :
        RecyclerView.ViewHolder(binding.clRoot) {

        init {
            binding.tvTitle.run { setTextColor(ThemeColors.getColor("fullscreen_label_color")) }
            binding.cvMaterial.setOnItemClick(this@MaterialViewHolder, ClickAction {
                // The position is read at click time rather than captured at bind, so it follows
                // later moves; NO_POSITION means the holder is not bound to a position, and the
                // tap is ignored.
                val pos = bindingAdapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // The cast holds because only material holders register this listener.
                    onItemClick(items[pos] as ProductMaterialInfo.ProductMaterial
                    )
                }
            })
        }
    }
}
