/*
 * Loads KAM orders from the server one page at a time and shows them under status tabs, with order
 * totals, filters, search, paging and multi-select sharing of generated order images. onCreate
 * themes the views, wires each control to a handler object, and calls fetchOrders. fetchOrders
 * sends currentPage, pageSize, selectedStatusId, orderSearchQuery and appliedFilters as request
 * parameters. Its success callback rebuilds orderStatusList, where bindStatusList picks the status
 * and derives totalPages, then fills the totals and rebuilds orderList, which bindOrderList pushes
 * into the OrderAdapter. Most state lives in public @JvmField fields, which the handler classes
 * also read and change, and onResume refetches from page 0 whenever either global refresh flag in
 * AppConfig is set.
 */
package com.evravan.jewelflowpro.feature_kam

import com.evravan.jewelflowpro.feature_kam.category.CategoryActivity
import com.evravan.jewelflowpro.feature_kam.generalorder.GeneralOrderFieldsActivity
import app.account.callbacks.ClickAction
import app.catalogue3.OrderAdapter
import adapters.OrderStatusAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import app.network.ApiClient
import app.base.BaseActivity
import app.base.SimpleProvider
import app.callbacks.ActivityTask
import app.callbacks.CallbackDispatcher
import com.android.volley.VolleyError
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.SelectedItem
import com.evravan.jewelflowpro.common.models.JewelSharePayload
import com.evravan.jewelflowpro.common.models.KamOrderStatus
import com.evravan.jewelflowpro.databinding.ActivityCustomOrderListingBinding
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew
import app.ui.extensions.hide
import app.ui.extensions.setOnClick
import app.ui.extensions.setTouchEnabled
import app.ui.extensions.setVisible
import app.ui.extensions.show
import util.NumberUtils
import handlers.DiscardSelectionCallback
import app.kam.handlers.KamOrderListingCallbacks
import app.kam.handlers.OrderListingAction
import app.kam.handlers.OrderSearchCallback
import app.kam.handlers.PageDialogAction
import app.kam.handlers.PageNavigationAction
import app.work.Logger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import server.config.ApiConfig
import org.json.JSONObject
import app.theme.AlertBuilder
import app.theme.LoadingDialogManager
import app.theme.ThemeColors
import app.theme.ToolbarHelper
import app.ui.AccountSession
import app.ui.DrawableUtils
import app.ui.FileShareUtils
import app.ui.AppConfig
import app.ui.UserSession
import app.catalogue.adapter.StringListAdapter
import java.util.Locale
import kotlin.math.ceil

/**
 * Activity holding the order listing's state; the handler objects it passes itself to act on that
 * state through its public fields and methods.
 */
class KamOrderListing : BaseActivity() {
    /**
     * Assigned in onCreate before any view is touched; reading it earlier throws because it is
     * lateinit.
     */
    lateinit var binding: ActivityCustomOrderListingBinding
    /**
     * Built on first access; onCreate casts the value to ToolbarHelper every time it uses it.
     */
    val toolbarHolder = lazy { SimpleProvider(3).invoke() }
    /**
     * Built on first access and cast to ApiConfig by getApiClient, which fetchOrders calls to form
     * the request URL.
     */
    private val apiClientHolder = lazy { PageNavigationAction(this, 1).invoke() }

    /**
     * Cleared and rebuilt from "status_group" on every successful fetch that contains that key;
     * bindStatusList reads it.
     */
    @JvmField val orderStatusList = ArrayList<KamOrderStatus>()
    /**
     * Holds only the orders of the page loaded last; the success callback clears it before parsing
     * "order_list".
     */
    @JvmField val orderList = ArrayList<JewelSharePayload>()
    /**
     * Each entry goes into the request as one extra parameter named by its label; whether the list
     * is empty also picks the filter icon.
     */
    @JvmField val appliedFilters = ArrayList<SelectedItem>()
    /**
     * Sent as "status"; a status marked is_selected "1" in the response overwrites it, and
     * bindStatusList then sets it to the status it actually shows.
     */
    @JvmField var selectedStatusId = ""
    /**
     * Sent as "order_no"; whether it is empty picks the search icon and sets the second argument
     * of the search dialog's negative button.
     */
    @JvmField var orderSearchQuery = ""
    /**
     * Set once in init from settings and used both as the "page_size" parameter and as the divisor
     * for totalPages.
     */
    @JvmField val pageSize: Int
    @JvmField val maxPageSize = 20
    @JvmField var orderFilters: List<Triple<String, String, String>> = emptyList()
    @JvmField var isRefreshing = false
    @JvmField var confirmDialog: AlertDialog? = null
    @JvmField var orderStatusAdapter: StringListAdapter? = null

    /**
     * Launched from the filter menu item with the current filters; its result goes to
     * CallbackDispatcher(this, 23).
     */
    val filterLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), CallbackDispatcher(this, 23))

    /**
     * Launched by onItemClicked; its result goes to a KamOrderListingCallbacks, the same class
     * that handles swipe-to-refresh.
     */
    val orderDetailLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), KamOrderListingCallbacks(this))

    /**
     * Launched with the share chooser built in generateOrderImageInBulk.
     */
    val shareLauncher: ActivityResultLauncher<Intent> =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult(), ActivityTask(this, 16))

    /**
     * Zero-based page index sent as "page"; resetAndReload and onResume set it back to 0.
     */
    @JvmField var currentPage = 0
    /**
     * Derived in bindStatusList from the selected status's orderCount and pageSize;
     * updatePagination reads it for the label and arrows.
     */
    @JvmField var totalPages = 0

    /**
     * Null until bindOrderList runs for a non-empty page, so every use here goes through a null
     * check.
     */
    @JvmField var orderAdapter: OrderAdapter? = null

    // Toolbar items that selection mode hides and shows again (see SelectionModeToggle).
    var menuShare: MenuItem? = null
    var menuNewOrder: MenuItem? = null

    private var filterMenuItem: MenuItem? = null
    private var searchMenuItem: MenuItem? = null
    @JvmField var selectedCount = 0

    @JvmField var pendingPosition = 0

    // Whether the share-images dialog (PageDialogAction) is showing.
    @JvmField var dialogShowing = false

    companion object {
        const val initialPage: Int = 0
        // Request code of the order detail screen opened from the listing.
        const val RESULT_REQUEST: Int = 0
        // Request code of the screens the listing starts (new order, page picker).
        const val REQUEST_CODE: Int = 0

        /**
         * True for karigar users, who take orders rather than place them: the listing then shows
         * no new-order icon or button (the name follows SelectionModeToggle, its caller).
         */
        @JvmStatic
        fun canCreateOrder(): Boolean = UserSession.prefs.isKarigar()

        /**
         * Starts the listing with the given flags added; a caller holding a non-Activity Context
         * must include FLAG_ACTIVITY_NEW_TASK, as Android requires.
         */
        fun start(context: Context, flags: Int) {
            val intent = Intent(context, KamOrderListing::class.java)
            intent.addFlags(flags)
            context.startActivity(intent)
        }
    }

    /**
     * Runs at construction, before onCreate, so the row-size setting is read once per activity
     * instance; a null or empty value falls back to "10".
     */
    init {
        val cacheByKey = AppConfig.getInstance().settings
        var str = cacheByKey["Jewelkam_order_listing_row_size"]
        if (str == null) {
            str = "10"
        } else if (str.isEmpty()) {
            str = "10"
        }

        // toInt throws NumberFormatException when the text left by NumberUtils.stripCommas is not
        // an integer, and construction then fails.
        this.pageSize = NumberUtils.stripCommas(str).toInt()
    }

    /**
     * Returns the lazily built ApiConfig; the cast throws ClassCastException if the holder yields
     * another type.
     */
    fun getApiClient(): ApiConfig {
        return this.apiClientHolder.value as ApiConfig
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        binding = ActivityCustomOrderListingBinding.inflate(layoutInflater)

        setContentView(binding.root)

        // The KAM module title comes from settings; for users whose prefs say karigar it is
        // replaced below by the navigation title, with a literal fallback when that setting is
        // missing.
        var title: String? = AppConfig.getInstance().settings["kam_module_title"]

        if (UserSession.prefs.isKarigar()) {
            // Makes sure AccountSession.instance is non-null for karigar users before the toolbar
            // is set up.
            if (AccountSession.instance == null) {
                AccountSession.instance = AccountSession()
            }
            title = AppConfig.getInstance().settings?.get("navigation_title_string")
                ?: "ValvaRo"
        }
        (this.toolbarHolder.value as ToolbarHelper).setup(this, null, title)
        // Uses the role-id check, not the prefs flag used above: for that role the toolbar loses
        // its navigation icon and gets a content inset of 56 instead.
        if (isKarigarUser()) {
            (this.toolbarHolder.value as ToolbarHelper).toolbar.navigationIcon = null
            (this.toolbarHolder.value as ToolbarHelper).setContentInset(this, 56)
        }
        // Both calls return early while filterMenuItem and searchMenuItem are null; those fields
        // are set only in onCreateOptionsMenu, which repeats the calls, as does onResume.
        updateFilterIcon()
        updateSearchIcon()

        binding.llMain.setBackgroundColor(ThemeColors.getColor("kam_bg_color"))
        binding.llBottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"))

        binding.llStatus.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"))
        binding.tvTotalTitle.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        binding.tvNoData.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

        binding.llTotal.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"))
        binding.tvTotalOrdersLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        binding.tvTotalOrders.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        binding.tvTotalQuantityLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        binding.tvTotalQuantity.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        binding.tvTotalWeightLabel.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        binding.tvTotalWeight.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))

        binding.viewHairline2.setBackgroundColor(ThemeColors.getColor("all_order_cell_hairline_color"))
        binding.viewHairline1.setBackgroundColor(ThemeColors.getColor("all_order_cell_hairline_color"))

        binding.fabNewOrder.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"))
        binding.fabNewOrder.setBackgroundColor(ThemeColors.getColor("btn_primary_color"))

        binding.btnDeclineOrder.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"))
        // createStrokedBox is called only after DrawableUtils.instance exists; the same guard is
        // repeated before the accept button.
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = DrawableUtils()
        }
        // The decline button gets a box whose border and fill colours come from the secondary
        // bar-button theme keys; the accept button below uses the primary colour for both.
        binding.btnDeclineOrder.background = DrawableUtils.createStrokedBox(
            this, ThemeColors.getColor("nav_secondary_bar_button_border"), ThemeColors.getColor("nav_secondary_bar_button_bg"),
            4,
            3
        )

        binding.btnAcceptOrder.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = DrawableUtils()
        }
        binding.btnAcceptOrder.background = DrawableUtils.createStrokedBox(
            this,
            ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_color"),
            4,
            3
        )
        // The pagination bar uses the matrix toolbar colours, and both arrows are tinted with the
        // same foreground colour.
        val pagination = binding.bottomPagination
        pagination.rlPagination.setBackgroundColor(ThemeColors.getColor("matrix_toolbar_bg_color"))
        pagination.textViewPageNo.setTextColor(ThemeColors.getColor("matrix_toolbar_fg_color"))
        pagination.ivNext.setColorFilter(ThemeColors.getColor("matrix_toolbar_fg_color"))
        pagination.ivPrev.setColorFilter(ThemeColors.getColor("matrix_toolbar_fg_color"))

        binding.tvListHeader.setBackgroundColor(ThemeColors.getColor("kam_cell_bg_color"))
        binding.tvListHeader.setTextColor(ThemeColors.getColor("kam_cell_title_fg_color"))
        val kamPathFolder =
            AppConfig.getInstance().settings["append_kam_path_folder"]
        // The totals row shows only when append_kam_path_folder contains that text, compared
        // case-sensitively; a missing setting becomes "" and hides the row.
        binding.llTotal.setVisible(
            kamPathFolder.orEmpty().contains("JewelKam", false)
        )
        val recyclerView = binding.rvPastCustomOrder
        // Rows are laid out in a vertical LinearLayoutManager; the adapter itself is attached
        // later in bindOrderList.
        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Users with the karigar role id get no new-order button.
        binding.fabNewOrder.setVisible(!isKarigarUser())

        // Each control forwards to a handler object built with this activity and an integer code;
        // one handler class serves several controls through different codes.
        binding.fabNewOrder.setOnClick { OrderListingAction(this, 1).invoke() }
        binding.ibShareImage.setOnClick { PageDialogAction(this, 1).invoke() }
        binding.btnAcceptOrder.setOnClick { PageNavigationAction(this, 2).invoke() }
        binding.btnDeclineOrder.setOnClick { OrderListingAction(this, 2).invoke() }
        // Pull-to-refresh is handled by KamOrderListingCallbacks, which also receives the
        // order-detail result.
        binding.swipeRefresh.setOnRefreshListener(KamOrderListingCallbacks(this))

        val paginationControls = binding.bottomPagination
        // Previous, next and the page label each go to a separate handler; updatePagination dims
        // the arrows at the ends and disables touch on the label when there is only one page.
        paginationControls.ivPrev.setOnClick { PageDialogAction(this, 0).invoke() }
        paginationControls.ivNext.setOnClick { PageNavigationAction(this, 0).invoke() }
        paginationControls.textViewPageNo.setOnClick { OrderListingAction(this, 0).invoke() }

        // First load: page 0, an empty status id and no search text, so the server's is_selected
        // flag decides the initial status.
        fetchOrders(true)

    }

    /**
     * Shows the list, hides the empty view, creates the adapter once with four member callbacks,
     * then gives the adapter's items and orderList to Logger.setAll and redraws every row.
     */
    private fun bindOrderList(
        orderListing: KamOrderListing,
        scrollToTop: Boolean
    ) {
        val binding = orderListing.binding

        val recyclerView = binding.rvPastCustomOrder
        recyclerView.show()
        binding.llNoData.hide()

        // The adapter is created and attached only once; later calls reuse it, so the callbacks
        // given here stay in force for the activity's life.
        if (orderListing.orderAdapter == null) {
            orderListing.orderAdapter = OrderAdapter(
                ArrayList(),
                orderListing::onImageClicked,
                orderListing::onItemClicked,
                orderListing::onItemSelect,
                orderListing::onMultiSelectStateChange
            )
            recyclerView.adapter = orderListing.orderAdapter
        }
        val kamOrderAdapter =
            orderListing.orderAdapter
        if (kamOrderAdapter != null) {
            val orders = orderListing.orderList
            Logger.setAll(kamOrderAdapter.items, orders)
            kamOrderAdapter.notifyDataSetChanged()
        }
        // Only an explicit request scrolls back to the top; otherwise the scroll position survives
        // a reload.
        if (scrollToTop) {
            recyclerView.scrollToPosition(0)
        }
    }

    /**
     * Rebinds the status strip and settles on one status: the strip hides while the order adapter
     * is in selection mode, the status adapter is created or refilled, and totalPages and the
     * pagination bar are recomputed from the chosen status.
     */
    private fun bindStatusList(orderListing: KamOrderListing) {
        val binding = orderListing.binding
        val llStatusGroup = binding.llStatus
        val orderAdapter = orderListing.orderAdapter
        var inSelectionMode = false
        if (orderAdapter != null && orderAdapter.isSelectionMode) {
            inSelectionMode = true
        }
        llStatusGroup.setVisible(!inSelectionMode)
        val recyclerView = binding.rvOrderStatus
        val statusAdapter =
            recyclerView.adapter as OrderStatusAdapter?
        val list: ArrayList<KamOrderStatus> =
            orderListing.orderStatusList
        // The first call creates the status adapter with a ClickAction for taps; later calls only
        // swap its items and redraw.
        if (statusAdapter == null) {
            recyclerView.adapter =
                OrderStatusAdapter(
                    Logger.toArrayList(list),
                    ClickAction(
                        orderListing,
                        11
                    )
                )
        } else {
            statusAdapter.items = Logger.toArrayList(list)
            statusAdapter.notifyDataSetChanged()
        }
        // Linear search for the selected status; i ends at its index, or -1 when no id matches.
        val iterator: Iterator<KamOrderStatus> = list.iterator()
        var i = 0

        while (true) {
            if (iterator.hasNext()) {
                if (iterator.next().id == orderListing.selectedStatusId) {
                    break
                }
                i++
            } else {
                i = -1
                break
            }
        }
        // With no match the first status is used; for example, when selectedStatusId is "" the
        // first status becomes selected, and its id is written back below and sent as "status" on
        // the next fetch.
        if (i < 0) {
            i = 0
        }
        recyclerView.scrollToPosition(i)

        // Assumes a non-empty list; the only caller checks this, since list[0] on an empty list
        // would throw.
        val selectedStatus = list[i]
        // Pages are rounded up: orderCount 45 with pageSize 10 gives ceil(4.5) = 5 pages, while an
        // orderCount of 10 or less, including 0, gives 1 page.
        orderListing.totalPages = if (selectedStatus.orderCount > orderListing.pageSize)
            ceil(selectedStatus.orderCount.toFloat() / orderListing.pageSize).toInt() else 1
        orderListing.selectedStatusId = selectedStatus.id
        orderListing.updatePagination()
    }

    /**
     * Swaps the list for the empty view; the no-data label keeps any "error" text set by the last
     * response.
     */
    private fun showNoData(orderListing: KamOrderListing) {
        orderListing.binding.rvPastCustomOrder.hide()
        orderListing.binding.llNoData.show()
    }

    /**
     * Goes back to page 0 and empties both orderList and the adapter, but does not fetch; the
     * caller must call fetchOrders afterwards.
     */
    fun resetAndReload() {
        currentPage = 0
        orderList.clear()
        orderAdapter?.clearItems()
        updatePagination()
    }

    /**
     * Updates the page label, the arrow opacity and whether the label can be tapped from
     * currentPage and totalPages.
     */
    fun updatePagination() {
        val pagination = binding.bottomPagination
        // The shown number is one-based. For example, with 5 pages, currentPage 0 reads
        // "Page 1 of 5" and currentPage 4 reads "Page 5 of 5".
        pagination.textViewPageNo.text = "Page " + (currentPage + 1) + " of " + totalPages
        // Next is at full opacity only before the last page: with 5 pages it dims at currentPage
        // 4, and with 1 page both arrows are dimmed.
        pagination.ivNext.alpha = (if (currentPage < totalPages - 1) 1.0f else 0.4f)
        pagination.ivPrev.alpha =
            if (currentPage > 0) 1.0f else 0.4f
        val textView = pagination.textViewPageNo
        textView.setTouchEnabled(totalPages > 1)
    }

    /**
     * Builds the list request from base URL, API path, the KAM folder setting and
     * "/kam_order_list" plus the current page, status, search and filter state; the callback
     * applies the response to the status strip, totals and order list.
     */
    fun fetchOrders(scrollToTop: Boolean) {
        var baseUrl = getApiClient().baseUrl + getApiClient().apiPath

        val kamPathFolder =
            AppConfig.getInstance().settings["append_kam_path_folder"]
        baseUrl = baseUrl + kamPathFolder.toString() + "/kam_order_list"

        val params = HashMap<String, String>()
        params["client_master_id"] = UserSession.getValue("client_id")
        params["user_id"] = UserSession.getValue("user_id")
        params["order_no"] = orderSearchQuery
        params["status"] = selectedStatusId
        // The sort order is always sent as "0".
        params["sort"] = "0"
        // The karigar flag comes from the role-id check, the same one that hides the new-order
        // button.
        params["is_karigar"] = if (isKarigarUser()) "yes" else "no"
        params["page"] = currentPage.toString()
        params["page_size"] = pageSize.toString()

        // Filters go in after the fixed keys, so a filter whose label equals a fixed key such as
        // "page" replaces that value in the HashMap.
        for (filter in appliedFilters) {
            params[filter.label] = filter.value
        }

        val callback = object : ApiClient.ApiCallback {
            override fun onStart() {}

            // Parsing runs in three stages, each with its own try: statuses, totals, orders. A
            // failure in the first two shows the empty view and returns, so later stages are
            // skipped; the outer catch covers a response that is not a JSON object.
            override fun onSuccess(response: String) {
                try {
                    val json = JSONObject(response)
                    try {
                        // An "error" message only sets the no-data text; parsing continues, and
                        // the text is seen only if the empty view ends up showing.
                        if (json.has("error")) {
                            binding.tvNoData.text = json.getString("error")
                        }
                        // The status list is replaced only when the key is present; without it the
                        // previous statuses and totalPages stay in place.
                        if (json.has("status_group")) {
                            orderStatusList.clear()
                            val length = json.getJSONArray("status_group").length()
                            for (i in 0 until length) {
                                val statusJson =
                                    json.getJSONArray("status_group").getJSONObject(i)
                                val status = KamOrderStatus()
                                status.id = statusJson.getString("id")
                                status.orderStatus = statusJson.getString("order_status")
                                status.isSelected = statusJson.getString("is_selected")
                                // With several statuses marked "1", the last one in the array
                                // wins, since each match overwrites selectedStatusId.
                                if (status.isSelected == "1") {
                                    selectedStatusId = statusJson.getString("id")
                                }
                                // A missing order_count counts as 0, which still gives one page in
                                // bindStatusList; the count is passed through
                                // NumberUtils.stripCommas before toInt.
                                status.orderCount =
                                    if (statusJson.has("order_count")) NumberUtils.stripCommas(
                                        statusJson.getString("order_count")
                                    ).toInt() else 0
                                // Missing badge colours are stored as "0" for both background and
                                // foreground.
                                status.badgeBgColor =
                                    if (statusJson.has("order_status_badge_bg_color")) statusJson.getString(
                                        "order_status_badge_bg_color"
                                    ) else "0"
                                status.badgeFgColor =
                                    if (statusJson.has("order_status_badge_fg_color")) statusJson.getString(
                                        "order_status_badge_fg_color"
                                    ) else "0"
                                orderStatusList.add(status)
                            }
                            // bindStatusList is skipped for an empty status_group, which keeps its
                            // list[i] lookup from reading an empty list.
                            if (orderStatusList.isNotEmpty()) {
                                bindStatusList(this@KamOrderListing)
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        showNoData(this@KamOrderListing)
                        return
                    }
                    try {
                        // A missing "total" object shows zeros; inside it, each missing key falls
                        // back to the same default through optString.
                        val totalJson = if (json.has("total")) json.getJSONObject("total") else null
                        val totalOrders = binding.tvTotalOrders
                        val totalQuantity = binding.tvTotalQuantity
                        val totalWeight = binding.tvTotalWeight
                        if (totalJson != null) {
                            totalOrders.text = totalJson.optString("total_orders", "0")
                            totalQuantity.text = totalJson.optString("total_quantity", "0")
                            totalWeight.text = totalJson.optString("total_weight", "0.000 - 0.000 gms")
                        } else {
                            totalOrders.text = "0"
                            totalQuantity.text = "0"
                            totalWeight.text = "0.000 - 0.000 gms"
                        }
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        showNoData(this@KamOrderListing)
                        return
                    }
                    try {
                        // orderList is cleared even when "order_list" is missing, which then leads
                        // to the empty view.
                        orderList.clear()
                        if (json.has("order_list")) {
                            val orderCount: Int = json.getJSONArray("order_list").length()
                            for (i in 0 until orderCount) {
                                // Keys read with getString are required: one order lacking any of
                                // them throws, the whole page then shows as empty, and the orders
                                // parsed before it stay in orderList without being bound.
                                val orderJson = json.getJSONArray("order_list").getJSONObject(i)
                                // The order is held in JewelSharePayload under the same field names KamOrderTrackingActivity uses.
                                val order = JewelSharePayload()
                                // The order id lands in title, which serves as the order's
                                // identity here: the selection refresh below matches on it,
                                // onItemClicked sends it as order_id, and image generation passes
                                // it along.
                                order.title = orderJson.getString("id")
                                order.subtitle = orderJson.getString("order_no_prefix")
                                order.description = orderJson.getString("order_no")
                                order.author = orderJson.getString("order_no_suffix")
                                order.date = orderJson.getString("cat_id")
                                // Optional keys are checked with has() first and default to ""
                                // when absent.
                                order.location =
                                    if (orderJson.has("cat_name")) orderJson.getString("cat_name") else ""
                                order.category = orderJson.getString("order_date")
                                order.summary = orderJson.getString("client_due_date")
                                if (orderJson.has("client_due_date_days_left")) {
                                    order.url = orderJson.getString("client_due_date_days_left")
                                }
                                order.keywords = orderJson.getString("karigar_due_date")
                                if (orderJson.has("vendor_company_name")) {
                                    order.notes = orderJson.getString("vendor_company_name")
                                }
                                if (orderJson.has("vendor_id")) {
                                    order.grade = orderJson.getString("vendor_id")
                                }
                                order.remarks = orderJson.getString("client_master_id")
                                order.colour = orderJson.getString("order_status_id")
                                order.material = orderJson.getString("karigar_status_id")
                                order.size = orderJson.getString("reference_no")
                                order.weight = orderJson.getString("quantity")
                                order.clarity = orderJson.getString("unit_of_measurement")
                                order.cut = orderJson.getString("narration")
                                order.polish = orderJson.getString("from_wt")
                                order.symmetry = orderJson.getString("to_wt")
                                order.fluorescence = orderJson.getString("device_type")
                                order.lab = orderJson.getString("is_in_Order_Default_status")
                                order.shape = orderJson.getString("is_in_karigar_Default_status")
                                order.carat = orderJson.getString("order_status_name")
                                order.price = orderJson.getString("karigar_status_name")
                                order.origin = orderJson.getString("show_share_button")
                                order.certificate = orderJson.getString("show_default_order")
                                order.total =
                                    if (orderJson.has("user_name")) orderJson.getString("user_name") else ""
                                order.deliveryDate =
                                    if (orderJson.has("company_name")) orderJson.getString("company_name") else ""
                                order.status =
                                    if (orderJson.has("place_by_whom")) orderJson.getString("place_by_whom") else ""
                                order.reference =
                                    if (orderJson.has("karigar_completion_date")) orderJson.getString("karigar_completion_date") else ""
                                // The weight variation bounds default to "0" rather than "".
                                order.discount =
                                    if (orderJson.has("wt_variation_percent_lower")) orderJson.getString("wt_variation_percent_lower") else "0"
                                order.tax =
                                    if (orderJson.has("wt_variation_percent_upper")) orderJson.getString("wt_variation_percent_upper") else "0"
                                order.sharePrefix =
                                    if (orderJson.has("retailer_company_name")) orderJson.getString("retailer_company_name") else ""
                                order.shareSuffix =
                                    if (orderJson.has("distributor_company_name")) orderJson.getString("distributor_company_name") else ""
                                order.quality =
                                    if (orderJson.has("image_path")) orderJson.getString("image_path") else ""
                                order.stockCount =
                                    if (orderJson.has("thumb_image_path")) orderJson.getString("thumb_image_path") else ""
                                if (orderJson.has("order_status_badge_bg_color")) {
                                    order.code = orderJson.getString("order_status_badge_bg_color")
                                }
                                if (orderJson.has("order_status_badge_fg_color")) {
                                    order.sku = orderJson.getString("order_status_badge_fg_color")
                                }
                                // The images array is required; each entry is kept as a string in
                                // tags.
                                val imageCount: Int = orderJson.getJSONArray("images").length()
                                for (j in 0 until imageCount) {
                                    order.tags.add(orderJson.getJSONArray("images").getString(j))
                                }
                                // Each selected_value entry becomes a ShareItem, with field id,
                                // name, value and short code stored in name, note, phone and
                                // position.
                                val selectedValueCount: Int = orderJson.getJSONArray("selected_value").length()
                                for (j in 0 until selectedValueCount) {
                                    val valueJson = orderJson.getJSONArray("selected_value").getJSONObject(j)
                                    val selectedValue = JewelSharePayload.ShareItem()
                                    selectedValue.name = valueJson.getString("field_id")
                                    selectedValue.note = valueJson.getString("field_name")
                                    selectedValue.phone = valueJson.getString("field_value")
                                    selectedValue.position = valueJson.getString("short_code")
                                    order.items.add(selectedValue)
                                }
                                // Each status_log entry becomes a ShareMedia, with date, status,
                                // status id, type and decline reason stored in mediaUrl, height,
                                // caption, width and mimeType.
                                val statusLogCount: Int = orderJson.getJSONArray("status_log").length()
                                for (j in 0 until statusLogCount) {
                                    val logJson = orderJson.getJSONArray("status_log").getJSONObject(j)
                                    val statusLog = JewelSharePayload.ShareMedia()
                                    statusLog.mediaUrl = logJson.getString("created_date")
                                    statusLog.height = logJson.getString("order_status")
                                    statusLog.caption = logJson.getString("status_id")
                                    statusLog.width = logJson.getString("type")
                                    statusLog.mimeType = logJson.getString("order_declined_reason")
                                    order.media.add(statusLog)
                                }
                                // client_details is skipped when it is a string or an empty
                                // object; otherwise all five of its keys are required.
                                if (orderJson.has("client_details") && orderJson.get("client_details") !is String) {
                                    val clientJson = orderJson.getJSONObject("client_details")
                                    if (clientJson.length() > 0) {
                                        order.headerStyle.titleText = clientJson.getString("id")
                                        order.headerStyle.subtitleText = clientJson.getString("company_name")
                                        order.headerStyle.colorHex = clientJson.getString("mobile_no")
                                        order.headerStyle.fontName = clientJson.getString("mobile_country_code")
                                        order.headerStyle.alignment = clientJson.getString("official_email_id")
                                    }
                                }
                                // When vendor_details is present it must be an object with all
                                // seven keys, or the page fails as above.
                                if (orderJson.has("vendor_details")) {
                                    val vendorJson = orderJson.getJSONObject("vendor_details")
                                    order.footerStyle.logoUrl = vendorJson.getString("id")
                                    order.footerStyle.signature = vendorJson.getString("vendor_code")
                                    order.footerStyle.terms = vendorJson.getString("vendor_company_name")
                                    order.footerStyle.bankDetails = vendorJson.getString("vendor_name")
                                    order.footerStyle.contactLine = vendorJson.getString("country_code")
                                    order.footerStyle.address = vendorJson.getString("vendor_mobile_no")
                                    order.footerStyle.website = vendorJson.getString("vendor_email_id")
                                }
                                orderList.add(order)

                                // Refresh the selected copy of this order with the reloaded data
                                orderAdapter?.let { kamOrderAdapter ->
                                    kamOrderAdapter.selectedItems?.let { list ->
                                        val index = list.indexOfFirst { it.title == order.title }
                                        // Only the first selected entry with a matching title is
                                        // replaced; selected orders that are not on this page keep
                                        // their older copy.
                                        if (index >= 0)
                                            orderAdapter?.selectedItems?.set(index, order)
                                    }
                                }

                            }
                        }

                        // A non-empty page is bound and the method returns; an empty one falls
                        // through to the empty view.
                        if (orderList.isNotEmpty()) {
                            bindOrderList(
                                this@KamOrderListing,
                                scrollToTop
                            )
                            return
                        }
                        showNoData(this@KamOrderListing)
                    } catch (e: java.lang.Exception) {
                        e.printStackTrace()
                        showNoData(this@KamOrderListing)
                    }
                } catch (e: java.lang.Exception) {
                    e.printStackTrace()
                    showNoData(this@KamOrderListing)
                }
            }

            // A network error only shows the empty view; the status strip, totals and orderList
            // keep their previous contents.
            override fun onError(volleyError: VolleyError) {
                showNoData(this@KamOrderListing)
            }
        }
        // The response reaches the activity only through callback; the numeric and boolean
        // arguments go to ApiClient.request unchanged.
        ApiClient.request(
            this,
            baseUrl,
            params,
            200000,
            2,
            true,
            "kam order list",
            "Kam/kam_order_list",
            callback
        )
    }

    /**
     * Does nothing until onCreateOptionsMenu has stored the filter item, which it does only for
     * some user types; it then picks one of two icons by whether any filter is applied and tints
     * it with the nav-bar foreground colour.
     */
    fun updateFilterIcon() {
        val menuItem = filterMenuItem ?: return
        menuItem.icon =
            ContextCompat.getDrawable(
                this,
                if (appliedFilters.isEmpty()) 2131231456 else 2131231455
            )
        val drawable = menuItem.icon
        if (drawable != null) {
            drawable.setColorFilter(
                ThemeColors.getColor("nav_bar_foreground_color"),
                PorterDuff.Mode.SRC_ATOP
            )
        }
    }

    /**
     * Same pattern for search: it picks the icon by whether a query is set, tints it, and returns
     * the item, or null while the menu does not exist yet.
     */
    fun updateSearchIcon(): MenuItem? {
        val menuItem = searchMenuItem ?: return null
        menuItem.icon = ContextCompat.getDrawable(
            this,
            if (orderSearchQuery.isEmpty()) 2131231520 else 2131231518
        )
        val drawable = menuItem.icon
        if (drawable != null) {
            drawable.setColorFilter(
                ThemeColors.getColor("nav_bar_foreground_color"),
                PorterDuff.Mode.SRC_ATOP
            )
        }
        return menuItem
    }

    /**
     * Compares the login userType, with "16" used when it is missing or empty, to the karigar
     * role-id setting, ignoring case; a missing setting makes this false, because equals(null) is
     * false.
     */
    private fun isKarigarUser(): Boolean {
        var userType =
            AppConfig.getInstance().loginData["userType"] ?: ""

        if (userType.isEmpty()) {
            userType = "16"
        }

        return userType.equals(AppConfig.getInstance().settings["user_role_id_for_karigar"], ignoreCase = true)
    }

    /**
     * Uses the configured search label, or "Order No" when the setting is missing; users with the
     * karigar role always see "Order No".
     */
    fun getSearchPlaceholder(): String {

        var placeholder =
            AppConfig.getInstance().settings["oms_search_by_placeholder"]

        if (placeholder == null) {
            placeholder = "Order No"
        }

        return if (isKarigarUser()) "Order No" else placeholder
    }

    /**
     * Inflates the menu, tints every icon, shows the filter and setup items only for userType "14"
     * or "1" (an empty type counts as "16"), stores the search item for everyone, and shows the
     * profile item only for the karigar role.
     */
    public override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.kam_menu, menu)
        val color = ThemeColors.getColor("nav_bar_foreground_color")
        var i = 0
        val size = menu.size()
        while (i < size) {
            if (menu.getItem(i).icon != null) {
                val icon = menu.getItem(i).icon
                if (icon is Drawable) {
                    icon.setColorFilter(
                        color,
                        PorterDuff.Mode.SRC_ATOP
                    )
                }
            }
            i++
        }
        var userType =
            AppConfig.getInstance().loginData["userType"]

        if (userType == null) {
            userType = ""
        }
        var str = userType
        if (str.length == 0) {
            str = "16"
        }
        // filterMenuItem is assigned only on this branch, so for other user types updateFilterIcon
        // always returns early.
        if (str == "14" || str == "1") {
            val findItem = menu.findItem(R.id.action_filter)
            filterMenuItem = findItem
            findItem?.setVisible(true)
            updateFilterIcon()
            // The same users set up the order forms: categories and general order fields.
            menu.findItem(R.id.action_kam_categories)?.setVisible(true)
            menu.findItem(R.id.action_kam_general_fields)?.setVisible(true)
        }
        searchMenuItem = menu.findItem(R.id.action_search)
        updateSearchIcon()
        val profileItem = menu.findItem(R.id.action_profile)
        // The !! requires kam_menu to contain action_profile; without it, menu creation throws.
        profileItem!!.isVisible = isKarigarUser()
        return true
    }

    /**
     * Each known item opens its screen or dialog; every path, matched or not, ends in
     * super.onOptionsItemSelected, whose result is returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val itemId = item.itemId
        if (itemId == R.id.action_filter) {
            // The current filters travel as "filterParams", and the filter screen's result comes
            // back through filterLauncher.
            val filters = Logger.toArrayList(appliedFilters)
            val intent = Intent(this, KamFilterActivity::class.java)
            intent.putParcelableArrayListExtra("filterParams", filters)
            filterLauncher.launch(intent)
        } else if (itemId == R.id.action_kam_categories) {
            startActivity(Intent(this, CategoryActivity::class.java))
        } else if (itemId == R.id.action_kam_general_fields) {
            startActivity(Intent(this, GeneralOrderFieldsActivity::class.java))
        } else if (itemId == R.id.action_profile) {
            val intent = Intent(this, MyAccountActivityNew::class.java)
            intent.putExtra("from", "kam")
            startActivity(intent)
        } else if (itemId == R.id.action_search) {
            // Search dialog: it can be closed only by its buttons, comes prefilled with the
            // current query, passes the entered text to OrderSearchCallback, and gives the
            // negative button true as its second argument only when a query is already set.
            val alertBuilder: AlertBuilder = AlertBuilder.create(this)
            val placeholder = getSearchPlaceholder().uppercase(Locale.ROOT)
            alertBuilder.setMessage("SEARCH BY " + placeholder, true)
            alertBuilder.setSubtitle("", false)
            alertBuilder.setPositiveButton(getString(2131952793))
            alertBuilder.setNegativeButton(getString(2131951853), orderSearchQuery.length > 0)
            alertBuilder.showInput = true
            alertBuilder.cancelable = false
            alertBuilder.setInput("Enter " + getSearchPlaceholder(), orderSearchQuery)
            alertBuilder.iconType = 5
            alertBuilder.setColors(
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_foreground_color"),
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_foreground_color")
            )
            alertBuilder.inputListener = OrderSearchCallback(this)
            alertBuilder.show()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Refreshes the icons in case filters or search changed, then does a full reload from page 0
     * when either global flag is set; both flags are cleared first, so the next resume does not
     * reload again.
     */
    override fun onResume() {
        super.onResume()
        updateFilterIcon()
        updateSearchIcon()
        if (AppConfig.getInstance().needsOrderRefresh || AppConfig.getInstance().needsListRefresh) {
            orderList.clear()
            AppConfig.getInstance().needsOrderRefresh = false
            AppConfig.getInstance().needsListRefresh = false
            currentPage = 0
            fetchOrders(true)
        }
    }

    /**
     * Shares a single order's image, built from the fields fetchOrders stored: quality holds
     * image_path, description holds order_no and title holds the order id.
     */
    private fun onImageClicked(order: JewelSharePayload) {
        generateOrderImageInBulk(listOf(Triple(order.quality, order.description, order.title)))
    }

    /**
     * Opens order tracking through orderDetailLauncher, so the result of that screen reaches
     * KamOrderListingCallbacks.
     */
    private fun onItemClicked(order: JewelSharePayload) {
        // The tracking screen shows the order passed in and reloads it by order_id when asked.
        val intent = Intent(this, KamOrderTrackingActivity::class.java)
        intent.putExtra("order_id", order.title)
        intent.putExtra("order", order)
        orderDetailLauncher.launch(intent)
    }

    /**
     * The bottom accept/decline toolbar is visible only while at least one order is selected.
     */
    private fun onItemSelect(
        selectedOrders: List<JewelSharePayload>,
        order: JewelSharePayload,
        position: Int
    ): ActivityCustomOrderListingBinding = binding.apply {
        llBottomToolbar.setVisible(selectedOrders.isNotEmpty())
    }

    /**
     * Selection mode swaps the status strip for the share-image button; bindStatusList applies the
     * same status-strip rule whenever it rebinds.
     */
    private fun onMultiSelectStateChange(isSelectionMode: Boolean): ActivityCustomOrderListingBinding =
        binding.apply {
            llStatus.setVisible(!isSelectionMode)
            ibShareImage.setVisible(isSelectionMode)
        }

    /**
     * Shows a loading dialog, creates one attachment image per order on Dispatchers.IO with at
     * most five running at once, drops null results, then on the main thread calls clearItems on
     * the adapter, dismisses the dialog, and either opens a multi-image share chooser or shows a
     * toast when nothing was produced. For example, 12 orders where 3 yield null share 9 images.
     */
    fun generateOrderImageInBulk(orders: List<Triple<String, String, String>>) {
        LoadingDialogManager.getInstance().showMessage(this, getString(R.string.generating_images))

        lifecycleScope.launch(Dispatchers.IO) {
            // At most five images are generated at the same time
            val semaphore = Semaphore(5)

            // The async blocks inherit Dispatchers.IO from the launch; each waits for a permit
            // before it starts work.
            val deferreds = orders.map { order ->
                async {
                    semaphore.acquire()
                    try {
                        FileShareUtils.createAttachmentImage(this@KamOrderListing, order.first, order.second, order.third)
                    } finally {
                        semaphore.release()
                    }
                }
            }

            // Wait for all parallel coroutines to finish
            val list = Logger.toArrayList(deferreds.awaitAll().filterNotNull())

            // Switch to main thread for UI updates
            withContext(Dispatchers.Main) {
                // The adapter is cleared before the result is shown, whether or not any image was
                // produced.
                orderAdapter?.clearItems()
                LoadingDialogManager.getInstance().dismiss(this@KamOrderListing)

                if (list.isNotEmpty()) {
                    val intent = Intent("android.intent.action.SEND_MULTIPLE").apply {
                        type = "image/*"
                        putExtra("android.intent.extra.STREAM", list)
                    }
                    shareLauncher.launch(Intent.createChooser(intent, "Share Image"))
                } else {
                    ThemeColors.showToast(
                        this@KamOrderListing,
                        1,
                        getString(2131952914)
                    )
                }
            }
        }
    }

    /**
     * Asks before leaving only when selection mode is on and at least one order is selected;
     * DiscardSelectionCallback handles the answer, and in every other case the default back
     * behaviour runs.
     */
    override fun onBackPressed() {
        val adapter = orderAdapter
        if (adapter != null && adapter.isSelectionMode && (adapter.selectedItems?.size ?: 0) > 0) {
            val alertBuilder: AlertBuilder = AlertBuilder.create(this)
            alertBuilder.setMessage(getString(R.string.cancel_order), true)
            alertBuilder.setSubtitle("All selection will be lost", true)
            alertBuilder.setPositiveButton(getString(R.string.yes))
            alertBuilder.setNegativeButton(getString(R.string.no), true)
            alertBuilder.cancelable = false
            alertBuilder.iconType = 4
            alertBuilder.setColors(
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_foreground_color"),
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_foreground_color")
            )
            alertBuilder.buttonListener = DiscardSelectionCallback(this)
            alertBuilder.show()
        } else {
            super.onBackPressed()
        }
    }

}
