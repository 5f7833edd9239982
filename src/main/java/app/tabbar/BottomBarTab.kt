/*
 * Holds the display state of one bottom-bar tab: fixed title, menu code, icon and colors, plus the
 * selection flag and inflated view that BottomBar sets while rendering.
 */
package app.tabbar

import android.graphics.Color
import android.view.View
import app.model.MenuItem2
import app.theme.ThemeColors

/**
 * The ThemeColors defaults are read each time an instance is created.
 */
data class BottomBarTab(
    val title: String,
    val shortCode: MenuItem2,
    val icon: Int,
    val text: String = "",
    val isTextBased: Boolean = false,
    val bgColor: Int = ThemeColors.getColor("tab_bar_bg_color"),
    val fgColor: Int = Color.parseColor("#747474"),
    val selectedBgColor: Int = Color.BLACK,
    val selectedFgColor: Int = ThemeColors.getColor("tab_bar_foreground_color"),
    val badgeCount: String = "0",
    val isVisible: Boolean = true,
    var isSelected: Boolean = false,
    // View inflated for this tab, kept for later badge and total updates
    var tabView: View? = null
)
