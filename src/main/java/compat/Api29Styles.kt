@file:JvmName("Api29Styles")

package compat

import android.graphics.drawable.GradientDrawable
import android.widget.EditText
import androidx.annotation.RequiresApi
import app.ui.UiHelper

/**
 * Styles the text cursor the way API 29 allows (setTextCursorDrawable exists from Android 10):
 * a 2dp bar in the field's current text colour, as tall as the text.
 */
@RequiresApi(29)
fun EditText.applyApi29Style() {
    val cursor = GradientDrawable()
    cursor.setColor(currentTextColor)
    cursor.setSize(UiHelper.dpToPx(context, 2), textSize.toInt())
    textCursorDrawable = cursor
}
