package app.ui.click

import android.app.Activity
import android.content.Intent

/** Opens the system share sheet from [activity]. */
class ShareHelper(private val activity: Activity) {

    /** Shares [meta]'s text as plain text, with its title as the subject and the chooser title. */
    fun openShareSheet(meta: SharableMetaData) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, meta.title)
            putExtra(Intent.EXTRA_TEXT, meta.text)
        }
        activity.startActivity(Intent.createChooser(intent, meta.title))
    }
}
