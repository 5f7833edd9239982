/*
 * Extension helpers for common view work: tinting, showing and hiding views, enabling them with
 * dimmed alpha, click wiring for views and list rows, screen size and dp conversion, switch track
 * styling, toasts and a shared loading dialog. The list and alpha variants are built on hide,
 * show2 and setTouchEnabled.
 */
@file:JvmName("ViewExtensionsKt")

package app.ui.extensions

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.content.res.Resources
import android.graphics.PorterDuff
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.StateListDrawable
import android.os.Build
import android.util.DisplayMetrics
import android.util.StateSet
import android.util.TypedValue
import android.view.View
import android.view.WindowInsets
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.menu.MenuClickListener
import app.theme.LoadingDialogManager
import app.theme.ThemeColors
import app.ui.DrawableUtils
import app.ui.ErrorInfo
import app.ui.click.ButtonClickListener

/**
 * Extension functions for Views and Activities, providing utility methods
 * for UI manipulation and interaction.
 */

fun ImageView.tintImage(color: Int) {
    // SRC_IN keeps the image's shape and replaces its colours with the given one, so transparent
    // pixels stay transparent.
    setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

// --- Touch Control & UI Layout ---

fun View.setTouchEnabled(enabled: Boolean) {
    isClickable = enabled
    isEnabled = enabled
}

fun View.hide() {
    // GONE removes the view from layout as well as hiding it, so its siblings close the gap.
    visibility = View.GONE
}

fun View.show2() {
    visibility = View.VISIBLE
}

fun View.setVisible(visible: Boolean) {
    if (visible) show2() else hide()
}

fun List<View>.hideAll() = forEach { it.hide() }


// --- Interaction ---

fun View.setOnClick(onClick: () -> Unit) {
    setOnClickListener(
        ButtonClickListener(onClick, 1)
    )
}

fun RecyclerView.ViewHolder.onBindingPosition(onBindPosition: (Int) -> Unit) {
    // The position is NO_POSITION while the holder is unbound or awaiting a layout pass; in that
    // case the callback is skipped rather than given -1.
    val currentPosition = bindingAdapterPosition
    if (currentPosition != RecyclerView.NO_POSITION) {
        onBindPosition(currentPosition)
    }
}

fun View.setOnItemClick(viewHolder: RecyclerView.ViewHolder, onBindPosition: (Int) -> Unit) {
    setOnClickListener(
        MenuClickListener(1, viewHolder, onBindPosition)
    )
}

// --- Layout and Screen Metrics ---

fun Activity.getScreenSize(): Pair<Int, Int> {
    // From API 30 the window bounds include the system bars, so their insets are subtracted; a
    // 1080x2400 window with a 63 px top bar and a 126 px bottom bar gives 1080x2211.
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        val metrics = windowManager.currentWindowMetrics
        val insets = metrics.windowInsets.getInsetsIgnoringVisibility(
            WindowInsets.Type.systemBars()
        )
        val width = metrics.bounds.width() - insets.left - insets.right
        val height = metrics.bounds.height() - insets.top - insets.bottom
        width to height
    } else {
        // Before API 30, the deprecated display metrics give the width and height in pixels
        // directly.
        val DisplayMetrics: DisplayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        windowManager.defaultDisplay.getMetrics(DisplayMetrics)
        DisplayMetrics.widthPixels to DisplayMetrics.heightPixels
    }
}

fun Int.dpToPx(): Float {
    // Uses the system display metrics rather than a context's, so at density 2.75 the value 16
    // becomes 44.0.
    return TypedValue.applyDimension(
        TypedValue.COMPLEX_UNIT_DIP,
        this.toFloat(),
        Resources.getSystem().displayMetrics
    )
}


// --- Styling (Themes & Appearance) ---

fun View.setBackgroundTint(color: Int, mode: PorterDuff.Mode? = null) {

    val csl = ColorStateList.valueOf(color)
    backgroundTintList = csl
    if (mode != null) backgroundTintMode = mode
}

fun SwitchCompat.styleSwitch() {
    // The switch text always takes the title colour; the subtitle colour only fills the unchecked
    // track.
    val Str = "mycatalogue_cell_title_fg_color"
    val activeColor = ThemeColors.getColor(Str)
    val Str2 = "mycatalogue_cell_subtitle_fg_color"
    val inactiveColor = ThemeColors.getColor(Str2)

    setTextColor(activeColor)

    if (DrawableUtils.instance == null)
        DrawableUtils.instance = DrawableUtils()

    val context: Context = context

    val inactiveTrack: GradientDrawable = GradientDrawable().apply {
        setColor(inactiveColor)
        // Alpha 127 of 255 draws each track at about half opacity.
        alpha = 127
        // 20 dp is converted to pixels and truncated to a whole number, for example 55.0 at
        // density 2.75.
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            context.resources.displayMetrics
        ).toInt().toFloat()
    }

    val activetrack: GradientDrawable = GradientDrawable().apply {
        setColor(activeColor)
        alpha = 127
        cornerRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            20f,
            context.resources.displayMetrics
        ).toInt().toFloat()
    }

    val trackDrawable = StateListDrawable().apply {
        // States are matched in the order they are added, so the checked state must come before
        // the wildcard, which matches every state.
        addState(intArrayOf(android.R.attr.state_checked), activetrack)
        addState(StateSet.WILD_CARD, inactiveTrack)
    }

    this@styleSwitch.setTrackDrawable(trackDrawable)
}

fun Context.showToast(duration: Int, msg:String) {
    android.widget.Toast.makeText(this, msg, duration).show()
}

fun Activity.showSuccessMessage(successMessage: ErrorInfo) {
    val msg = successMessage.asString(this)
    // If the resolved message is empty, no toast is shown.
    if (msg.isNotEmpty()) {
        showToast(android.widget.Toast.LENGTH_LONG, msg)
    }
}

/**
 * Applies the same alpha to every view whatever isEnabled is, unlike setEnabledWithAlpha, which
 * picks the alpha itself.
 */
fun setAllEnabledAlpha(alpha: Float, views: List<View>, isEnabled: Boolean) {
    views.forEach {
        it.setTouchEnabled(isEnabled)
        it.alpha = alpha
    }
}

fun View.setEnabledWithAlpha(enable: Boolean) {
    setTouchEnabled(enable)
    // Disabled views are dimmed to 40 percent opacity.
    alpha = if (enable) 1.0f else 0.4f
}

fun List<View>.setAllVisible(visible: Boolean) {
    forEach { it.setVisible(visible) }
}

fun Activity.setWakeLock(enabled: Boolean) {
    val instance = LoadingDialogManager.getInstance()
    if (enabled) {
        instance.showLoader(this)
    } else {
        instance.dismiss(this)
    }
}

fun Fragment.setFragmentWakeLock(enabled: Boolean) {
    val instance = LoadingDialogManager.getInstance()
    if (enabled) {
        // requireActivity throws IllegalStateException if the fragment is not attached.
        instance.showLoader(requireActivity())
    } else {
        instance.dismiss(requireActivity())
    }
}
