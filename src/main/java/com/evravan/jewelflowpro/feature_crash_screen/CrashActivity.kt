/*
 * Shows a themed crash screen and sends the crash report in the background. onCreate inflates the
 * layout and reads an ExceptionModel from the launching intent. If that model carries a throwable,
 * onCreate starts the submission on an IO coroutine, then colours the views from ThemeColors. The
 * screen has no toolbar, and its window is painted with the body background colour read when the
 * activity object is constructed.
 */
package com.evravan.jewelflowpro.feature_crash_screen

import android.graphics.PorterDuff
import android.os.Build
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import app.base.BaseActivity
import app.ui.binding.ItemBinding
import app.crash.CrashReportSubmitter
import app.crash.ExceptionModel
import app.ui.extensions.tintImage
import app.ui.ClickAction
import app.ui.DrawableUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.lifecycle.lifecycleScope
import app.theme.ThemeColors

class CrashActivity : BaseActivity() {
    private lateinit var binding: ItemBinding
    /**
     * This is read once when the instance is created, before onCreate. getScreenBackgroundColor
     * keeps returning that value, while the root view's background is read again in onCreate.
     */
    private val bodyBackgroundColor = ThemeColors.getColor("body_background")

    override fun getScreenBackgroundColor(): Int {
        return bodyBackgroundColor
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding =
            ItemBinding.inflate(layoutInflater, null)
        setContentView(binding.root)

        // The class-typed getParcelableExtra exists from Android 13 (TIRAMISU) on, so older
        // versions fall back to the untyped form. Both return null when the CrashData extra is
        // absent.
        val exception: ExceptionModel? =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) intent.getParcelableExtra(
                "CrashData", ExceptionModel::class.java
            ) else intent.getParcelableExtra<ExceptionModel>("CrashData")
        // Nothing is submitted if the extra or its throwable is null. The job runs in
        // lifecycleScope, so it is cancelled if the activity is destroyed before the job finishes.
        exception?.throwable?.let {
            lifecycleScope
                .launch(Dispatchers.IO) {
                    CrashReportSubmitter(
                        this@CrashActivity,
                        it
                    ).submit()
                }
        }
        with(binding) {
            root.setBackgroundColor(ThemeColors.getColor("body_background"))
            // SRC_IN keeps the background drawable's shape and alpha but replaces its colour with
            // the primary button colour.
            content.background.setColorFilter(
                ThemeColors.getColor("btn_primary_color"),
                PorterDuff.Mode.SRC_IN
            )
            (content as? ImageView)?.tintImage(ThemeColors.getColor("btn_primary_foreground_color"))
            // content is cast with as?, so a view that is not an ImageView just skips the tint.
            // subtitle, date and amount are cast with as and would throw ClassCastException if
            // they were inflated as other view types.
            subtitle.background = DrawableUtils.getInstance().buildGradient(
                this@CrashActivity,
                ThemeColors.getColor("btn_primary_color"),
                ThemeColors.getColor("btn_primary_color"),
                4, 2
            )
            (subtitle as TextView).setTextColor(ThemeColors.getColor("btn_primary_foreground_color"))
            (date as TextView).setTextColor(ThemeColors.getColor("matrix_toolbar_fg_color"))
            title.setTextColor(ThemeColors.getColor("matrix_toolbar_fg_color"))
            (amount as TextView).setTextColor(ThemeColors.getColor("matrix_toolbar_fg_color"))
            subtitle.setOnClickListener(ClickAction(this@CrashActivity, 3))
        }
    }

    override fun hasToolbar(): Boolean {
        return false
    }

    companion object {
        const val NO_FLAGS: Int = 0
    }
}
