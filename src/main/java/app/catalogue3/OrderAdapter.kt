/*
 * Binds order payloads into list rows, building each row's text lines from the payload's fields
 * and hiding most lines whose field is empty. Theme colors and click listeners are set once per
 * view holder in init. onBindViewHolder redoes every visibility and text on each bind, because
 * holders are recycled and a line hidden for one order must come back for the next. Orders live in
 * the base adapter's items and selection in its selected collection, which bind reads by title to
 * check the box and toggleSelection updates before redrawing the row. Whether the user is a
 * karigar decides the checkbox, the status field and the client line.
 */
package app.catalogue3

import app.ui.adapter.BaseListAdapter
import app.base.SwitchingProvider
import dates.DateFormatter
import app.menu.MenuClickListener
import app.ui.AppConfig
import app.ui.AccountSession
import app.ui.UserSession
import app.theme.ThemeColors
import app.ui.binding.OrderItemBinding
import app.ui.dpToPx
import app.ui.extensions.hide
import app.ui.extensions.setOnClick
import app.ui.extensions.show
import app.work.Logger
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.JewelSharePayload
import android.content.res.ColorStateList
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions

/**
 * Order list adapter.
 * Extends BaseListAdapter for selection support.
 */
class OrderAdapter(
    orders: ArrayList<JewelSharePayload>,
    private val onOrderSelect: (JewelSharePayload) -> Any?,
    private val onOrderOpen: (JewelSharePayload) -> Any?,
    summary: (List<JewelSharePayload>, JewelSharePayload, Int) -> Any?,
    toggle: (Boolean) -> Any?
) : BaseListAdapter<JewelSharePayload, RecyclerView.ViewHolder>(summary, toggle) {

    init {
        // The orders live in the base adapter's items, which the listing refills on each load.
        items.addAll(orders)
    }

    /** The image area of a row: hands its order to onOrderSelect (the listing shares its images). */
    fun selectOrder(position: Int) {
        onOrderSelect(items[position])
    }

    /** The details area of a row: opens its order through onOrderOpen. */
    fun openOrder(position: Int) {
        onOrderOpen(items[position])
    }

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = OrderItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return OrderViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder ignores viewType and only ever creates
        // OrderViewHolder.
        val vh = holder as OrderViewHolder
        val order = items[position]
        val binding = vh.binding
        val isKarigar = UserSession.prefs.isKarigar()

        // --- Checkbox ---
        if (isKarigar &&
            (order.origin == "1" || order.shape.equals("Yes", ignoreCase = true))) {
            // The checkbox shows only for karigar users, and only on orders with origin "1" or
            // shape "Yes" in any case. It is checked when selected holds an order with the same
            // title, so two orders sharing a title also share the check.
            binding.cbSelected.show()
            binding.cbSelected.setChecked(
                selected.any { it.title == order.title }
            )
        } else {
            binding.cbSelected.hide()
        }

        // --- Images ---
        if (order.tags.isNotEmpty()) {
            binding.imgLayout.show()
            // The URL is the prefix resolved from order.quality plus the first tag; only that
            // first image is shown.
            val imgUrl = AccountSession.resolveImageUrl(order.quality) + order.tags[0]

            // Reload only when the image view shows a different URL
            val currentTag = binding.ivOrderImages.tag
            if (currentTag == null || (currentTag as String) != imgUrl) {
                binding.ivOrderImages.tag = imgUrl
                Glide.with(binding.root.context).load(imgUrl)
                    .apply(RequestOptions().placeholder(2131230930).error(2131230930))
                    .into(binding.ivOrderImages)
            }
        } else {
            binding.imgLayout.hide()
        }

        // --- Image count ---
        val sizeLeftover = order.tags.size - 1
        // With 3 tags this gives 2 and shows "+2"; with one tag it is 0, and with none it is -1,
        // so the count is hidden in both cases.
        if (sizeLeftover > 0) {
            binding.tvImageCount.text = "+$sizeLeftover"
            binding.tvImageCount.show()
        } else {
            binding.tvImageCount.hide()
        }

        // --- Text fields ---
        binding.tvTitle.text = binding.root.context.getString(
            R.string.text_tag_no) + " " + order.description

        // order.category is the value being reformatted here; the same pattern pair is reused
        // below for the delivery, completion and karigar due dates.
        val formattedDate = DateFormatter.convert(
            "dd-MM-yyyy", "dd-MMM-yyyy", order.category)
        binding.tvOrderDate.text =
            binding.root.context.getString(R.string.text_ordered_date) + " " + formattedDate

        // --- Title padding adjustment ---
        if (binding.imgLayout.getVisibility() == View.VISIBLE) {
            // The 28 dp inset is used only when there is no image but the checkbox is shown, since
            // it tests the same condition as the checkbox block. Every other case resets padding
            // to zero so a recycled row doesn't keep an old inset.
            binding.tvTitle.setPadding(0, 0, 0, 0)
        } else if (UserSession.prefs.isKarigar() &&
            (order.origin == "1" || order.shape.equals("Yes", ignoreCase = true))) {
            binding.tvTitle.setPadding(dpToPx(28).toInt(), 0, 0, 0)
        } else {
            binding.tvTitle.setPadding(0, 0, 0, 0)
        }

        // --- Ref no ---
        val refNo = order.size
        // order.size is shown as the reference number; both the row and its text view are toggled
        // together.
        if (refNo != null && refNo?.isNotEmpty() == true) {
            binding.llRefNo.show()
            binding.tvRefNo.show()
            binding.tvRefNo.text = "REF. NO: " + order.size
        } else {
            binding.llRefNo.hide()
            binding.tvRefNo.hide()
        }

        // --- Delivery date ---
        if (order.summary != null && order.summary?.isNotEmpty() == true) {
            binding.tvDeliveryDate.show()
            binding.tvDeliveryDate.text = "Delivery: " +
                DateFormatter.convert("dd-MM-yyyy", "dd-MMM-yyyy", order.summary)
        } else {
            binding.tvDeliveryDate.hide()
        }

        // --- Due in days ---
        if (order.url != null && order.url?.isNotEmpty() == true) {
            binding.tvDueIn.show()
            // A url of "5" reads "Due in 5 days".
            binding.tvDueIn.text = "Due in " + order.url + " days"
        } else {
            binding.tvDueIn.hide()
        }

        // --- Details text ---
        var details = "Quantity: " + order.weight + " " + order.clarity
        // If the setting is missing, the null-tolerant equals returns false, so a single weight is
        // shown.
        val calWtType = AppConfig.getInstance().settings["kam_weight_field_type"]
        details += if (calWtType.equals("range", ignoreCase = true))
            " | Weight: " + order.polish + " to " + order.symmetry + " Gms | "
        else
            " | Weight: " + order.polish + " Gms | "

        if (order.location != null && order.location?.isNotEmpty() == true) {
            details = details + "Category: " + order.location + " | "
        }

        // Each item with a non-empty phone adds "note : phone". Only index 0 is appended with no
        // separator, so if the first item's phone is empty, the second still starts with " | "
        // after the trailing "| " of the base text.
        for (i in order.items.indices) {
            val lineItemPayload: JewelSharePayload.ShareItem = order.items[i]
            if (lineItemPayload.phone.isNotEmpty()) {
                details = if (i == 0) {
                    details + (lineItemPayload.note + " : " + lineItemPayload.phone)
                } else {
                    "$details | ${lineItemPayload.note} : ${lineItemPayload.phone}"
                }
            }
        }
        binding.tvDetails.text = details

        // --- Status badge ---
        val status = if (UserSession.prefs.isKarigar()) order.price else order.carat
        if (status.isNotEmpty()) {
            binding.tvStatus.text = status
            // This per-order color replaces the status text color set in the holder's init.
            binding.tvStatus.setTextColor(ThemeColors.parseColor(order.sku))

            val drawable = GradientDrawable()
            drawable.shape = GradientDrawable.RECTANGLE
            drawable.cornerRadius = 8f
            // The badge is a rounded rectangle filled from order.code, falling back to the theme's
            // primary button color when code is null.
            if (order.code != null) {
                drawable.setColor(ThemeColors.parseColor(order.code))
            } else {
                drawable.setColor(ThemeColors.getColor("btn_primary_color"))
            }
            binding.tvStatus.background = drawable
            binding.tvStatus.show()
        } else {
            binding.tvStatus.hide()
        }

        // --- Completion date ---
        if (!order.reference.equals("", ignoreCase = true)) {
            binding.tvcompletedDate.show()
            binding.tvcompletedDate.text =
                "Karigar Completion Date: " +
                    DateFormatter.convert("dd-MM-yyyy", "dd-MMM-yyyy", order.reference)
        } else {
            binding.tvcompletedDate.hide()
        }

        // --- Company / client name ---
        if (!order.deliveryDate.equals("", ignoreCase = true) && !UserSession.prefs.isKarigar()) {
            binding.tvCompmayname.show()
            binding.tvCompmayname.text = "Client: " + order.deliveryDate
        } else {
            binding.tvCompmayname.hide()
        }

        // --- Person name ---
        if (!order.total.equals("", ignoreCase = true)) {
            binding.tvPersonName.show()
            binding.tvPersonName.text = "Person Name: " + order.total
        } else {
            binding.tvPersonName.hide()
        }

        // --- Placed by ---
        if (!order.status.equals("", ignoreCase = true)) {
            binding.tvplaceby.show()
            binding.tvplaceby.text = "Placed by: " + order.status
        } else {
            binding.tvplaceby.hide()
        }

        // --- Distributor ---
        if (order.shareSuffix.equals("", ignoreCase = true)) {
            binding.distributor.hide()
        } else {
            binding.distributor.show()
            // order.shareSuffix is shown under the buyer label and sharePrefix under the retailer
            // label below.
            binding.distributor.text = binding.root.context.getString(R.string.buyer_label) +
                " " + order.shareSuffix
        }

        // --- Retailer (SharePrefix) ---
        if (order.sharePrefix.equals("", ignoreCase = true)) {
            binding.retailer.hide()
        } else {
            binding.retailer.show()
            binding.retailer.text = binding.root.context.getString(
                R.string.retailer_label) + " " + order.sharePrefix
        }

        // --- Karigar info ---
        if (order.notes != null && order.notes?.isNotEmpty() == true) {
            binding.tvkarigar.show()
            binding.tvkarigar.text = "Karigar: " + order.notes

            if (order.keywords != null && order.keywords?.isNotEmpty() == true) {
                binding.tvkarigarDate.show()
                binding.tvkarigarDate.text = "Karigar Due Date: " +
                    DateFormatter.convert("dd-MM-yyyy", "dd-MMM-yyyy", order.keywords)
            } else {
                binding.tvkarigarDate.hide()
                binding.tvkarigar.hide()
            }
        } else {
            binding.tvkarigar.hide()
            binding.tvkarigarDate.hide()
        }
    }

    /**
     * All colors and listeners are set once here; per-order content is left entirely to
     * onBindViewHolder.
     */
    inner class OrderViewHolder(val binding: OrderItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            /** KAM UI - Using ThemeColors **/
            val cellBgColor = ThemeColors.getColor("kam_cell_bg_color")
            binding.cellBackground.setBackgroundColor(cellBgColor)

            val cellTitleColor = ThemeColors.getColor("kam_cell_title_fg_color")
            binding.tvImageCount.setTextColor(cellTitleColor)
            binding.tvDetails.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.tvTitle.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            val cellStatusColor = ThemeColors.getColor("btn_primary_foreground_color")
            binding.tvStatus.setTextColor(cellStatusColor)

            val cellSubTitle = ThemeColors.getColor("kam_cell_subtitle_fg_color")
            binding.tvOrderDate.setTextColor(cellSubTitle)
            binding.tvDeliveryDate.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"))
            binding.tvDueIn.setTextColor(ThemeColors.getColor("kam_cell_subtitle_fg_color"))
            binding.tvCompmayname.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.tvPersonName.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.tvplaceby.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.distributor.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.retailer.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.tvcompletedDate.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.tvkarigar.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.tvkarigarDate.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
            binding.tvRefNo.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

            binding.imgLayout.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"))
            // This later call wins over the one above, so the count text takes the cell background
            // color over a badge background tinted with the title color by SRC_IN.
            binding.tvImageCount.setTextColor(ThemeColors.getColor("kam_cell_bg_color"))
            binding.tvImageCount.background.setColorFilter(
                ThemeColors.getColor("kam_cell_title_fg_color"), PorterDuff.Mode.SRC_IN)

            val colorContent = ColorStateList.valueOf(ThemeColors.getColor("filter_content_checkbox_color"))
            binding.cbSelected.buttonTintList = colorContent

            // The image, details and checkbox listeners are each built with this holder and the
            // adapter and set once per holder, not on each bind.
            binding.ivOrderImages.setOnClick { SwitchingProvider(3, this, this@OrderAdapter).invoke() }

            binding.llDetails.setOnClick { DeferredAction(this@OrderAdapter, this, 1).invoke() }

            binding.cbSelected.setOnClickListener(MenuClickListener(9, this, this@OrderAdapter))
        }

        /**
         * Reads the order at position from items and passes it with selected to
         * Logger.toggleSelection, then reports the updated selection through onSelectionChanged.
         * onSelectionEmpty is called when nothing is left selected.
         */
        fun toggleSelection(position: Int) {
            val order = items[position]
            Logger.toggleSelection(order, selected)
            onSelectionChanged(selected, order, position)

            if (selected.isEmpty()) onSelectionEmpty()
            // Rebinding the row makes the checkbox reflect selected again, since its checked state
            // comes only from onBindViewHolder.
            notifyItemChanged(position)
            notifyItemChanged(position)
        }
    }
}
