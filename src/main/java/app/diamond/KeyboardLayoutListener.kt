/*
 * Watches each global layout pass and calls the owner's scrollForKeyboard only when the keyboard
 * visibility differs from the last state kept in keyboardVisible.
 */
package app.diamond

import android.view.ViewTreeObserver

class KeyboardLayoutListener(
    val owner: KeyboardVisibilityHelper
) : ViewTreeObserver.OnGlobalLayoutListener {

    var keyboardVisible: Boolean = (owner).isKeyboardVisible(((owner).activity))

    override fun onGlobalLayout() {
        with(owner) {
            val visible = isKeyboardVisible(activity)
            if (visible != keyboardVisible) {
                scrollForKeyboard(visible)
                keyboardVisible = visible
            }
        }
    }
}
