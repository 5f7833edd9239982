package com.evravan.jewelflowpro.feature_matrix.ui

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import app.async.buildLiveData
import app.productmatrix.ViewStyleAdapter
import app.matrix.coroutines.FetchProductMatrixCountLoader
import app.matrix.coroutines.FetchSortParamsCoroutine
import app.matrix.coroutines.MarkProductCoroutine
import app.matrix.coroutines.MatrixActionListener
import app.matrix.coroutines.MatrixActivityClickListener
import app.matrix.coroutines.MatrixBaseActivity
import app.matrix.coroutines.MatrixFragmentStateHandler
import app.matrix.coroutines.MatrixSheetListener
import app.matrix.coroutines.MatrixStateHandler
import app.matrix.coroutines.MatrixToolbarListener
import app.matrix.coroutines.SheetDismissListener
import app.product.MatrixParams
import app.products.MatrixFragment
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.UiHelper
import app.ui.UserSession
import app.ui.extensions.hide
import app.ui.extensions.setEnabledWithAlpha
import app.ui.extensions.setVisible
import app.ui.extensions.setWakeLock
import app.ui.extensions.show
import app.wishlist.repository.NamedWishlistRepository
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.LabelCount
import com.google.android.material.bottomsheet.BottomSheetDialog
import matrix.repository.MatrixRepository
import prefs.AppPreferences

/**
 * The product matrix (product grid) screen. It is opened with a [MatrixParams] under the extra
 * "matrixParams" (the static start helpers build one from their arguments), asks the server how
 * many products match, and then shows them in a [MatrixFragment]. The title bar holds sort, filter,
 * select and more actions; while products are being selected a second bar replaces it.
 */
class MatrixActivity : MatrixBaseActivity() {

    /** Page shown by the fragment, counted from 0. */
    @JvmField
    var currentPage = 0

    /** Number of pages the matrix holds for the current parameters. */
    @JvmField
    var pageCount = 0

    /** What the matrix shows: mode, category, sort, view style and the filter maps. */
    @JvmField
    var matrixParams = MatrixParams()

    /** The grid fragment; replaced each time the parameters change. */
    lateinit var matrixFragment: MatrixFragment

    /** Shared with the fragments through the activity's view-model store. */
    val viewModel: MatrixViewModel by lazy {
        ViewModelProvider(this, MatrixViewModelFactory(applicationContext))[MatrixViewModel::class.java]
    }

    private lateinit var matrixToolbar: View
    private lateinit var multiSelectToolbar: View
    private lateinit var titleView: TextView
    private lateinit var countView: TextView
    private lateinit var selectedCountView: TextView
    private lateinit var pinModeView: View
    private lateinit var pageNavigation: View
    private lateinit var pageNoView: TextView
    private lateinit var prevPageView: View
    private lateinit var nextPageView: View
    private lateinit var cartCountView: TextView
    private lateinit var requestAccessView: View
    private lateinit var controls: List<View>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_matrix)

        matrixToolbar       = requireViewById(R.id.matrix_toolbar)
        multiSelectToolbar  = requireViewById(R.id.matrix_multi_select_toolbar)
        titleView           = requireViewById(R.id.matrix_title)
        countView           = requireViewById(R.id.matrix_count)
        selectedCountView   = requireViewById(R.id.matrix_selected_count)
        pinModeView         = requireViewById(R.id.matrix_pin_mode)
        pageNavigation      = requireViewById(R.id.matrix_page_navigation)
        pageNoView          = requireViewById(R.id.matrix_page_no)
        prevPageView        = requireViewById(R.id.matrix_prev_page)
        nextPageView        = requireViewById(R.id.matrix_next_page)
        cartCountView       = requireViewById(R.id.matrix_cart_count)
        requestAccessView   = requireViewById(R.id.matrix_request_access)

        // Saved state wins over the intent, so a recreated screen keeps its page and parameters.
        val saved = savedInstanceState?.let { readParams(it) }
        matrixParams = saved ?: readParams(intent) ?: MatrixParams()

        applyColors()
        bindActions()
        // The grid itself is shown once the product count has arrived (see reloadMatrix).
        titleView.text = matrixParams.matrixTitle.ifEmpty { getString(R.string.matrix_title) }
        refreshBottomBar()
        updateSelectionToggle()

        // The sort options are loaded once per session; the count request then opens the grid.
        if (AppConfig.getInstance().sortOptions.isEmpty()) {
            buildLiveData(FetchSortParamsCoroutine(viewModel)).observe(this) { }
        }
        reloadMatrix()
        // reloadMatrix starts at the first page; the saved page is set after it, before the count arrives.
        currentPage = savedInstanceState?.getInt("currentPage", 0) ?: 0
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        // The filter screens reopen this screen with FLAG_ACTIVITY_CLEAR_TOP and new parameters.
        readParams(intent)?.let {
            matrixParams = it
            exitMultiSelect()
            reloadMatrix()
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putParcelable("matrixParams", matrixParams)
        outState.putInt("currentPage", currentPage)
    }

    override fun onResume() {
        super.onResume()
        // Another screen may have changed the list (catalogue edits, deleted products).
        if (AppConfig.getInstance().listUpdated) {
            AppConfig.getInstance().listUpdated = false
            reloadMatrix()
        }
        refreshBottomBar()
    }

    private fun bindActions() {
        requireViewById<View>(R.id.matrix_back).setOnClickListener(MatrixActivityClickListener(this, 4))
        requireViewById<View>(R.id.matrix_sort).setOnClickListener(MatrixActivityClickListener(this, 1))
        requireViewById<View>(R.id.matrix_filter).setOnClickListener(MatrixActionListener(this, 2))
        requireViewById<View>(R.id.matrix_select).setOnClickListener(MatrixToolbarListener(this, 2))
        requireViewById<View>(R.id.matrix_more).setOnClickListener(MatrixActionListener(this, 3))

        requireViewById<View>(R.id.matrix_select_close).setOnClickListener { exitMultiSelect() }
        requireViewById<View>(R.id.matrix_share_selected).setOnClickListener(MatrixToolbarListener(this, 0))
        requireViewById<View>(R.id.matrix_mark_sold).setOnClickListener(MatrixActivityClickListener(this, 3))
        requireViewById<View>(R.id.matrix_mark_available).setOnClickListener(MatrixToolbarListener(this, 4))
        requireViewById<View>(R.id.matrix_delete_selected).setOnClickListener(MatrixActionListener(this, 4))

        prevPageView.setOnClickListener(MatrixActivityClickListener(this, 0))
        nextPageView.setOnClickListener(MatrixActionListener(this, 1))
        pageNoView.setOnClickListener(MatrixToolbarListener(this, 1))

        requireViewById<View>(R.id.matrix_refresh).setOnClickListener(MatrixToolbarListener(this, 3))
        requireViewById<View>(R.id.matrix_call_us).setOnClickListener(MatrixToolbarListener(this, 5))
        requestAccessView.setOnClickListener(MatrixActivityClickListener(this, 5))
        requireViewById<View>(R.id.matrix_cart).setOnClickListener(MatrixActionListener(this, 0))

        controls = listOf(
            requireViewById(R.id.matrix_sort),
            requireViewById(R.id.matrix_filter),
            requireViewById(R.id.matrix_select),
            requireViewById(R.id.matrix_more)
        )
    }

    private fun applyColors() {
        val background = ThemeColors.getColor("matrix_toolbar_bg_color")
        val foreground = ThemeColors.getColor("matrix_toolbar_fg_color")
        matrixToolbar.setBackgroundColor(background)
        multiSelectToolbar.setBackgroundColor(background)
        titleView.setTextColor(foreground)
        countView.setTextColor(foreground)
        selectedCountView.setTextColor(foreground)
        for (id in intArrayOf(R.id.matrix_back, R.id.matrix_sort, R.id.matrix_filter, R.id.matrix_select, R.id.matrix_more, R.id.matrix_select_close)) {
            requireViewById<ImageView>(id).setColorFilter(foreground)
        }
    }

    fun getMatrixToolbar(): View = matrixToolbar

    fun getMultiSelectToolbar(): View = multiSelectToolbar

    /**
     * Asks the server how many products match [matrixParams]; the answer (handled by
     * MatrixFragmentStateHandler case 0) stores the count and rebuilds the grid.
     */
    fun reloadMatrix() {
        currentPage = 0
        setWakeLock(true)
        buildLiveData(FetchProductMatrixCountLoader(viewModel, matrixParams))
            .observe(this, FunctionObserver(MatrixFragmentStateHandler(this, 0)))
    }

    /** Shows the title, the product count and the page bar for the current parameters. */
    fun refreshControls() {
        titleView.text = matrixParams.matrixTitle.ifEmpty { getString(R.string.matrix_title) }
        val count = matrixParams.matrixCount.trim().toLongOrNull() ?: 0L
        countView.text = "$count Product(s)"
        countView.setVisible(count > 0)
        pageCount = pageCountFor(count)
        if (currentPage >= pageCount) currentPage = 0
        updatePageNavigation()
        showMatrixFragment()
    }

    /** Enables or disables the sort, filter, select and more buttons (off when nothing matches). */
    fun setControlsEnabled(enabled: Boolean) {
        controls.forEach { it.setEnabledWithAlpha(enabled) }
    }

    /** Replaces the grid with a new fragment built from [matrixParams] and [currentPage]. */
    fun showMatrixFragment() {
        val fragment = MatrixFragment()
        val args = Bundle()
        args.putParcelable("matrixParams", matrixParams)
        args.putInt("currentPage", currentPage)
        fragment.arguments = args
        matrixFragment = fragment
        supportFragmentManager.beginTransaction()
            .replace(R.id.matrix_container, fragment, "MatrixFragment")
            .commitAllowingStateLoss()
    }

    /** A new view style changes the grid's columns and orientation, so the grid is rebuilt. */
    fun applyViewStyle() {
        showMatrixFragment()
    }

    /** The page bar shows only in pagination mode with more than one page. */
    fun updatePageNavigation() {
        val paged = AppConfig.getInstance().settings["matrix_scroll_style"].equals("pagination", ignoreCase = true)
        pageNavigation.setVisible(paged && pageCount > 1)
        pageNoView.text = getString(R.string.matrix_page_of, currentPage + 1, maxOf(pageCount, 1))
        prevPageView.setEnabledWithAlpha(currentPage > 0)
        nextPageView.setEnabledWithAlpha(currentPage < pageCount - 1)
    }

    /** Cart count and the request-access button, which shows only while prices are hidden. */
    fun refreshBottomBar() {
        val cartCount = AppConfig.getInstance().cartCount
        cartCountView.text = if (cartCount > 0) cartCount.toString() else ""
        requestAccessView.setVisible(!AppConfig.getInstance().showPrice && AppConfig.getInstance().settings.containsKey("request_access_number"))
        if (::matrixFragment.isInitialized) {
            matrixFragment.updateCatalogButtonState()
        }
        selectedCountView.text = getString(R.string.matrix_selected_count, viewModel.selectedCells.size)
    }

    /** Shows the multi-select bar; the grid's cells then show check boxes. */
    fun enterMultiSelect() {
        AppConfig.getInstance().multiSelectEnabled = true
        viewModel.selectedCells.clear()
        viewModel.unselectedCells.clear()
        matrixToolbar.hide()
        multiSelectToolbar.show()
        selectedCountView.text = getString(R.string.matrix_selected_count, 0)
        notifyGrid()
    }

    /** Leaves multi-select: the selection is dropped and the title bar comes back. */
    fun exitMultiSelect() {
        AppConfig.getInstance().multiSelectEnabled = false
        AppConfig.getInstance().selectedDesignIds.clear()
        viewModel.selectedCells.clear()
        viewModel.unselectedCells.clear()
        multiSelectToolbar.hide()
        matrixToolbar.show()
        notifyGrid()
    }

    /** The phone's Back leaves Select too, as the toolbar's back does, so the next list starts without it. */
    override fun onBackPressed() {
        exitMultiSelect()
        super.onBackPressed()
    }

    /** The pin banner shows while pinned products are being managed. */
    fun updateSelectionToggle() {
        pinModeView.setVisible(matrixParams.isManagePinProduct)
    }

    /** Bottom sheet with the view styles; the chosen style is applied by ViewStyleAdapter. */
    fun showViewStylePopup() {
        val dialog = BottomSheetDialog(this)
        val sheetView = layoutInflater.inflate(R.layout.matrix_view_style_sheet, null)
        val recyclerView = sheetView.requireViewById<androidx.recyclerview.widget.RecyclerView>(R.id.view_style_recycler)
        val adapter = ViewStyleAdapter()
        adapter.activity = this
        adapter.items = arrayListOf(
            LabelCount("0,1", R.drawable.ic_image_placeholder),
            LabelCount("2,6", R.drawable.ic_image_placeholder),
            LabelCount("3,4,5", R.drawable.ic_image_placeholder),
            LabelCount("8", R.drawable.ic_image_placeholder),
            LabelCount("9", R.drawable.ic_image_placeholder)
        )
        adapter.selectedValue = matrixParams.viewStyle
        adapter.selectedColor = ThemeColors.getColor("highlight_color")
        adapter.listener = MatrixSheetListener(this, dialog)
        recyclerView.layoutManager = if (UiHelper.isTablet(this)) GridLayoutManager(this, 5) else LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        recyclerView.adapter = adapter
        sheetView.requireViewById<View>(R.id.dismiss_sheet).setOnClickListener(SheetDismissListener(dialog, 1))
        dialog.setContentView(sheetView)
        dialog.show()
    }

    @Suppress("NotifyDataSetChanged")
    private fun notifyGrid() {
        if (::matrixFragment.isInitialized) {
            matrixFragment.adapter?.notifyDataSetChanged()
        }
    }

    private fun pageCountFor(count: Long): Int {
        val pageSize = (AppConfig.getInstance().settings["matrix_scroll_style_continuous_scroll_page_count"] ?: "30").trim().toLongOrNull() ?: 30L
        if (pageSize <= 0L || count <= 0L) return 0
        return ((count + pageSize - 1) / pageSize).toInt()
    }

    /** Observer that hands each value to a project callback (a Function1 dispatcher). */
    class FunctionObserver(private val function: (Any?) -> Any?) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            function(value)
        }
    }

    /** Same as [FunctionObserver]; used by the wishlist selection results. */
    class ObserverAdapter(private val function: (Any?) -> Any?) : Observer<Any?> {
        override fun onChanged(value: Any?) {
            function(value)
        }
    }

    /** Builds the view model with its repositories when the screen first asks for it. */
    private class MatrixViewModelFactory(private val context: Context) : ViewModelProvider.Factory {
        @Suppress("UNCHECKED_CAST")
        override fun <T : ViewModel> create(modelClass: Class<T>): T {
            return MatrixViewModel(
                MatrixRepository(context),
                NamedWishlistRepository(context),
                AppPreferences(context)
            ) as T
        }
    }

    /** Opens the matrix for a catalogue's products while the user adds products to it. */
    object IntentLauncher {
        @JvmStatic
        fun startWithQuery(
            context: Context, mode: String, categoryId: String, catalogueId: String,
            title: String, matrixCount: String, whichMaster: String, manageMode: String
        ) {
            val params = MatrixParams()
            params.mode = mode
            params.categoryId = categoryId
            params.myCatalogueId = catalogueId
            params.matrixTitle = title
            params.matrixCount = matrixCount
            params.whichMaster = whichMaster
            params.myCatalogueManageProductMode = manageMode
            open(context, params)
        }
    }

    companion object {

        /** Flags added to every intent that opens this screen. */
        const val DEFAULT_FLAGS = Intent.FLAG_ACTIVITY_CLEAR_TOP

        private fun readParams(intent: Intent?): MatrixParams? {
            if (intent == null) return null
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                intent.getParcelableExtra("matrixParams", MatrixParams::class.java)
            } else {
                @Suppress("DEPRECATION")
                intent.getParcelableExtra("matrixParams")
            }
        }

        private fun readParams(bundle: Bundle): MatrixParams? {
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                bundle.getParcelable("matrixParams", MatrixParams::class.java)
            } else {
                @Suppress("DEPRECATION")
                bundle.getParcelable("matrixParams")
            }
        }

        /** Starts the screen with [params]; a non-activity context needs a new task. */
        @JvmStatic
        fun open(context: Context?, params: MatrixParams) {
            if (context == null) return
            val intent = Intent(context, MatrixActivity::class.java)
            intent.putExtra("matrixParams", params)
            intent.addFlags(DEFAULT_FLAGS)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }

        /** Products of a category, a filter or a past-order list. */
        @JvmStatic
        fun startCollection(
            context: Context?, mode: String?, categoryId: String?, collectionId: String?,
            title: String?, matrixCount: String?, brandingImage: String?, sortPosition: String?,
            viewStyle: String?, showActMatrix: String?, whichMaster: String?
        ) {
            val params = MatrixParams()
            params.mode = mode.orEmpty()
            params.categoryId = categoryId.orEmpty()
            params.collectionId = collectionId.orEmpty()
            params.matrixTitle = title.orEmpty()
            params.matrixCount = matrixCount.orEmpty().ifEmpty { "0" }
            params.categoryBrandingImage = brandingImage.orEmpty()
            // A category's default_sort; none keeps the configured default.
            if (!sortPosition.isNullOrEmpty()) params.sortPosition = sortPosition
            // Only a known style number replaces the configured default.
            if (!viewStyle.isNullOrEmpty() && viewStyle.trim().all { it.isDigit() }) {
                params.viewStyle = viewStyle.trim()
            }
            if (!showActMatrix.isNullOrEmpty()) params.showActMatrix = showActMatrix
            if (!whichMaster.isNullOrEmpty()) params.whichMaster = whichMaster
            open(context, params)
        }

        /** A featured section or a filter tile of the home screen. */
        @JvmStatic
        fun startMatrix(
            context: Context?, mode: String?, categoryId: String?, featuredId: String?,
            title: String?, matrixCount: String?, brandingImage: String?, whichMaster: String?
        ) {
            val params = MatrixParams()
            params.mode = mode.orEmpty()
            params.categoryId = categoryId.orEmpty()
            params.featuredId = featuredId.orEmpty()
            params.matrixTitle = title.orEmpty()
            params.matrixCount = matrixCount.orEmpty().ifEmpty { "0" }
            params.categoryBrandingImage = brandingImage.orEmpty()
            if (!whichMaster.isNullOrEmpty()) params.whichMaster = whichMaster
            open(context, params)
        }

        /** A featured collection of the home screen; same arguments as [startMatrix]. */
        @JvmStatic
        fun startFeaturedCollection(
            context: Context?, mode: String?, categoryId: String?, featuredId: String?,
            title: String?, matrixCount: String?, brandingImage: String?, whichMaster: String?
        ) {
            startMatrix(context, mode, categoryId, featuredId, title, matrixCount, brandingImage, whichMaster)
        }

        /** A catalogue's products, optionally within one of its categories. */
        @JvmStatic
        fun startMyCatalogue(
            context: Context?, categoryId: String?, catalogueId: String?, catalogueName: String?,
            productCount: String?, whichMaster: String?
        ) {
            val params = MatrixParams()
            params.mode = "my_catalogue"
            params.categoryId = categoryId.orEmpty()
            params.myCatalogueId = catalogueId.orEmpty()
            params.matrixTitle = catalogueName.orEmpty()
            params.matrixCount = productCount.orEmpty().ifEmpty { "0" }
            if (!whichMaster.isNullOrEmpty()) params.whichMaster = whichMaster
            open(context, params)
        }

        /** Same as [startMyCatalogue]; used by the catalogue category screens. */
        @JvmStatic
        fun launch(
            context: Context?, categoryId: String?, catalogueId: String?, catalogueName: String?,
            productCount: String?, whichMaster: String?
        ) {
            startMyCatalogue(context, categoryId, catalogueId, catalogueName, productCount, whichMaster)
        }

        /** Opened from a push notification or after logging in from one. */
        @JvmStatic
        fun startFeature(
            context: Context?, mode: String?, categoryId: String?, featuredId: String?,
            catalogueId: String?, title: String?, matrixCount: String?, sortPosition: String?,
            whichMaster: String?
        ) {
            val params = MatrixParams()
            params.mode = mode.orEmpty()
            params.categoryId = categoryId.orEmpty()
            params.featuredId = featuredId.orEmpty()
            params.myCatalogueId = catalogueId.orEmpty()
            params.matrixTitle = title.orEmpty()
            params.matrixCount = matrixCount.orEmpty().ifEmpty { "0" }
            if (!sortPosition.isNullOrEmpty()) params.sortPosition = sortPosition
            if (!whichMaster.isNullOrEmpty()) params.whichMaster = whichMaster
            params.isFromNotification = true
            open(context, params)
        }

        /** Same as [startFeature]; used by the notification list. */
        @JvmStatic
        fun start(
            context: Context?, mode: String?, categoryId: String?, featuredId: String?,
            catalogueId: String?, title: String?, matrixCount: String?, sortPosition: String?,
            whichMaster: String?
        ) {
            startFeature(context, mode, categoryId, featuredId, catalogueId, title, matrixCount, sortPosition, whichMaster)
        }

        /** A list that needs only a mode, e.g. every past order ("all_past_orders"). */
        @JvmStatic
        fun startMode(context: Context?, mode: String?, title: String?, whichMaster: String?) {
            val params = MatrixParams()
            params.mode = mode.orEmpty()
            params.matrixTitle = title.orEmpty()
            if (!whichMaster.isNullOrEmpty()) params.whichMaster = whichMaster
            open(context, params)
        }

        /** Search results for [query]; [searchMap] holds extra search fields. */
        @JvmStatic
        fun startProductSearch(context: Context?, query: String?, showActMatrix: String?, searchMap: HashMap<String, String>?) {
            val params = MatrixParams()
            params.mode = "search"
            params.searchQuery = query.orEmpty()
            params.matrixTitle = query.orEmpty()
            if (!showActMatrix.isNullOrEmpty()) params.showActMatrix = showActMatrix
            if (searchMap != null) params.searchMap.putAll(searchMap)
            open(context, params)
        }

        /** The selected product ids joined with commas, as the server expects them. */
        @JvmStatic
        fun joinSelectedIds(activity: MatrixActivity): String {
            return TextUtils.join(",", activity.viewModel.selectedCells)
        }

        /**
         * Marks the products [ids] with [status] ("sold" or "available"); the result leaves
         * multi-select and reloads the matrix (MatrixStateHandler case 1).
         */
        @JvmStatic
        fun markProducts(activity: MatrixActivity, ids: String, status: String) {
            activity.setWakeLock(true)
            buildLiveData(MarkProductCoroutine(activity.viewModel, ids, status))
                .observe(activity, FunctionObserver(MatrixStateHandler(activity, 1)))
        }

        /** Adding and editing products needs the setting and an admin user type ("1" or "14"). */
        @JvmStatic
        fun canAddEditProduct(): Boolean {
            val userType = UserSession.UserPrefs.getUserType()
            return AppConfig.getInstance().settings["add_edit_product_via_app"].equals("Yes", ignoreCase = true) &&
                (userType.equals("1", ignoreCase = true) || userType.equals("14", ignoreCase = true))
        }
    }
}
