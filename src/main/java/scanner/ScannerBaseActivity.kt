package scanner

import app.base.BaseActivity
import app.ui.UiHelper

/**
 * Base of the scanner screens: a BaseActivity that knows whether it runs on a tablet, where the
 * scanner and the product detail are shown side by side.
 */
abstract class ScannerBaseActivity : BaseActivity() {

    /** Large and xlarge screens count as tablets. */
    fun isTablet(): Boolean = UiHelper.isTablet(this)
}
