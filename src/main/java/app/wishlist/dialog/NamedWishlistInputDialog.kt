package app.wishlist.dialog

import android.content.Context
import androidx.fragment.app.Fragment
import app.theme.AlertBuilder

/**
 * Name input for a new wishlist: an [AlertBuilder] with a text field whose non-blank value goes to
 * the builder's valueProvider when the positive button is pressed.
 */
class NamedWishlistInputDialog(private val context: Context) {

    fun buildDialog(builder: AlertBuilder.Builder): AlertBuilder {
        val alert = AlertBuilder.create(context)
        alert.setMessage(builder.title, true)
        alert.setSubtitle(builder.message, true)
        alert.setInput("Name", "")
        alert.setPositiveButton(builder.positiveText)
        alert.setNegativeButton("Cancel", true)
        alert.inputListener = object : AlertBuilder.InputListener {
            override fun onPositiveInput(input: String) {
                val name = input.trim()
                if (name.isNotEmpty()) builder.valueProvider?.invoke(name)
            }

            override fun onNegativeInput(input: String) {}
        }
        return alert
    }
}

/** Shows a message dialog with one button over this fragment's context. */
fun Fragment.showDialog(title: String, message: String, positiveText: String) {
    val alert = AlertBuilder.create(requireContext())
    alert.setMessage(title, true)
    alert.setSubtitle(message, true)
    alert.setPositiveButton(positiveText)
    alert.show()
}
