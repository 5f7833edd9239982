/*
 * Bottom sheet that lists named wishlists with checkboxes, so the product given by the "productId"
 * argument can be added to or removed from each list. On view creation it restores the id, title
 * and mode, themes the views, installs a SelectableAdapter and asks the view model for the lists.
 * Each delivery goes to updateItems, which seeds the ticks from isProductExist. The Select All
 * label follows the adapter through the selection callback and a global layout listener, which
 * onDestroy removes. Submit publishes a "namedWishlist" fragment result and passes on the ticked
 * and unticked ids.
 */
package app.wishlist.dialog

import android.graphics.Color
import android.graphics.PorterDuff
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistViewModel

import app.base.ModuleProvider
import app.matrix.coroutines.WishlistSelectionHandler
import app.ui.AppConfig
import app.ui.DrawableUtils
import app.ui.UiHelper
import app.ui.binding.DropdownOption
import app.ui.extensions.getScreenSize
import app.ui.extensions.hide
import app.ui.extensions.setOnClick
import app.ui.extensions.isTouchEnabled
import app.ui.extensions.show
import app.theme.AlertBuilder
import app.theme.ThemeColors
import app.work.Logger
import app.wishlist.NamedWishlist
import app.ui.list.SelectableAdapter

class NamedWishlistDialog : BaseHiltBottomSheetDialogFragment() {

    val viewModel by viewModels<NamedWishlistViewModel>()
    lateinit var binding: DropdownOption
    /**
     * Ids that were ticked when the lists last arrived; Submit compares the adapter's ticks
     * against this list to find the newly added ids.
     */
    val selectedIds = ArrayList<String>()
    val unselectedIds = ArrayList<String>()
    var dismissListener: AlertBuilder.DismissListener? = null
    /**
     * Saved with the instance state; when the arguments lack a mode it becomes "ADD", and it is
     * worded into the title and message of the new-list dialog.
     */
    private var mode = ""

    /**
     * Lazy, so onViewCreated adds and onDestroy removes one and the same listener instance; a new
     * lambda at removal would not match.
     */
    private val globalLayoutListener by lazy {
        ViewTreeObserver.OnGlobalLayoutListener {
            updateSelectAllButton()
        }
    }

    /**
     * Read from the RecyclerView on every access, so it is null until onViewCreated installs the
     * SelectableAdapter.
     */
    val adapter
        get() = binding.recycler.adapter as SelectableAdapter?

    fun updateItems(items: List<NamedWishlist>, updateSelectedIds: Boolean) = binding.apply {
        // When true, the preselection is rebuilt from the isProductExist flags; the observer below
        // always passes true, so every delivery reseeds it.
        if (updateSelectedIds) {
            val oldSelected = selectedIds
            // Example: if lists A and C have isProductExist set and B does not, newSelected is [A,
            // C].
            val newSelected = items.filter { it.isProductExist }.map { it.wishlistId }
            Logger.replaceAll(oldSelected, newSelected)
            // everything the product is not yet in
            Logger.replaceAll(
                unselectedIds,
                items.filter { !selectedIds.contains(it.wishlistId) }.map { it.wishlistId }
            )
        }

        // Does nothing while no adapter is set; otherwise the adapter gets (id, name) pairs and is
        // handed this dialog's selectedIds.
        adapter?.run {
            this.items = items.map { Pair(it.wishlistId, it.wishlistName) }
            Logger.replaceAll(this.selectedIds, this@NamedWishlistDialog.selectedIds)
            // A full rebind is used because both the rows and their ticks may have changed.
            notifyDataSetChanged()
        }
        updateSelectAllButton()
        recycler.scrollToPosition(0)
        // An empty result hides the list and shows tvError, whose text asks the user to add a
        // list.
        if (items.isNotEmpty()) {
            recycler.show()
            tvError.hide()
        } else {
            recycler.hide()
            tvError.show()
        }
    }


    /**
     * With no rows or no adapter, the button is disabled and reads "Select All"; otherwise it
     * offers the opposite of the current state and reads "Remove All" once every row is ticked.
     */
    fun updateSelectAllButton() {
        val allItems = adapter?.items
        if (allItems?.isNotEmpty() == true) {
            binding.tvSelectAll.apply {
                isTouchEnabled = true
                text = if (adapter?.isAllSelected() == true) "Remove All" else "Select All"
            }
        } else {
            binding.tvSelectAll.apply {
                isTouchEnabled = false
                text = "Select All"
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DropdownOption.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * Saves the same keys that onViewCreated reads, so a recreated sheet reloads the same product,
     * title and mode.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putString("productId", viewModel.wishlistId)
        outState.putString("whichMaster", viewModel.title)
        outState.putString("mode", mode)
    }

    override fun onDestroy() {
        super.onDestroy()
        binding.recycler.viewTreeObserver.removeOnGlobalLayoutListener(globalLayoutListener)
    }

    /**
     * The caller's dismissListener hears about every dismissal, whether from Cancel or from any
     * other close.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissListener?.onDismiss()
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (view.parent as View).setBackgroundColor(Color.TRANSPARENT)
        val dialog = dialog as BottomSheetDialog
        // The sheet cannot be hidden by dragging, and on tablets the collapsed peek height is
        // fixed at 600 px.
        dialog.behavior.apply {
            skipCollapsed = false
            isHideable = false
            if (UiHelper.isTablet(requireActivity())) peekHeight = 600
        }
        (savedInstanceState ?: arguments)?.let {
            viewModel.wishlistId = it.getString("productId") ?: ""
            viewModel.title = it.getString("whichMaster") ?: ""
            mode = it.getString("mode") ?: "ADD"
        }

        binding.cardView.setCardBackgroundColor(
            ThemeColors.getColor("named_wishlist_popup_bg_color")
        )
        binding.navBar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"))
        binding.tvTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        binding.tvNewWishlist.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        binding.tvSelectAll.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"))
        binding.btnCancel.background = DrawableUtils.createStrokedBox(
            requireContext(),
            ThemeColors.getColor("btn_primary_color"),
            0,
            4,
            2
        )
        binding.btnCancel.setTextColor(ThemeColors.getColor("btn_primary_color"))

        binding.btnSubmit.background = DrawableUtils.createStrokedBox(
            requireContext(),
            ThemeColors.getColor("btn_primary_color"),
            ThemeColors.getColor("btn_primary_color"),
            4,
            2
        )
        binding.btnSubmit.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
        binding.loader.indeterminateDrawable.setColorFilter(
            ThemeColors.getColor("btn_primary_color"),
            PorterDuff.Mode.SRC_IN
        )
        binding.tvError.setTextColor(ThemeColors.getColor("sort_fg_color"))
        // On tablets the card is sized to 60% of getScreenSize().first; for example, 1280 gives
        // 768.
        if (UiHelper.isTablet(requireActivity())) {
            binding.cardView.run {
                layoutParams = layoutParams.also {
                    it.width = (requireActivity().getScreenSize().first * 0.6).toInt()
                }
                invalidate()
            }
        }
        // The label comes from the shortlist_label setting, or "Wishlist" when that is unset; the
        // empty-state text reuses it.
        binding.tvTitle.text = AppConfig.getInstance().settings["shortlist_label"] ?: "Wishlist"
        binding.tvError.text =
            "Please add " + (AppConfig.getInstance().settings["shortlist_label"] ?: "Wishlist")
        updateSelectAllButton()
        binding.recycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(requireContext())
            itemAnimator = null
            // The adapter starts with a copy of selectedIds, so ticking rows changes only the
            // adapter's own list, which lets Submit tell new ticks from the loaded ones.
            adapter = SelectableAdapter(
                selectedIds = selectedIds.toMutableList(),
                selectionHandler = { updateSelectAllButton() }
            ).also {
                it.foregroundColor =
                    ThemeColors.getColor("named_wishlist_popup_fg_color")
                it.checkboxColor =
                    ThemeColors.getColor("named_wishlist_popup_checkbox_color")
                it.hairlineColor =
                    ThemeColors.getColor("named_wishlist_popup_hairline_color")
                it.notifyDataSetChanged()
            }
        }
        binding.recycler.viewTreeObserver.addOnGlobalLayoutListener(globalLayoutListener)


        /* -----------------------------  Event Binding ----------------------------- */
        binding.tvNewWishlist.setOnClick {
            val builder = AlertBuilder.Builder().apply {
                // Example: mode "ADD" gives the title "New Add ", with a trailing space.
                title = "New ${mode.lowercase().replaceFirstChar { it.titlecase() }} "
                message =
                    "Enter name for the ${mode.lowercase()} and click on done button to create new ${
                        mode.lowercase().replaceFirstChar { it.titlecase() }
                    }"
                positiveText = "Done"
                // The entered name and the current title, passed as whichMaster, go to
                // createNewNamedWishlist.
                this.valueProvider = {
                    viewModel.createNewNamedWishlist(newWishlistName = it, whichMaster = viewModel.title)
                }
            }
            NamedWishlistInputDialog(requireContext()).buildDialog(builder).show()
        }

        binding.btnCancel.setOnClick { dismiss() }
        binding.btnSubmit.setOnClick {
            // Submit needs at least one ticked list; with none, a warning opens and nothing is
            // sent.
            if (adapter?.selectedIds?.isNotEmpty() == true) {
                // Example: if [A] was loaded as ticked and [A, B] is ticked now, newlyAdded is
                // [B].
                val newlyAdded =
                    adapter?.selectedIds?.filter { !selectedIds.contains(it) } ?: emptyList()
                // The null check on the first id passes whenever the list is non-empty, as checked
                // above; the result carries the title, all ticked ids, and the new ones under
                // "id".
                adapter?.selectedIds?.getOrNull(0)?.let {
                    setFragmentResult(
                        "namedWishlist",
                        bundleOf("title" to viewModel.title, "selectedIds" to adapter?.selectedIds, "id" to newlyAdded)
                    )
                }
                // The ticks are sent: ModuleProvider kind 4 posts Named_wishlist/manage_product (the
                // ticked lists get the product, the others lose it) and closes the sheet on success.
                val ticked = adapter!!.selectedIds.toList()
                // The second list is every row id that is not ticked; for example, rows [A, B, C]
                // with [A, C] ticked give [B].
                WishlistSelectionHandler(this, 1).invoke(ticked, adapter!!.items.map { it.first }.filter { it !in ticked })
                ModuleProvider(this, 4).invoke()
            } else {
                showDialog(
                    title = "Warning",
                    message = "Please select at least one option",
                    positiveText = "Ok"
                )
            }
        }

        binding.tvSelectAll.setOnClick {
            adapter?.run {
                // Toggles between ticking every row and ticking none, then updates the label.
                if (isAllSelected()) deselectAll() else selectAll()
                updateSelectAllButton()
            }
        }


        // The loader shows, and Submit and New stay untouchable, until the observer below receives
        // the lists.
        binding.loader.show()
        binding.btnSubmit.isTouchEnabled = false
        binding.tvNewWishlist.isTouchEnabled = false
        viewModel.run {
            // Observing with viewLifecycleOwner stops callbacks once the view is destroyed; each
            // delivery re-enables the controls and rebuilds the rows.
            getNamedWishlistList(wishlistId, title)
                .observe(viewLifecycleOwner) { items ->
                    binding.apply {
                        loader.hide()
                        btnSubmit.isTouchEnabled = true
                        tvNewWishlist.isTouchEnabled = true
                    }
                    updateItems(items, true)
                }
        }
    }
}
