/*
 * Builds and renders the bottom tab bar. The constructor assembles a fixed list of tabs whose
 * titles and visibility come from AppConfig settings, then inflates one view per visible tab into
 * the given LinearLayout. bindTabView fills each inflated view from its BottomBarTab, and
 * renderTabs attaches a MenuClickListener and stores the view back on the tab. updateBadgeTotals
 * later finds those stored views to refresh the cart badge and the total text, so it has an effect
 * only once renderTabs has drawn the CART and TOTAL tabs.
 */
package app.tabbar

import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import app.base.BaseActivity
import app.menu.MenuClickListener
import app.model.MenuItem2
import app.ui.AccountSession
import app.ui.AppConfig
import app.ui.UiHelper
import app.ui.ValueMapper
import app.ui.extensions.dpToPx
import app.ui.extensions.hide
import app.ui.extensions.setVisible
import app.ui.extensions.show
import app.theme.ThemeColors
import com.evravan.jewelflowpro.R

@Suppress("DEPRECATION")
class BottomBar(
    val activity: BaseActivity,
    val selected: MenuItem2,
    val llBottomToolbar: LinearLayout,
    var isBarVisible: Boolean
) {

    var onTabClick: (BottomBarTab) -> Unit = ValueMapper(3)
    
    /**
     * Holds every tab in display order, hidden ones included; the constructor replaces this empty
     * list before the first render, and renderTabs skips entries whose isVisible is false.
     */
    var tabs: ArrayList<BottomBarTab> = ArrayList()

    companion object {
        @JvmStatic
        fun onCartCountChanged(count: String) {
            // Only the shortlist flag is read; the count is not shown in the tab bar
            AppConfig.getInstance().settings["enable_shortlist"].equals("Yes", true)
        }

        // Fills one inflated tab view from a tab's state without touching click handling or the
        // parent layout; the title, the text button and the icon tint all switch on isSelected
        // between selectedFgColor and fgColor.
        fun bindTabView(
            tab: BottomBarTab,
            isTablet: Boolean,
            tabIconView: ImageView,
            tabTextView: TextView,
            tabTextButtonView: TextView,
            tabTextText: TextView
        ) {

            // Icon
            tabIconView.setImageResource(tab.icon)

            // Text value, shown instead of the icon for text-based tabs
            tabTextButtonView.text = tab.text
            // Only text-based tabs change visibility here: the icon becomes INVISIBLE rather than
            // GONE, so it still takes up its space, and nothing hides the text button for other
            // tabs, so its visibility there comes from the layout.
            if (tab.isTextBased) {
                tabTextButtonView.show()
                tabIconView.setVisibility(View.INVISIBLE)
            }

            // Badge
            UiHelper.setBadgeCount(tabTextView, tab.badgeCount)
            // The badge shows only for a non-empty count other than the literal "0": "3" shows it,
            // while "" and "0" hide it, though "00" would still show it.
            val hasBadge = tab.badgeCount.length > 0 && tab.badgeCount != "0"
            tabTextView.setVisible(hasBadge)

            // Title
            tabTextText.text = tab.title
            
            val selectedFg = tab.selectedFgColor
            val finalFg = tab.fgColor
            
            tabTextText.setTextColor(if (tab.isSelected) selectedFg else finalFg)
            tabTextButtonView.setTextColor(if (tab.isSelected) selectedFg else finalFg)
            
            // Icon color
            if (tab.shortCode == MenuItem2.CHAT) {
                // The chat tab shows its logo uncolored and without a title, enlarged to 56dp on
                // phones or 38dp on tablets, with its padding cleared so the image fills that
                // size.
                tabTextText.hide()
                tabIconView.clearColorFilter()
                val lp = tabIconView.layoutParams
                lp.width = (if (isTablet) 38 else 56).dpToPx().toInt()
                lp.height = (if (isTablet) 38 else 56).dpToPx().toInt()
                tabIconView.layoutParams = lp
                tabIconView.setPadding(0, 0, 0, 0)
            } else {
                // Every other tab's icon is tinted with the same color as its title.
                tabIconView.setColorFilter(if (tab.isSelected) selectedFg else finalFg)
            }

            // Larger title text on tablets
            if (isTablet) {
                // Tablet titles get 14sp here; the text-based total tab overrides this just below.
                tabTextText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            }

            // A text-based total tab on tablets is pulled up by 4dp and set to 13sp; the cast
            // requires the title's layout params to be margin layout params, otherwise it throws
            // ClassCastException.
            if (isTablet && tab.shortCode == MenuItem2.TOTAL && tab.isTextBased) {
                val lpTitle = tabTextText.layoutParams as ViewGroup.MarginLayoutParams
                lpTitle.setMargins(0.dpToPx().toInt(), (-4).dpToPx().toInt(), 0.dpToPx().toInt(), 0.dpToPx().toInt())
                tabTextText.layoutParams = lpTitle
                tabTextText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
            }
        }
    }

    init {
        val featureHome = "Home"
        val invoiceCart = "Cart"
        val shortlistLabel = AppConfig.getInstance().settings["shortlist_label"] ?: "Shortlist"
        // A missing setting makes equals return false rather than throw, so absent flags count as
        // off, while the labels above fall back to their defaults.
        val enableShortlist = AppConfig.getInstance().settings["enable_shortlist"].equals("Yes", true)

        val totalTitle = AppConfig.getInstance().settings["total_bottombar_title"] ?: "Total"
        // The total tab is text-based unless this setting is "icon" in any case, so a missing
        // setting also makes it text-based.
        val isBold = !AppConfig.getInstance().settings["info_total_in_bottombar"].equals("icon", true)
        val isVisibleTotal = AppConfig.getInstance().settings["show_total_in_bottombar"].equals("Yes", true)

        val kamTitle = AppConfig.getInstance().settings["kam_module_title"] ?: "Kam Order"

        AccountSession.getInstance()

        // Home starts selected, but renderTabs recomputes isSelected from its selected argument,
        // so this default is overwritten on the first render.
        val tab0 = BottomBarTab(featureHome, MenuItem2.HOME, R.drawable.ic_home2, isSelected = true)
        val tab1 = BottomBarTab(invoiceCart, MenuItem2.CART, R.drawable.ic_shopping_cart_2)
        val tab2 = BottomBarTab(shortlistLabel, MenuItem2.SHORTLIST, R.drawable.ic_shortlist, isVisible = enableShortlist)
        val tab3 = BottomBarTab("Live Rate", MenuItem2.LIVE_RATE, R.drawable.ic_live_rate, isVisible = false)
        val tab4 = BottomBarTab("Search", MenuItem2.SEARCH, R.drawable.ic_search_2, isVisible = false)
        val tab5 = BottomBarTab("Locate Us", MenuItem2.LOCATE_US, R.drawable.ic_delivery_location, isVisible = false)
        val tab6 = BottomBarTab("Video Call", MenuItem2.VIDEO_CALL, R.drawable.ic_local_phone_black_24dp, isVisible = true)
        // The total tab starts with "0.000" as its text until updateBadgeTotals writes a new value
        // into its rendered view.
        val tab7 = BottomBarTab(totalTitle, MenuItem2.TOTAL, R.drawable.ic_rates, "0.000", isBold, isVisible = isVisibleTotal)
        val tab8 = BottomBarTab(kamTitle, MenuItem2.KAM_ORDER, R.drawable.ic_pro_kam_order, isVisible = false)
        val tab9 = BottomBarTab("Find Store", MenuItem2.FIND_STORE, R.drawable.ic_delivery_location, isVisible = false)
        val tab10 = BottomBarTab("ME", MenuItem2.MY_ACCOUNT, R.drawable.profileicon, isVisible = true)
        val tab11 = BottomBarTab("Whatsapp", MenuItem2.CHAT, R.drawable.whatsapp_logo_2015_svg, isVisible = true)
        val isEnableAllOrderInTabbar =
            AppConfig.getInstance().settings.containsKey("show_allorder_in_tabbar") &&
                AppConfig.getInstance().settings["show_allorder_in_tabbar"].equals("yes", true)
        val tab12 = BottomBarTab("All Order", MenuItem2.ALL_ORDER, R.drawable.ic_all_order_list, isVisible = isEnableAllOrderInTabbar)

        // This list order is the left-to-right order of the rendered bar.
        tabs = arrayListOf(tab0, tab1, tab2, tab3, tab4, tab5, tab6, tab7, tab8, tab9, tab10, tab11, tab12)

        llBottomToolbar.setBackgroundColor(ThemeColors.getColor("tab_bar_bg_color"))
        // Constructing a BottomBar renders at once, so llBottomToolbar is filled as soon as the
        // constructor returns.
        renderTabs(selected, llBottomToolbar)
    }

    /**
     * Rebuilds the bar from scratch: all child views are removed, so calling it again with another
     * selected item re-inflates every visible tab and replaces each one's stored tabView.
     */
    fun renderTabs(selected: MenuItem2, root: LinearLayout) {
        // With isBarVisible false, the tabs are still built, just inside a hidden root.
        root.setVisible(isBarVisible)

        root.removeAllViews()

        for (tab in tabs) {
            // Selection is set on hidden tabs too, so the tab matching selected is marked whether
            // or not it is drawn.
            tab.isSelected = tab.shortCode == selected
            if (tab.isVisible) {
                val isTablet =
                    UiHelper.isTablet(activity)
                val layoutRes =
                    if (isTablet && !tab.isTextBased) R.layout.item_bottom_nav_item2 else R.layout.item_bottom_nav_item
                // The view is inflated without a parent, so the layout params passed to addView
                // below decide its size.
                val view = LayoutInflater.from(activity).inflate(layoutRes, null, false)

                // Each required child is looked up before binding, and a missing one fails with a
                // NullPointerException that names the resource.
                val tabIconView = view.findViewById<ImageView>(R.id.iconImage) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.iconImage)}")
                val tabTextView = view.findViewById<TextView>(R.id.textCount) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.textCount)}")
                val tabTextButtonView = view.findViewById<TextView>(R.id.textButton) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.textButton)}")
                val tabTextText = view.findViewById<TextView>(R.id.titleText) ?: throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(R.id.titleText)}")

                bindTabView(tab, isTablet, tabIconView, tabTextView, tabTextButtonView, tabTextText)

                // This cast requires the root of both tab layouts to be a LinearLayout.
                val root1 = view as LinearLayout
                tab.tabView = root1

                root1.setBackgroundColor(tab.bgColor)
                root1.setOnClickListener(
                    MenuClickListener(
                        2,
                        tab,
                        this
                    )
                )
                // Width 0 with weight 1 and height MATCH_PARENT (-1) splits the bar's width
                // equally among the visible tabs.
                root.addView(root1, LinearLayout.LayoutParams(0, -1, 1f))
            }
        }
    }

    /**
     * Updates the cart badge and the total text in place without re-rendering; a tab with no
     * stored view is skipped through the null-safe chain.
     */
    fun updateBadgeTotals(count: String, totalWt: String) {
        tabs.firstOrNull { it.shortCode == MenuItem2.CART }?.tabView?.findViewById<TextView>(R.id.textCount)?.let {
            UiHelper.setBadgeCount(it, count)
        }
        
        // An empty total falls back to "0.000", matching the total tab's initial text; any other
        // value is shown as given.
        tabs.firstOrNull { it.shortCode == MenuItem2.TOTAL }?.tabView?.findViewById<TextView>(R.id.textButton)?.text = if (totalWt.isEmpty()) "0.000" else totalWt
    }
}
