/*
 * Holds an error message either as a string resource with format arguments or as a literal string.
 * asString turns either form into text through a Context.
 */
package app.ui

import android.content.Context
import androidx.annotation.StringRes

sealed class ErrorInfo {
    data class StringResource @JvmOverloads constructor(
        @StringRes val resId: Int,
        val args: List<Any?> = emptyList()
    ) : ErrorInfo()

    data class DynamicString(val value: String) : ErrorInfo()

    fun asString(context: Context): String {
        return when (val info = this) {
            is ErrorInfo.StringResource -> {
                // The arguments are spread as varargs and fill the format specifiers in list
                // order.
                context.getString(info.resId, *info.args.toTypedArray())
            }
            is ErrorInfo.DynamicString -> info.value
        }
    }
}
