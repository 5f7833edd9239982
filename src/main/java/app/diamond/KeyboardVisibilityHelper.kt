/*
 * Decides whether the soft keyboard is showing by comparing the screen height with the content
 * view's visible display frame. When it is showing, it posts a runnable that scrolls the catalogue
 * fragment's scroll container to its target layout. The constructor checks once, then registers a
 * KeyboardLayoutListener that re-checks on every layout pass.
 */
package app.diamond

import android.app.Activity
import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.core.widget.NestedScrollView
import app.cart.listeners.CatalogueFragment
import app.cart.listeners.NestedScrollToViewRunnable
import app.cart.listeners.ScrollToViewRunnable
import app.ui.UiHelper
import androidx.fragment.app.FragmentActivity as MainActivityRef
import com.evravan.jewelflowpro.R
import com.evravan.jewelflowpro.utils.jfview.JfScrollView
import kotlin.math.roundToInt

class KeyboardVisibilityHelper(
    var activity: MainActivityRef?,
    listener: CatalogueFragment.KeyboardVisibilityCallback?
) {

    interface Listener

    var listener: Listener? = listener

    /**
     * Built before init runs; its initializer already calls isKeyboardVisible, which works because
     * activity is assigned first as a constructor property.
     */
    val layoutListener: KeyboardLayoutListener = KeyboardLayoutListener(this)

    init {
        val visible = isKeyboardVisible(
            activity
        )
        scrollForKeyboard(visible)
        activity?.let {
            val contentView = it.findViewById<View>(android.R.id.content);
            contentView?.viewTreeObserver?.addOnGlobalLayoutListener(
                layoutListener
            );
        }
    }

    fun scrollForKeyboard(visible: Boolean) {
        // Without a listener nothing happens, and a hidden keyboard does nothing either; only the
        // visible case scrolls.
        listener ?: return
        if (visible) {
            val listener = listener as CatalogueFragment.KeyboardVisibilityCallback?

            listener?.let { (catalogueFragment) ->
                val v = catalogueFragment.rootLayout ?: return
                val view = catalogueFragment.targetLayout
                if ((catalogueFragment.fragmentList?.size ?: 0) > 0 && (catalogueFragment.fragmentStates?.size ?: 0) > 0) {
                    val notes = catalogueFragment.fragmentList!!.get(0)
                }

                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = (
                        UiHelper()
                    )
                }
                // Tablets use the JfScrollView scrollContainer and other devices the
                // NestedScrollView catalogue_nested_scroll; the runnable is posted to run later on
                // that view's queue, and a missing view skips scrolling.
                if (UiHelper.isTabletActivity(catalogueFragment.requireActivity())) {
                    val itemsSize = v.findViewById<JfScrollView>(R.id.scrollContainer);
                    itemsSize?.post(ScrollToViewRunnable(itemsSize, view))
                } else {
                    val itemsSize = v.findViewById<NestedScrollView>(R.id.catalogue_nested_scroll);
                    itemsSize?.post(
                        NestedScrollToViewRunnable(
                            itemsSize,
                            view
                        )
                    )
                }
            }
        }
    }

    fun isKeyboardVisible(activity: Activity?): Boolean {
        var answer = false
        if (activity != null) {
            Rect().also { rect ->
                val contentView = activity.findViewById<View>(android.R.id.content);
                // Without a content view the rect keeps height 0, so the difference equals the
                // full screen height and the result is true.
                contentView?.getWindowVisibleDisplayFrame(rect)
                activity.let {
                    // The height is read from this.activity, not the parameter; if that is null
                    // the difference is zero or negative, giving false.
                    val reverseQueryThreshold = this.activity?.resources?.displayMetrics?.heightPixels ?: 0
                    val heightDiff = reverseQueryThreshold - rect.height()

                    // Example: at density 2.0 the 100 dp margin is 200 px, so heightPixels 2000
                    // with a 1200 px frame gives 800 > 200, which counts as visible.
                    val margin = TypedValue.applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP,
                        100f,
                        activity.resources.displayMetrics
                    );
                    answer = heightDiff > margin.roundToInt()
                }
            }
        }
        return answer
    }
}
