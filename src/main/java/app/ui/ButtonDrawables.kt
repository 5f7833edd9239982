@file:JvmName("ButtonDrawables")

package app.ui

import android.content.Context
import android.graphics.drawable.GradientDrawable

/**
 * Background of a themed button: a rounded rectangle filled with [fillColor] and outlined with
 * [strokeColor]; [radiusDp] and [strokeDp] are in dp.
 */
fun DrawableUtils.createButtonDrawable(context: Context, fillColor: Int, strokeColor: Int, radiusDp: Int, strokeDp: Int): GradientDrawable {
    val density = context.resources.displayMetrics.density
    val drawable = GradientDrawable()
    drawable.shape = GradientDrawable.RECTANGLE
    drawable.cornerRadius = radiusDp * density
    drawable.setColor(fillColor)
    drawable.setStroke((strokeDp * density).toInt(), strokeColor)
    return drawable
}
