@file:JvmName("ViewVisibility")

package app.ui.extensions

import android.view.View

/*
 * View visibility shortcuts. hide() and setVisible(Boolean) of this package live in
 * ViewExtensionsKt.kt; show() completes them.
 */

/** Makes the view visible (View.VISIBLE). */
fun View.show() {
    visibility = View.VISIBLE
}
