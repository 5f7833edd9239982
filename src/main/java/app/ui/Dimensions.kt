@file:JvmName("Dimensions")

package app.ui

import android.content.res.Resources
import android.util.TypedValue

/**
 * Converts dp to pixels with the system display metrics; for example, 4 at density 2.0 gives 8.0.
 */
fun dpToPx(dp: Int): Float {
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        dp.toFloat(),
        Resources.getSystem().displayMetrics
    )
}
