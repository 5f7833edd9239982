/*
 * Shows a product list in a RecyclerView grid and loads it page by page into the activity-scoped
 * MatrixViewModel. onCreateView reads MatrixParams from saved state or arguments and picks the
 * page size, span count, orientation and padding. It then calls ensureBinding, which starts the
 * first fetchPage. loadMore moves on to the next page only after the previous one has arrived, and
 * changePage clears the rows and loads a chosen page. The companion functions add an item to the
 * cart or remove it through coroutine jobs, then rebind only that row.
 */
package app.products

import app.base.ModuleProvider
import android.annotation.SuppressLint
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.PagerSnapHelper
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import prefs.AppPreferences
import app.productmatrix.ProductMatrixAdapter
import app.matrix.coroutines.AddToCartWishlistJob
import app.matrix.coroutines.FetchProductsCoroutine
import app.matrix.coroutines.RemoveFromCartWishlistAction
import app.product.MatrixParams
import app.product.Product
import app.theme.AlertBuilder
import app.theme.themeColor
import app.ui.AppConfig
import app.ui.DrawableUtils
import app.ui.createButtonDrawable
import app.ui.Result
import app.ui.UiHelper
import app.ui.binding.FragmentMatrixBinding
import app.ui.extensions.debounce
import app.ui.extensions.hide
import app.ui.extensions.setFragmentWakeLock
import app.ui.extensions.setOnClick
import app.ui.extensions.setVisible
import app.ui.extensions.show
import app.ui.extensions.showErrorMessage
import app.ui.extensions.showSuccessMessage
import app.totals.CartTotals
import app.async.buildLiveData
import android.util.Size
import app.valvaro.dispatch.MultiPurposeHandler
import app.util.isPagedMode
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.feature_account.LoginActivity
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixViewModel
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity
import kotlinx.coroutines.launch

class MatrixFragment : HiltFragment() {

    /**
     * Starts as the item count from matrixCount so onCreateView can decide whether to fetch at
     * all; every successful fetch replaces it with the number of pages, which loadMore uses as its
     * upper bound.
     */
    var pageCount                               = 0

    private lateinit var binding                : FragmentMatrixBinding
    /**
     * Stays null until the first successful fetch builds it, so every notify call before then is
     * skipped through the null-checked calls.
     */
    @JvmField var adapter                       : ProductMatrixAdapter? = null
    private var selectedDesign                  : Product? = null
    /**
     * Defaults to 30 and can be replaced twice in onCreateView: first by default_matrix_page_load,
     * then by the continuous scroll page count in pagination mode.
     */
    private var pageSize                        = 30
    var gridLayoutManager                       : GridLayoutManager? = null
    /**
     * Zero-based page index. Page 0 is treated as a fresh load that clears the selection lists and
     * inserts rows from the top.
     */
    private var currentPage                     = 0
    /**
     * Set by ensureBinding so the first page is requested only once; an error resets it so the
     * request can be made again.
     */
    private var pageRequested                   = false
    /**
     * True once a page has arrived; loadMore requires it and clears it before asking for the next
     * page, so only one page is in flight at a time.
     */
    private var pageFetched                     = false
    /**
     * In continuous scroll the last existing row is dropped before each page is appended, and the
     * scroll listener is not attached.
     */
    private var continuousScroll                = false
    var counterShown                            = false


    val viewModel : MatrixViewModel     by activityViewModels()
    /**
     * Only a true value keeps the wake lock; false and null both release it, and calls pass
     * through the debounce before taking effect.
     */
    val loadingHelper                           = debounce<Boolean>(lifecycleScope) { isLoading -> setFragmentWakeLock(isLoading == true) }
    /**
     * Holds default values until onCreateView replaces it with the parcelable from saved state or
     * arguments.
     */
    @JvmField var matrixParams                    = MatrixParams()

    @SuppressLint("NotifyDataSetChanged")
    fun fetchPage(pg : Int) {

        setFragmentWakeLock(true)

        val finalScope = buildLiveData(FetchProductsCoroutine(viewModel, matrixParams, pg, pageSize))

        finalScope.observe(viewLifecycleOwner) { result ->

            setFragmentWakeLock(false)

            when (result) {

                is Result.Success -> {

                    // A first-page load starts a new result set, so cell selections from an
                    // earlier load must not carry over.
                    if (currentPage == 0) {

                        viewModel.matrixCells.clear()
                        viewModel.selectedCells.clear()
                        viewModel.unselectedCells.clear()
                    }

                    if (adapter == null) {

                        // Built once and handed the same viewModel.rows list, so later addAll
                        // calls plus the insert notifications are enough to show new rows. Cells
                        // are square, with the screen width divided by the span count; for example
                        // 1080 px over 2 spans gives 540×540. gridLayoutManager is assigned in
                        // onCreateView before any fetch starts.
                        adapter = ProductMatrixAdapter(
                            activity            = requireActivity(),
                            productList         = viewModel.rows,
                            mode                = matrixParams.mode,
                            imageType           = matrixParams.viewStyle,
                            size                = (resources.displayMetrics.widthPixels / gridLayoutManager!!.spanCount).let { Size(it, it) },
                            showPin             = matrixParams.isManagePinProduct,
                            isMultiSelect       = AppConfig.getInstance().multiSelectEnabled,
                            isDimmed            = false,
                            listener            = MultiPurposeHandler(this, 0)
                        )
                        binding.rvMatrix.adapter = adapter
                    }

                    pageFetched = true
                    loadingHelper(false)

                    // Ceiling division of the item count by the page size: 65 items at 30 per page
                    // gives (65 + 29) / 30 = 3 pages, and a count of 0 gives 0 pages.
                    val totalPage       = (CartTotals.trim(matrixParams.matrixCount).toInt() + pageSize - 1) / pageSize

                    if (continuousScroll) {

                        // On an empty list removeLastOrNull does nothing, so a first load is not
                        // affected.
                        viewModel.rows.removeLastOrNull()
                    }
                    viewModel.rows.addAll(result.data)

                    // On a first page with no data, showNoData runs, but the insert below still
                    // reports zero rows.
                    if (currentPage == 0) {

                        if (result.data.isEmpty()) {

                            showNoData()

                        } else {

                            binding.llCatalogueBtn.show()
                            // A catalogue's add/remove mode hides it again while nothing is picked.
                            updateCatalogButtonState()

                            // The counter slides up only when it is not already visible in place,
                            // so later first-page reloads don't replay the animation.
                            if (binding.llProductCounter.visibility != View.VISIBLE || binding.llProductCounter.translationY != 0f) {
                                // Set initial position below screen
                                binding.llProductCounter.apply {
                                    translationY = 300f // Start hidden below screen
                                    show()
                                }
                                // Animate to final position
                                binding.llProductCounter.animate()
                                    .translationY(0f)
                                    .setDuration(300)
                                    .setInterpolator(AccelerateDecelerateInterpolator())
                                    .start()
                            }

                            lifecycleScope.launch {

                                binding.tvNoData.hide()
                            }
                        }

                        if (continuousScroll) {

                            // Inside this first-page branch currentPage is 0, so both branches
                            // insert from position 0.
                            adapter?.notifyItemRangeInserted(currentPage * pageSize, result.data.size)

                        } else{

                            adapter?.notifyItemRangeInserted(0, result.data.size)
                        }

                    } else if (currentPage in 0..<totalPage) {

                        // Appends after the rows already shown. For example, with 60 rows after
                        // adding 30, the insert covers positions 30 to 59. A page index at or
                        // beyond totalPage gets no notification.
                        adapter?.notifyItemRangeInserted(viewModel.rows.size - result.data.size, result.data.size)
                    }

                    // From here on pageCount counts pages, not items.
                    pageCount = totalPage
                }

                is Result.Error -> {
                    // After a later scrolled page fails, the last received page counts as fetched
                    // again so loadMore can retry; otherwise both flags are reset so that the next
                    // ensureBinding call can request the page again.
                    val retryLater      = currentPage > 0 && !continuousScroll
                    pageFetched         = retryLater
                    pageRequested       = false
                    // Only these exact server messages count as an empty result. Any other error
                    // leaves the list as it was and shows the error message.
                    val printErr        = result.message.asString(requireContext()) == "Statement returned no rows" || result.message.asString(requireContext()) == "Failed to fetch products! Caused by: statement returned no rows" || result.message.asString(requireContext()) == "Multiple values were found!"
                    loadingHelper(false)

                    if (currentPage == 0 && printErr) {
                        lifecycleScope.launch {

                            showNoData()
                        }
                    } else if (!printErr) {
                        requireActivity().showErrorMessage(result.message)
                    }
                    if (retryLater) {
                        // Moving back one page means the next loadMore adds one and asks for the
                        // same failed page. For example, if page 3 fails, currentPage returns to
                        // 2, pageFetched is true, and the retry requests page 3.
                        currentPage -= 1
                    }
                }
            }
        }
    }

    /**
     * The cast throws ClassCastException unless the host is a MatrixActivity. The toolbar follows
     * the showPrice setting, the multi-select toolbar and the grid are hidden, and the empty-state
     * message is shown.
     */
    fun showNoData() {

        val activity = requireActivity() as MatrixActivity
        activity.getMatrixToolbar().setVisible(AppConfig.getInstance().showPrice)
        activity.getMultiSelectToolbar().hide()
        binding.rvMatrix.hide()


        binding.llNoData.show()
        binding.tvNoData.text = getString(R.string.msg_no_products_found)
        binding.tvNoData.show()
    }

    companion object         {

        /**
         * Has three outcomes. Without a login it opens LoginActivity. With session-based carts and
         * sessionMode "0" it opens CartSessionListActivity. Otherwise it runs AddToCartWishlistJob
         * and, on success, rebinds the row at position.
         */
        fun addToCart(fragment: MatrixFragment, category: String, item: Product, position: Int, quantity: Int) {

            AppPreferences(fragment.requireContext(), "valvaro")
            // A missing is_logged_in key gives null, which is not equal to "1", so it counts as
            // logged out.
            val isLogin = AppConfig.getInstance().loginData["is_logged_in"] == "1"

            if (!isLogin) {
                
                val intent = Intent(fragment.requireContext(), LoginActivity::class.java)
                fragment.startActivity(intent)
                
            } else if (AppConfig.getInstance().settings["cart_operation_based_on_session"] == "Yes" && AppConfig.getInstance().sessionMode == "0") {
                
                val intent = Intent(fragment.requireContext(), CartSessionListActivity::class.java)
                fragment.startActivity(intent)
                
            } else {
                
                fragment.setFragmentWakeLock(true)

                val runCoroutine    = AddToCartWishlistJob(fragment.viewModel, category, item.designType, item.designMasterId, quantity.toString())
                val coroutineResult = buildLiveData(runCoroutine)
                // Observed with the fragment itself as lifecycle owner, not its view lifecycle.
                coroutineResult.observe(fragment) { result ->

                    fragment.setFragmentWakeLock(false)

                    when (result) {

                        is Result.Success -> {

                            // Rebinds only this row, so position must still point at the same item
                            // when the job finishes.
                            fragment.adapter?.notifyItemChanged(position)
                            fragment.requireContext().showSuccessMessage(fragment.getString(R.string.msg_added_to_cart))
                        }

                        is Result.Error -> {

                            fragment.requireActivity().showErrorMessage(result.message)
                        }
                    }
                }
            }
        }
        
        /**
         * Unlike addToCart, there is no login or session check, and the parameters come in a
         * different order, with position first.
         */
        fun removeFromCart(position: Int, item: Product, fragment: MatrixFragment, category: String) {

            fragment.setFragmentWakeLock(true)

            val runCoroutine    = RemoveFromCartWishlistAction(fragment.viewModel, category, item.designMasterId, item.designType)
            val coroutineResult = buildLiveData(runCoroutine)
            coroutineResult.observe(fragment) { result ->

                fragment.setFragmentWakeLock(false)

                when (result) {

                    is Result.Success -> {

                        fragment.adapter?.notifyItemChanged(position)
                        fragment.requireContext().showSuccessMessage(fragment.getString(R.string.msg_removed_from_cart))
                    }

                    is Result.Error -> {

                        fragment.requireActivity().showErrorMessage(result.message)
                    }
                }
            }
        }
    }

    // Snap paging for style 9, and for style 2 on tablets
    fun isSnapLayout(): Boolean {

        // The style is compared without regard to case. For example, style "2" on a phone is not a
        // snap layout, while "9" always is.
        if (matrixParams.viewStyle.equals("9", ignoreCase = true)) {

            return true
        }
        return UiHelper.isTablet(requireActivity()) && matrixParams.viewStyle.equals("2", ignoreCase = true)
    }

    /**
     * Returns the binding. A fetch of currentPage starts only when neither flag is set, which
     * happens before the first request or after an error has cleared both flags.
     */
    fun ensureBinding(): FragmentMatrixBinding {

        if (!pageRequested && !pageFetched) {
            pageRequested = true
            fetchPage(currentPage)
        }
        return binding
    }

    /**
     * Asks for the page after the last one received, once that page has arrived and while the
     * server has more pages; called by the scroll listener near the end of the grid.
     */
    fun loadMore() {

        // For example, with pageCount 3 and currentPage 2, the check 3 >= 3 returns without a
        // request.
        if (!pageFetched || currentPage + 1 >= pageCount) {
            return
        }
        pageFetched = false
        currentPage += 1
        fetchPage(currentPage)
    }

    @SuppressLint("NotifyDataSetChanged")
    fun changePage(pg: Int) {

        // Empties the shared list and fully refreshes before the fetch, so the adapter never shows
        // rows from the previous page. Passing 0 makes the response take the first-page path.
        viewModel.rows.clear()
        adapter?.notifyDataSetChanged()
        currentPage = pg
        fetchPage(pg)
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        binding                 = FragmentMatrixBinding.inflate(inflater, container, false)
        // Saved state is used only when it holds matrixParams; otherwise the fragment arguments
        // are used. With neither, the whole setup block is skipped and the defaults stay.
        val args                = savedInstanceState?.takeIf { it.containsKey("matrixParams") } ?: arguments

        if (args != null)       {

            viewModel.rows.clear()

            if (AppConfig.getInstance().settings.containsKey("default_matrix_page_load"))   {

                // toInt throws NumberFormatException if the trimmed setting is not a plain
                // integer.
                pageSize    = CartTotals.trim(AppConfig.getInstance().settings["default_matrix_page_load"]).toInt()
            }

            // API 33 and above use the typed getParcelable; older versions use the deprecated
            // form. A missing value falls back to a default MatrixParams.
            matrixParams = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                args.getParcelable("matrixParams", MatrixParams::class.java)
            } else {
                @Suppress("DEPRECATION")
                args.getParcelable<MatrixParams>("matrixParams")
            } ?: MatrixParams()

            // In pagination style or paged mode, the starting page comes from the arguments and
            // the page size from the continuous-scroll setting. That size defaults to 30 and
            // replaces any default_matrix_page_load value.
            if (AppConfig.getInstance().settings["matrix_scroll_style"].equals("pagination", ignoreCase = true) || matrixParams.mode.isPagedMode()) {

                currentPage     = args.getInt("currentPage", 0)
                pageSize        = (AppConfig.getInstance().settings["matrix_scroll_style_continuous_scroll_page_count"] ?: "30").toInt()
                continuousScroll= true
            }

            if (matrixParams.mode.isPagedMode()) {

                continuousScroll= true
            }

            // The trimmed item count seeds pageCount. If it is 0, onCreateView shows the empty
            // state without making any request.
            pageCount = CartTotals.trim(matrixParams.matrixCount).toInt()

            viewModel.matrixCells.clear()
            viewModel.selectedCells.clear()
            viewModel.unselectedCells.clear()
        }

        binding.rlBorder.setBackgroundColor(themeColor("matrix_border_color"))
        binding.tvNoData.setTextColor(themeColor("matrix_toolbar_fg_color"))


        binding.llCatalogueBtn.setBackgroundColor(themeColor("fsv_bottom_toolbar_bg_color"))
        binding.btnCatalogueAction.background = DrawableUtils.getInstance().createButtonDrawable(
            requireContext(),
            themeColor("btn_primary_color"),
            themeColor("btn_primary_color"),
            4,
            2
        )
        binding.btnCatalogueAction.setTextColor(themeColor("btn_primary_foreground_color"))
        (binding.rvMatrix.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        binding.rvMatrix.setHasFixedSize(true)
        // Style "1" gives two columns and the listed styles give one. Any other style, such as "0"
        // or "7", gives four columns on tablets and two on phones.
        val spanCount = when (matrixParams.viewStyle) {

            "1"                                 -> 2
            "2", "3", "4", "5", "6", "8", "9"   -> 1
            else                                -> if (UiHelper.isTablet(requireActivity())) 4 else 2
        }
        // Styles 3, 4 and 5 scroll sideways; all others scroll vertically.
        val orientation = when (matrixParams.viewStyle) {

            "3", "4", "5"   -> RecyclerView.HORIZONTAL
            else            -> RecyclerView.VERTICAL
        }
        // First visible position from which the product counter bar slides in
        val counterRevealPosition = when (matrixParams.viewStyle) {

            "2", "3", "4", "5"  -> 5
            "6", "8", "9"       -> if (matrixParams.viewStyle == "9") 3 else 5
            else                -> 10
        }

        // The reveal position above is 5 for styles 2 to 5, 6 and 8, 3 for style 9, and 10 for
        // every other style.
        gridLayoutManager   = GridLayoutManager(activity, spanCount, orientation, false)
        binding.rvMatrix.layoutManager = gridLayoutManager

        // PagerSnapHelper makes a fling stop with one item centred, giving page-like scrolling.
        if (isSnapLayout()) {

            val snapHelper  = PagerSnapHelper()
            snapHelper.attachToRecyclerView(binding.rvMatrix)
        }

        when {
            // Card style gets 4 dp on every side, or 16 dp at the bottom in vertical non-snap
            // grids. Other styles get only a 16 dp bottom in vertical non-snap grids, and no
            // padding otherwise.
            AppConfig.getInstance().settings["matrix_display_style"].equals("card", ignoreCase = true) -> {

                val padding     = UiHelper.dpToPx(activity, 4)
                if (orientation == RecyclerView.VERTICAL && !isSnapLayout()) {

                    binding.rvMatrix.setPadding(padding, padding, padding, UiHelper.dpToPx(activity, 16))
                } else {

                    binding.rvMatrix.setPadding(padding, padding, padding, padding)
                }
            }

            orientation     == RecyclerView.VERTICAL && !isSnapLayout() -> {

                binding.rvMatrix.setPadding(0, 0, 0, UiHelper.dpToPx(activity, 16))
            }

            else -> {

                binding.rvMatrix.setPadding(0, 0, 0, 0)
            }
        }
        // Lets items scroll through the padding area instead of being clipped at it.
        binding.rvMatrix.clipToPadding = false

        if (orientation == RecyclerView.HORIZONTAL) {
            // Horizontal layout (v3, v4, v5)
            binding.ivExpand.rotation = -90f
        }

        // Initialize button position
        binding.llProductCounter.apply {
            translationY = 300f // Start hidden below screen
            show()
        }

        // The listener receives the reveal position chosen above; continuous-scroll grids get no
        // listener.
        if (continuousScroll.not()) {

            val productScrollListener = ProductScrollListener(this, binding, counterRevealPosition)
            binding.rvMatrix.addOnScrollListener(productScrollListener)
        }


        when {
            // pageCount still holds the item count at this point.
            pageCount > 0 -> ensureBinding()
            else -> showNoData()
        }

        binding.btnCatalogueAction.setOnClick {
            ModuleProvider(this, 3).invoke()
        }

        binding.llProductCounter.setOnClick {
        }

        // Branding image for style 0
        if (matrixParams.viewStyle == "0") {
            if (matrixParams.categoryBrandingImage.isNotEmpty()) {
                // An empty collection id or "0" uses the category image folder; any other id uses
                // the collection folder. Both are prefixed by the cdn setting.
                val fullImageUrl = if (!matrixParams.collectionId.equals("", ignoreCase = true) && !matrixParams.collectionId.equals("0", ignoreCase = true)) {
                    "${AppConfig.getInstance().settings["cdn"]}${AppConfig.getInstance().collectionImagePath}${matrixParams.categoryBrandingImage}"
                } else {
                    "${AppConfig.getInstance().settings["cdn"]}${AppConfig.getInstance().categoryImagePath}${matrixParams.categoryBrandingImage}"
                }
                
                // The placeholder product carries the full branding image URL, and the
                // RETRY_CREATE handler below reads selectedDesign.
                selectedDesign = Product().apply {
                    is_customizable = true
                    image_name = fullImageUrl
                }
            }
        }
        
        // Update catalog button state
        updateCatalogButtonState()

        // Setup NamedWishlistBottomSheet callback
        childFragmentManager.setFragmentResultListener("NamedWishlistBs", this) { _, bundle ->
            val result          = bundle.getString(Constants.NWLBSRBK)
            // Only RETRY_CREATE is handled; any other value is ignored, and a null selectedDesign
            // also does nothing.
            when (result) {

                Constants.RETRY_CREATE -> {

                    selectedDesign?.let { design ->
                        
                        val sheet = NamedWishlistBottomSheet.newInstance(
                            design.designMasterId,
                            design.designType,
                            "d",
                            false
                        )
                        // Reuses the same request key, so a later result from the new sheet comes
                        // back to this listener.
                        sheet.show(childFragmentManager, "NamedWishlistBs")
                    }
                }
            }
        }

        // Setup SelectionFragment callback
        childFragmentManager.setFragmentResultListener("selectionBsResult", this) { _, bundle ->
            val action          = bundle.getString(Constants.SBS_ACTION)
            when (action) {

                Constants.SBS_OK -> {

                    // A missing title is passed on as an empty string.
                    val selectedArea = bundle.getString(Constants.SBS_TITLE) ?: ""
                    viewModel.selectArea(this, selectedArea)
                }
            }
        }

        return binding.root
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        // Rebinds every row and refreshes the catalogue button, so both reflect the current
        // viewModel and AppConfig state when the fragment returns to the foreground.
        adapter?.notifyDataSetChanged()
        updateCatalogButtonState()
    }

    fun showMessage(errorMessage: Result<String>) {
        when (errorMessage) {

            is Result.Success -> {

                // A success shows its data as the subtitle of an alert that cannot be cancelled
                // and must be closed with OK.
                val alert = AlertBuilder.create(requireActivity())
                alert.setMessage("", false)
                alert.setSubtitle(errorMessage.data, true)
                alert.setPositiveButton("OK")
                alert.cancelable        = false
                alert.dismissListener   = MessageDismissListener(this@MatrixFragment, 2)
                alert.show()
            }

            is Result.Error   -> {

                requireActivity().showErrorMessage(errorMessage.message)
            }
        }
    }

    /**
     * Mode NONE leaves the button untouched. With no selected ids the button is hidden. With some
     * ids, the add and remove modes show it with the count, for example app_add + " 3 " +
     * app_products. Any other mode with a selection leaves its visibility unchanged.
     */
    fun updateCatalogButtonState() {

        if (!matrixParams.myCatalogueManageProductMode.equals("NONE", ignoreCase = true)) {

            if (AppConfig.getInstance().myCatalogueSelectedProductIds.size >= 1) {

                if (matrixParams.myCatalogueManageProductMode.equals("REMOVE_PRODUCT", ignoreCase = true)) {

                    binding.llCatalogueBtn.show()
                    binding.btnCatalogueAction.text = getString(R.string.app_remove) + " " + AppConfig.getInstance().myCatalogueSelectedProductIds.size + " " + getString(R.string.app_products)

                } else if (matrixParams.myCatalogueManageProductMode.equals("ADD_PRODUCT", ignoreCase = true)) {

                    binding.llCatalogueBtn.show()
                    binding.btnCatalogueAction.text = getString(R.string.app_add) + " " + AppConfig.getInstance().myCatalogueSelectedProductIds.size + " " + getString(R.string.app_products)
                }

            } else {

                binding.llCatalogueBtn.hide()
            }
        }
    }
}
