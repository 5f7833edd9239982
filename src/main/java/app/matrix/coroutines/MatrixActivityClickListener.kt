/*
 * Routes clicks on matrix screen views to one of six behaviours, chosen by the action code given
 * at construction. Page steps change MatrixActivity's currentPage, then refresh its page controls,
 * then tell the fragment to load that page. The sort sheet is built from a filtered copy of the
 * configured options, and a choice in it goes to MatrixSheetListener. The sold confirmation hands
 * its buttons to MarkSoldListener, and leaving the screen clears the multi-select state kept in
 * AppConfig.
 */
package app.matrix.coroutines

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.productmatrix.SortOptionAdapter
import app.styling.BackgroundColorHelper
import app.theme.AlertBuilder
import app.theme.ThemeColors
import app.ui.AppConfig
import app.ui.UiHelper
import app.ui.UserSession.UserPrefs
import app.ui.extensions.styleIcon
import app.views.TextColorHelper
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.common.models.StatusRecord
import com.evravan.jewelflowpro.feature_category.MultiCatSelectTreeActivity
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity

/**
 * Each instance serves one action: 0 previous page, 1 sort sheet, 2 view-style popup, 3
 * quote/order confirmation, 4 leave the screen, and any other value the access request.
 */
class MatrixActivityClickListener(
    private val matrixActivity: MatrixActivity,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {

        when (action) {
            // previous page
            0 -> {
                // Page indices start at 0. For example, on page 2 a click moves to page 1, updates
                // the page controls and then asks the fragment to load page 1; on page 0 only a
                // toast appears.
                if (matrixActivity.currentPage > 0) {
                    matrixActivity.currentPage--
                    matrixActivity.updatePageNavigation()
                    matrixActivity.matrixFragment.changePage(matrixActivity.currentPage)
                } else {
                    Toast.makeText(
                        matrixActivity,
                        "Can't move to previous page",
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }

            // sort options sheet, not shown for past orders
            1 -> {
                // The mode comparison is exact and case-sensitive; when it matches either
                // past-orders value, the click has no effect.
                if (!(matrixActivity.matrixParams.mode == "all_past_orders" || matrixActivity.matrixParams.mode == "past_orders")) {
                    val bottomSheetDialog = BottomSheetDialog(
                        matrixActivity
                    )
                    val sheetView = matrixActivity.layoutInflater.inflate(R.layout.sort_options, null)
                    val recyclerView =
                        TextColorHelper.applyAndFind(
                            "highlight_color",
                            BackgroundColorHelper.applyAndFind(
                                "sort_popup_bg_color",
                                sheetView.findViewById<View>(2131362044) as LinearLayout,
                                sheetView,
                                2131364196
                            ) as TextView,
                            sheetView,
                            R.id.sort_recycler_view
                        ) as RecyclerView
                    recyclerView.setHasFixedSize(true)
                    recyclerView.layoutManager = LinearLayoutManager(matrixActivity)
                    // Copies the configured options into a new list, so removing the pinned option
                    // below leaves AppConfig's list unchanged.
                    val sortOptions =
                        ArrayList<StatusRecord>(AppConfig.getInstance().sortOptions)
                    // Pin sorting is hidden when the app mode is inventory_master in any letter
                    // case, or when the screen manages pinned products.
                    if (AppConfig.getInstance().appMode.equals(
                            "inventory_master",
                            ignoreCase = true
                        ) || matrixActivity.matrixParams.isManagePinProduct
                    ) {
                        // drop the first "is_pinned" option
                        val it = sortOptions.iterator()
                        // Because of the break, only one match is removed and later duplicates
                        // stay; if no label matches, the list is unchanged.
                        var pinnedOption: StatusRecord? = null
                        while (it.hasNext()) {
                            val next = it.next()
                            if (next.label.equals("is_pinned", ignoreCase = true)) {
                                pinnedOption = next
                                break
                            }
                        }
                        if (pinnedOption != null) {
                            sortOptions.remove(pinnedOption)
                        }
                    }
                    // sortPosition is compared with each remaining option's unit, ignoring case,
                    // not with its label. If it matches the third option, the adapter highlights
                    // index 2.
                    val selectedSortPosition = matrixActivity.matrixParams.sortPosition
                    val sortOptionAdapter = SortOptionAdapter()
                    val options: ArrayList<StatusRecord> = sortOptions
                    sortOptionAdapter.items = options
                    val matrixSheetListener =
                        MatrixSheetListener(
                            matrixActivity,
                            bottomSheetDialog
                        )
                    sortOptionAdapter.listener = matrixSheetListener
                    // falls back to the first option when nothing matches
                    sortOptionAdapter.selectedPosition =
                        options.indexOfFirst { sortRecord: StatusRecord ->
                            sortRecord.unit.equals(
                                selectedSortPosition,
                                ignoreCase = true
                            )
                        }.coerceAtLeast(0)
                    recyclerView.adapter = sortOptionAdapter
                    val imageView = sheetView.findViewById<View>(R.id.dismiss_sheet) as ImageView
                    imageView.setColorFilter(
                        ThemeColors.getColor("sort_fg_color")
                    )
                    styleIcon(imageView)
                    imageView.setOnClickListener(SheetDismissListener(bottomSheetDialog, 0))
                    bottomSheetDialog.setContentView(sheetView)
                    // setContentView must run before BottomSheetBehavior.from, because the sheet's
                    // parent container exists only once the content is attached. With dragging
                    // turned off, the sheet cannot be swiped away.
                    val behavior =
                        BottomSheetBehavior.from((sheetView.parent as View))
                    behavior.isDraggable = false
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = UiHelper()
                    }
                    // On tablets the collapsed sheet starts 600 pixels tall; on phones the
                    // behaviour's default peek height applies.
                    if (UiHelper.isTablet(matrixActivity)) {
                        behavior.peekHeight = 600
                    }
                    (sheetView.parent as View).setBackgroundColor(
                        ContextCompat.getColor(
                            matrixActivity,
                            android.R.color.transparent
                        )
                    )
                    bottomSheetDialog.show()

                }

            }

            2 -> {
                matrixActivity.showViewStylePopup();
            }

            // confirm marking the selected cells as sold
            3 -> {
                // With no selected cells no dialog opens, and a warning toast asks the user to
                // select a product.
                if (matrixActivity.viewModel.selectedCells.size > 0) {
                    val alertBuilder = AlertBuilder.create(matrixActivity)
                    alertBuilder.setMessage(
                        matrixActivity.getString(R.string.menu_create_quote_order),
                        false
                    )
                    alertBuilder.setSubtitle(
                        matrixActivity.getString(R.string.create_quote_order_subtitle),
                        true
                    )
                    alertBuilder.setPositiveButton(matrixActivity.getString(R.string.menu_create_quote))
                    alertBuilder.setNegativeButton(matrixActivity.getString(R.string.menu_create_order), true)
                    alertBuilder.cancelable = false
                    alertBuilder.iconType = 4
                    // With MarkSoldListener attached, the positive button marks the selected
                    // products as sold and the negative button reaches its empty onNegative.
                    alertBuilder.buttonListener = MarkSoldListener(matrixActivity)
                    alertBuilder.show()
                } else {
                    ThemeColors.showToast(
                        matrixActivity,
                        0,
                        matrixActivity.getString(R.string.msg_select_product_warning)
                    )
                }
            }

            4 -> {
                // Leaving resets the app-wide multi-select flag, the shared selection list and the
                // category picker's delivery flag, so none of them carries over to the next
                // screen.
                AppConfig.getInstance().multiSelectEnabled = false
                AppConfig.getInstance().selectedItems.clear()
                MultiCatSelectTreeActivity.sResultDelivered = false
                // Screens opened from a notification are finished outright; otherwise the normal
                // back handling runs.
                if (matrixActivity.matrixParams.isFromNotification) {
                    matrixActivity.finish()
                } else {
                    matrixActivity.onBackPressed()
                }

            }

            // request access over WhatsApp
            else -> {
                // Without a request_access_number setting, the click does nothing.
                if (AppConfig.getInstance().settings.containsKey("request_access_number")) {
                    var str = ""
                    // For a logged-in user the message is the trimmed request title and
                    // description, a blank line, then full name, company, city and mobile number
                    // on separate lines.
                    if (UserPrefs.isLoggedIn()) {
                        val prefs = UserPrefs()
                        str = (matrixActivity.getString(R.string.request_access) + "\n" + matrixActivity.getString(R.string.msg_req_access_desc)).trim() + "\n\n" +
                                UserPrefs.resolveSetting(
                                    prefs,
                                    "full_name"
                                ) + "\n" +
                                UserPrefs.resolveSetting(
                                    prefs,
                                    "company_name"
                                ) + "\n" +
                                UserPrefs.resolveSetting(prefs, "city") + "\n" +
                                UserPrefs.resolveSetting(
                                    prefs,
                                    "mobile_no"
                                )
                    }
                    val intent = Intent("android.intent.action.VIEW")
                    // Uri.encode escapes the message so spaces and line breaks survive in the
                    // query, while the phone value is appended as stored.
                    intent.data =
                        Uri.parse("http://api.whatsapp.com/send?phone=" + AppConfig.getInstance().settings["request_access_number"] + "&text=" + Uri.encode(str))
                    matrixActivity.startActivity(intent)

                }
            }
        }

    }
}
