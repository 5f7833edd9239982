/*
 * Static Android view helpers cap the font scale, underline text, dim disabled controls, convert
 * dp to pixels and pick the orientation by screen size. They also style status labels and badges
 * from ThemeColors keys. UiHelper.instance and UiHelperProvider.getInstance share the lazily
 * created cachedInstance field. UiHelperProvider also fills a JfImagePickerBuilder with theme
 * colors and permission disclosures.
 */
package app.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.Rect
import android.graphics.Typeface
import android.graphics.drawable.LayerDrawable
import android.text.SpannableString
import android.text.Spanned
import android.text.style.UnderlineSpan
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import app.lifecycle.CompanyCodeProvider
import app.media.ProminentDisclosure
import app.work.Logger
import app.media.picker.JfImagePickerBuilder
import app.picker.BadgeDrawable
import app.theme.ThemeColors
import com.evravan.jewelflowpro.R

class UiHelper {
    companion object {
        /**
         * Backing field for the shared UiHelper, set by UiHelperProvider.getInstance on its first
         * call.
         */
        @JvmField var cachedInstance: UiHelper? = null

        @JvmStatic
        // Caps the system font scale at 1.0 and applies it to the activity's resources.
        fun fixFontScale(act: Activity) {
            val configuration = act.resources.configuration
            val fs = configuration.fontScale
            // Nothing changes at a scale of 1.0 or below. For example, fontScale 1.3 on density
            // 2.75 becomes 1.0, so scaledDensity is 1.0 × 2.75 = 2.75 and sp sizes match dp. Only
            // resource lookups made after this call use the capped value.
            if (fs > 1.0) {
                Logger.log("font", "fontScale=$fs")
                Logger.log("font", "font too big. scale down...")
                configuration.fontScale = 1f
                val displayMetrics = act.resources.displayMetrics
                val windowManager = act.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                windowManager.defaultDisplay.getMetrics(displayMetrics)
                displayMetrics.scaledDensity = configuration.fontScale * displayMetrics.density
                act.baseContext.resources.updateConfiguration(configuration, displayMetrics)
            }
        }
        @JvmStatic
        fun setUnderlinedText(textView: TextView, text: String, subText: String) {
            // Only the first occurrence of subText is underlined. With text "Upload file" and
            // subText "file", the index is 7 and the span covers 7 until 11; when subText is
            // absent, the text is shown plain.
            val indexOfUnderlinedText = text.indexOf(subText)
            if (indexOfUnderlinedText == -1) {
                textView.text = text
            } else {
                val fileToUploadStr = SpannableString(text)
                fileToUploadStr.setSpan(
                        UnderlineSpan(),
                        indexOfUnderlinedText,
                        indexOfUnderlinedText + subText.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                textView.text = fileToUploadStr
            }
        }

        @JvmStatic
        fun setButtonEnabled(btn: Button, enabled: Boolean) {
            btn.isEnabled = enabled
            if (enabled) {
                btn.alpha = 1f
            } else {
                btn.alpha = 0.4f
            }
        }

        @JvmStatic
        fun setEditTextEnabled(et: EditText, enabled: Boolean) {
            et.isEnabled = enabled
            if (enabled) {
                et.alpha = 1f
            } else {
                et.alpha = 0.6f
            }
        }

        @JvmStatic
        fun setTextViewEnabled(et: TextView, enabled: Boolean) {
            et.isEnabled = enabled
            if (enabled) {
                et.alpha = 1f
            } else {
                et.alpha = 0.6f
            }
        }

        @JvmStatic
        fun setViewEnabled(et: View, enabled: Boolean) {
            et.isEnabled = enabled
            if (enabled) {
                et.alpha = 1f
            } else {
                et.alpha = 0.6f
            }
        }

        @JvmStatic
        fun getHalfDpPadding(context: Context): Int {
            return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5f, context.resources.displayMetrics).toInt()
        }

        @JvmStatic
        fun dpToPx(context: Context?, dp: Int): Int {
            return if (context != null) {
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp.toFloat(), context.resources.displayMetrics).toInt()
            } else 0
        }

        @JvmStatic
        val instance: UiHelper
            get() = UiHelperProvider.getInstance()

        @JvmStatic
        fun isTabletActivity(ctx: Activity): Boolean {
            return isTablet(ctx as Context)
        }

        @JvmStatic
        fun isTablet(ctx: Context): Boolean {
            return (ctx.resources.configuration.screenLayout
                    and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE ||
                    (ctx.resources.configuration.screenLayout
                            and Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE
        }

        @SuppressLint("SourceLockedOrientationActivity")
        @JvmStatic
        fun setAdaptiveOrientation(ctx: Activity) {
            // Tablets are set to user landscape and other devices to user portrait. Any exception
            // is printed and swallowed, leaving the earlier orientation request in place.
            try {
                if (isTablet(ctx)) {
                    ctx.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_LANDSCAPE
                } else {
                    ctx.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_USER_PORTRAIT
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }

        @JvmStatic
        fun setStatusLabel(textView: TextView, textColor: String?, bgColor: String?, text: String) {
            textView.visibility = View.VISIBLE
            textView.setTextColor(ThemeColors.getColor(textColor))
            // The background must be set before the color filter, because setBackgroundResource
            // replaces the drawable and would drop a filter applied earlier.
            textView.setBackgroundResource(R.drawable.rounded_corner_4dp)
            textView.background.setColorFilter(ThemeColors.getColor(bgColor), PorterDuff.Mode.SRC_IN)
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            textView.text = text
        }

        @JvmStatic
        fun setBadgeCount(view: TextView, countStr: String) {
            try {
                // "150" becomes "99+" at 9 sp, and "7" stays "7" at 10 sp. "0" or a negative value
                // hides the view, and "abc" throws NumberFormatException inside the try, which
                // also hides it.
                var countValig = countStr
                val count = countValig.toInt()
                if (count > 0) {
                    if (count > 99) {
                        countValig = "99+"
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 9f)
                    } else {
                        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10f)
                    }
                    view.background.setColorFilter(ThemeColors.getColor("highlight_color"), PorterDuff.Mode.SRC_IN)
                    view.setTextColor(Color.WHITE)
                    view.text = countValig
                    view.visibility = View.VISIBLE
                } else {
                    view.visibility = View.GONE
                }
            } catch (e: Exception) {
                e.printStackTrace()
                view.visibility = View.GONE
            }
        }

        @JvmStatic
        fun updateHighlightLayer(layer: LayerDrawable?, text: String) {
            // A null layer does nothing. A BadgeDrawable already in the highlight layer is reused
            // with the paints it was created with. A new one with theme colors is built only when
            // the layer holds something else.
            if (layer != null) {
                val existing = layer.findDrawableByLayerId(R.id.nav_picker_highlight_layer)
                val drawable: BadgeDrawable
                if (existing is BadgeDrawable) {
                    drawable = existing
                } else {
                    drawable = BadgeDrawable()
                    drawable.textBounds = Rect()
                    drawable.text = ""
                    drawable.style = "fullScreen"
                    val fbgColor = ThemeColors.getColor("highlight_color")
                    val bgColor = ThemeColors.getColor("nav_bar_foreground_color")
                    drawable.ringPaint = Paint()
                    drawable.ringPaint.color = bgColor
                    drawable.ringPaint.isAntiAlias = true
                    drawable.ringPaint.style = Paint.Style.FILL
                    val paint1 = Paint()
                    paint1.color = bgColor
                    paint1.isAntiAlias = true
                    paint1.style = Paint.Style.FILL
                    drawable.textPaint = Paint()
                    drawable.textPaint.color = ThemeColors.getColor("nav_bar_bg_color")
                    drawable.textPaint.apply {
                        typeface = Typeface.DEFAULT
                        textSize = 24f
                        isAntiAlias = true
                        textAlign = Paint.Align.CENTER
                    }
                }
                drawable.text = text
                // The text is updated on every call, and the badge is shown only when the text
                // isn't "0".
                drawable.visible = !text.equals("0", ignoreCase = true)
                drawable.invalidateSelf()
                // mutate() gives this LayerDrawable its own state before the layer is swapped, so
                // drawables loaded from the same resource don't pick up the badge.
                layer.mutate()
                layer.setDrawableByLayerId(R.id.nav_picker_highlight_layer, drawable)
            }
        }
    }

    object UiHelperProvider {
        @JvmStatic
        fun getInstance(): UiHelper {
            if (cachedInstance == null) {
                cachedInstance = UiHelper()
            }
            return cachedInstance as UiHelper
        }

        @JvmStatic
        fun applyNavBarColors(builder: JfImagePickerBuilder) {
            val lightBar = CompanyCodeProvider.statusBarColorMode.equals("light",ignoreCase = true)
            val background = ThemeColors.getColor("nav_bar_bg_color")
            val foreground = ThemeColors.getColor("nav_bar_foreground_color")
            val appbg = ThemeColors.getColor("body_background")
            val accent = ThemeColors.getColor("btn_primary_color")
            builder.lightStatusBar = lightBar
            builder.navBgColor = background
            builder.navFgColor = foreground
            builder.accentColor = accent
            builder.backgroundColor = appbg


        }

        @JvmStatic
        fun setDialogMessages(builder: JfImagePickerBuilder) {
            val camPerm = PermissionMessages.getCameraPermissionMessage(true)
            val galPerm = PermissionMessages.getCameraPermissionMessage(false)

            builder.cameraDisclosure =
                ProminentDisclosure(camPerm.message, "Close", "Allow access")
            builder.galleryDisclosure =
                ProminentDisclosure(galPerm.message, "Close", "Allow access")
        }
    }
}
