/*
 * Forwards each changed text to a String callback when kind is 0. For any other kind, target is a
 * ProductItemFragment, and the weight and count are passed to its callbacks. Only onTextChanged
 * does anything; the before and after hooks do nothing for either kind.
 */
package app.ui.extensions

import android.text.Editable
import android.text.TextWatcher
import app.cart.listeners.ProductItemFragment
import app.ui.AppConfig
import app.totals.CartTotals

class TextWatcherAdapter(
    private val target: Any,
    private val kind: Int
) : TextWatcher {

    override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
        when (kind) {
            0 -> {
                (target as (String) -> Unit)(charSequence.toString())
            }
            else -> {
                val listener = target as ProductItemFragment
                try {
                    // The new text is the weight and the fragment's count input is the count, each
                    // trimmed by CartTotals and then parsed; text that is not an integer, such as
                    // "1.5", throws and the catch skips every update.
                    val weight = CartTotals.trim(charSequence.toString()).toInt()
                    val count = CartTotals.trim(listener.countInput.text.toString()).toInt()
                    // Each callback fires only when its setting equals "Yes" in any case; a
                    // missing setting throws at !!, which skips that update and any after it.
                    if (AppConfig.getInstance().settings["show_big_total_wt_in_fsv"]!!.equals("Yes", true)) {
                        listener.callbacks.totalWeightCallback?.updateTotalWeight(weight, count)
                    }
                    if (AppConfig.getInstance().settings["change_wt_based_on_qty"]!!.equals("Yes", true)) {
                        listener.callbacks.weightByQuantityCallback?.updateWeight(weight, count)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    override fun afterTextChanged(s: Editable?) {
        when (kind) {
            0 -> {}
            else -> {}
        }
    }

    private fun onChangedPrivate(start: Int, before: Int, count: Int, s: CharSequence) {}

    private fun onChangedPrivateAlt(start: Int, count: Int, after: Int, s: CharSequence) {}

    private fun onBeforeText(s: Editable) {}

    private fun onAfterText(s: Editable) {}
}
