@file:JvmName("IconStyle")

package app.ui.extensions

import android.util.TypedValue
import android.widget.ImageView

/**
 * Gives a toolbar or sheet icon the borderless ripple of the theme, so a tap on it shows feedback
 * like the other action icons.
 */
fun styleIcon(icon: ImageView) {
    val outValue = TypedValue()
    if (icon.context.theme.resolveAttribute(android.R.attr.selectableItemBackgroundBorderless, outValue, true)) {
        icon.setBackgroundResource(outValue.resourceId)
    }
    icon.isClickable = true
}
