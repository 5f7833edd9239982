/*
 * Routes one-argument callbacks to UI handlers. Each instance pairs a target object with an
 * integer kind, and invoke casts both the target and the argument to the types that kind expects
 * before acting. The kinds cover adapter row clicks, gallery and item-list state rendering,
 * scanner results, diamond dialog setup, session menus and order status filtering. Kind -1
 * forwards to a wrapped lambda, and any kind without its own branch is handled as a single-select
 * row click. The class keeps no state of its own; every branch reads and changes fields of its
 * target.
 */
package app.account.callbacks

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import catalog.ItemListFragment
import collectionutils.ListUtils
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evravan.jewelflowpro.common.models.SelectedItem
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew
import com.evravan.jewelflowpro.feature_fsv.model.ProductMaterialInfo
import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity
import com.evravan.jewelflowpro.feature_kam.KamOrderListing
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity
import com.evravan.jewelflowpro.feature_session.SessionDeleteClickListener
import diamond.DiamondSelectionDialog
import diamond.MaterialInfoFragment
import extensions.UiHelpers
import gallery.GalleryFragment
import gallery.GalleryState
import app.ui.Result
import app.ui.AppConfig
import app.ui.UiHelper
import lists.OptionListAdapter
import materials.MaterialListAdapter
import app.menu.ImageAdapter
import app.product.Product
import app.ui.list.CheckableListAdapter
import app.session.SessionListAdapter
import cart2.CancelDialogClickListener
import cart2.CartItemOrderClickListener
import cart2.CartItemSaveClickListener
import cart2.CartSessionCallback
import cart2.CloseDialogClickListener
import cart2.DialogDismissListener
import singleselect.SingleSelectAdapter
import app.theme.ThemeColors

/** Single-argument callback whose behaviour is chosen by [kind]. */
class ClickAction(val target: Any?, val kind: Int) : (Any?) -> Unit {
    /** Wraps a plain lambda (kind -1), as the material rows of ProductMaterialAdapter use it. */
    constructor(action: (Any?) -> Unit) : this(action, -1)

    /**
     * Each branch casts target and p1 to fixed types, so pairing a kind with the wrong target or
     * argument throws ClassCastException. Kinds above 12, and negative kinds other than -1, all
     * reach the final single-select branch.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            -1 -> (target as (Any?) -> Unit)(p1)
            // Kind 0 only checks that the argument is an Intent or null and does not otherwise use
            // it; the toast is the whole effect.
            0 -> { p1 as Intent?
                Toast.makeText(target as MyAccountActivityNew, "Offline POS mode widget added", Toast.LENGTH_LONG).show() }
            1 -> {
                val position = p1 as Int
                val adapter = target as ImageAdapter
                val item = adapter.images[position]
                // Flips the boolean half of the image pair at that position and redraws only that
                // row; for example, (uri, false) becomes (uri, true).
                adapter.images[position] = Pair(item.first, !item.second)
                adapter.notifyItemChanged(position)
            }
            2 -> {
                val result = p1 as Result<*>?
                val fragment = target as ItemListFragment
                // Loading is cleared before the result is inspected, so both the success path and
                // the error path hide the indicator. A null result reaches the else branch and
                // throws.
                UiHelpers.setLoading(fragment, false)
                when (result) {
                    is Result.Success<*> -> fragment.showItems(result.data as List<Nothing>, false)
                    is Result.Error -> UiHelpers.showError(fragment.requireActivity(), result.message)
                    else -> throw NoWhenBranchMatchedException()
                }
            }
            3 -> {
                val position = p1 as Int
                val adapter = target as OptionListAdapter
                // The adapter's click handler receives the first element of the row's pair
                // together with the row position.
                adapter.onItemClick(adapter.items[position].first, position)
            }
            4 -> { val act = target as PosScannerActivity

                val value = p1 as String
                // The scanned value is stored on the activity before handleScannedCode runs on it.
                act.lastScanCode = value
                act.handleScannedCode(value)
            }
            5 -> {
                val position = p1 as Int
                val adapter = target as MaterialListAdapter
                val productMaterial = adapter.items[position] as ProductMaterialInfo.ProductMaterial
                // The type is compared case-insensitively, so "diamond" and "DIAMOND" both match;
                // rows of any other type do nothing.
                if (productMaterial.content.type.equals("Diamond", ignoreCase = true)) {
                    adapter.onDiamondSelected(productMaterial)
                }
            }
            6 -> {
                // Renders one gallery state. Each one-shot event is read only while its
                // hasBeenHandled flag is false, and the flag is then set, so delivering the same
                // state again does not repeat toasts, navigation or results. When the binding is
                // null the view updates are skipped, but events are still consumed.
                val state = p1 as GalleryState
                val fragment = target as GalleryFragment
                val binding = fragment.binding
                val isLoading = state.isLoading
                if (binding != null) {
                    binding.progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
                    binding.recyclerView.visibility = if (isLoading) View.GONE else View.VISIBLE
                    // The empty view is always hidden here; it is shown again below only when
                    // there are no images and nothing is loading.
                    binding.emptyView.visibility = View.GONE
                }
                val errorEvent = state.errorEvent
                val error = if (errorEvent != null && !errorEvent.hasBeenHandled) {
                    errorEvent.hasBeenHandled = true
                    errorEvent.content
                } else {
                    null
                }
                if (error != null) {
                    // A NullPointerException error maps to "Images do not exist", and any other
                    // error maps to "Unknown Error".
                    val message = if (error is NullPointerException) "Images do not exist" else "Unknown Error"
                    Toast.makeText(fragment.activity, message, Toast.LENGTH_SHORT).show()
                }
                val images = state.images
                // With no images and no load running, the empty view is shown, and the folder,
                // selection and done events are left unconsumed for a later state.
                if (images.isEmpty() && !isLoading) {
                    val emptyBinding = fragment.binding
                    if (emptyBinding != null) {
                        emptyBinding.progressBar.visibility = View.GONE
                        emptyBinding.recyclerView.visibility = View.GONE
                        emptyBinding.emptyView.visibility = View.VISIBLE
                    }
                } else {
                    val showFoldersEvent = state.showFoldersEvent
                    val showFolders = if (showFoldersEvent != null && !showFoldersEvent.hasBeenHandled) {
                        showFoldersEvent.hasBeenHandled = true
                        showFoldersEvent.content
                    } else {
                        null
                    }
                    if (showFolders != null) {
                        // A true event shows the folder list and a false event shows the images;
                        // the title is refreshed in both cases.
                        if (showFolders) {
                            fragment.recyclerViewManager.showFolders(state.folders)
                            fragment.updateTitle()
                        } else {
                            fragment.recyclerViewManager.showImages(images)
                            fragment.updateTitle()
                        }
                    }
                    val selectedEvent = state.selectedImagesEvent
                    val selectedImages = if (selectedEvent != null && !selectedEvent.hasBeenHandled) {
                        selectedEvent.hasBeenHandled = true
                        selectedEvent.content
                    } else {
                        null
                    }
                    if (selectedImages != null) {
                        val listener = fragment.interactionListener
                        val intent = Intent()
                        // The selected images are copied into a new ArrayList and handed to the
                        // listener as a parcelable list extra under "selectedImages".
                        intent.putParcelableArrayListExtra("selectedImages", ArrayList(selectedImages))
                        listener.onImagesSelected(intent)
                    }
                    val doneEvent = state.doneEvent
                    val done = if (doneEvent != null && !doneEvent.hasBeenHandled) {
                        doneEvent.hasBeenHandled = true
                        doneEvent.content
                    } else {
                        null
                    }
                    // Any non-null content finishes the selection; the value itself is not
                    // examined.
                    if (done != null) {
                        fragment.finishSelection()
                    }
                }
            }
            7 -> {
                val pair = p1 as Pair<*, *>
                val dialog = target as DiamondSelectionDialog
                // pair.first replaces the dialog's diamond list, and pair.second is the index to
                // select. Labels are built from the list after replacement, so spinner position i
                // matches dialog.diamonds[i].
                ListUtils.setAll(dialog.diamonds, pair.first as List<Product.Variant>)
                val binding = dialog.binding
                val context = dialog.requireContext()
                val labels = dialog.diamonds.map { it.name }
                val adapter = ArrayAdapter(context, android.R.layout.simple_spinner_item, labels)
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                binding.diamondSpinner.adapter = adapter
                dialog.binding.diamondSpinner.setSelection((pair.second as Number).toInt())
            }
            8 -> {
                val materialInfo = p1 as ProductMaterialInfo.ProductMaterial
                val fragment = target as MaterialInfoFragment
                var showDiamondDialog = false
                // The nullable equals extension returns false when the setting is missing, so the
                // dialog stays off unless the setting is "Yes" in any letter case.
                if (AppConfig.getInstance().settings["color_clarity_visible_limit_for_single_diamond"]
                        .equals("Yes", ignoreCase = true)) {
                    val product = fragment.product
                    // A null product counts as zero variants, so the dialog requires a product
                    // with at least two diamond variants.
                    if ((if (product != null) product.findDiamondVariants().size else 0) > 1) {
                        showDiamondDialog = true
                    }
                }
                if (showDiamondDialog) {
                    val material = materialInfo.content
                    if (material.type.equals("diamond", ignoreCase = true)) {
                        val product = fragment.product
                        if (product != null) {
                            // Only "diamond_group" selects GROUP mode; any other value, including
                            // a missing one, gives INDIVIDUAL.
                            val selectionMode = if (AppConfig.getInstance().settings["diamond_group_or_individual_color_clarity"]
                                    .equals("diamond_group", ignoreCase = true)) "GROUP" else "INDIVIDUAL"
                            val dialog = DiamondSelectionDialog()
                            val bundle = Bundle()
                            bundle.putString("diamond_selection_mode", selectionMode)
                            bundle.putParcelable("product", product)
                            bundle.putParcelable("material", material)
                            dialog.arguments = bundle
                            dialog.show(fragment.childFragmentManager, "DiamondSelectionDialog")
                        }
                    }
                }
            }
            9 -> {
                val position = p1 as Int
                val adapter = target as SessionListAdapter
                val menuListener = adapter.listener
                // Without a listener the click does nothing. The listener must be a
                // CartSessionCallback, because it supplies the activity that hosts the sheet.
                if (menuListener != null) {
                    val session = adapter.items[position]
                    val activity: CartSessionListActivity = (menuListener as CartSessionCallback).activity
                    val view = activity.layoutInflater.inflate(2131558564, null)
                    val resumeOption: View = view.findViewById<View>(2131363967) as TextView
                    val renameOption: View = view.findViewById<View>(2131363970) as TextView
                    val deleteOption: View = view.findViewById<View>(2131363975) as TextView
                    val cancelOption: View = view.findViewById<View>(2131363963) as TextView
                    // Each option of the inflated sheet gets a listener bound to the activity, and
                    // the first three also get the clicked session.
                    resumeOption.setOnClickListener(CartItemSaveClickListener(activity, session))
                    renameOption.setOnClickListener(CartItemOrderClickListener(activity, session))
                    deleteOption.setOnClickListener(SessionDeleteClickListener(activity, session))
                    cancelOption.setOnClickListener(CancelDialogClickListener(activity))
                    val closeIcon = view.findViewById<View>(2131362779) as ImageView
                    closeIcon.setColorFilter(ThemeColors.getColor("sort_fg_color"))
                    closeIcon.visibility = View.VISIBLE
                    closeIcon.setOnClickListener(CloseDialogClickListener(activity))
                    val dialog = BottomSheetDialog(activity)
                    // The activity keeps references to the dialog and to its behavior.
                    activity.bottomSheetDialog = dialog
                    dialog.setContentView(view)
                    // The behavior must be created after setContentView, because the view gets its
                    // sheet parent only then.
                    activity.bottomSheetBehavior = BottomSheetBehavior.from(view.parent as View)
                    // UiHelper.cachedInstance is created lazily before isTablet is called.
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = UiHelper()
                    }
                    if (UiHelper.isTablet(activity)) {
                        // The 600-pixel peek height applies on tablets only; on other devices the
                        // default is kept.
                        activity.bottomSheetBehavior.setPeekHeight(600)
                    }
                    (view.parent as View).setBackgroundColor(activity.resources.getColor(android.R.color.transparent))
                    dialog.window!!.setBackgroundDrawable(
                        ColorDrawable(activity.resources.getColor(android.R.color.transparent))
                    )
                    dialog.show()
                    // The dismiss listener is attached after show() returns.
                    dialog.setOnDismissListener(DialogDismissListener(activity))
                }
            }
            10 -> { val act = target as ItemSelectActivity

                // The SelectedItem argument is only type-checked; every call refreshes the
                // selection, whatever item is passed.
                p1 as SelectedItem?
                act.refreshSelection()
            }
            11 -> { val act = target as KamOrderListing

                val p = p1 as Int
                // The list is reset first, then the status id is taken from orderStatusList at
                // index p, and a fresh fetch is started with true.
                act.resetAndReload()
                act.selectedStatusId = act.orderStatusList[p].id
                act.fetchOrders(true)
            }
            12 -> {
                val position = p1 as Int
                val adapter = target as CheckableListAdapter
                val item = adapter.items[position]
                // onItemClick runs before the toggle, so it still sees the previous selection
                // state.
                adapter.onItemClick(item)
                val key = item.first
                val selectedKeys = adapter.selectedKeys
                ListUtils.toggle(key, selectedKeys)
                val keys = adapter.items.map { it.first }
                val unselectedKeys = keys.filter { !selectedKeys.contains(it) }
                // Example: with keys a, b, c and a selected, clicking b gives the selected set {a,
                // b} and the unselected list [c].
                adapter.onSelectionChanged(selectedKeys, unselectedKeys)
                adapter.notifyItemChanged(position)
            }
            else -> {
                val position = p1 as Int
                val adapter = target as SingleSelectAdapter
                val previous = adapter.selectedPosition
                // Tapping the row that is already selected changes nothing. Example: with 2
                // selected, tapping 5 sets item 2 to "0" and item 5 to "1", redraws both rows, and
                // records 5 before notifying the adapter.
                if (previous != position) {
                    adapter.items[previous].selected = "0"
                    // selectedPosition still holds the previous index at this point, because it is
                    // only updated after both rows are marked.
                    adapter.notifyItemChanged(adapter.selectedPosition)
                    adapter.items[position].selected = "1"
                    adapter.notifyItemChanged(position)
                    adapter.selectedPosition = position
                    adapter.onItemSelected(position)
                }
            }
        }
        return Unit
    }
}
