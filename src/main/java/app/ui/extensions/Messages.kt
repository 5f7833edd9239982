@file:JvmName("Messages")

package app.ui.extensions

import android.app.Activity
import android.content.Context
import android.widget.Toast
import app.ui.ErrorInfo

/** Shows a failed request's message as a long toast; an empty message shows nothing. */
fun Activity.showErrorMessage(errorMessage: ErrorInfo) {
    val msg = errorMessage.asString(this)
    if (msg.isNotEmpty()) {
        showToast(Toast.LENGTH_LONG, msg)
    }
}

/** Shows a confirmation such as "Added to cart" as a short toast. */
fun Context.showSuccessMessage(message: String) {
    if (message.isNotEmpty()) {
        showToast(Toast.LENGTH_SHORT, message)
    }
}
