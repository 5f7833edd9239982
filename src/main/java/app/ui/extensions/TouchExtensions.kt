package app.ui.extensions

import android.view.View

/** Whether the view takes taps: reading checks enabled and clickable, writing sets both. */
var View.isTouchEnabled: Boolean
    get() = isEnabled && isClickable
    set(value) = setTouchEnabled(value)
