package extensions

import android.app.Activity
import android.view.View
import android.widget.Toast
import app.ui.ErrorInfo
import catalog.ItemListFragment

/** Loading and error helpers for list screens. */
object UiHelpers {
    /** Shows the fragment's spinner while [loading]; the list stays visible only when not loading. */
    @JvmStatic
    fun setLoading(fragment: ItemListFragment, loading: Boolean) {
        fragment.progressBar?.visibility = if (loading) View.VISIBLE else View.GONE
        fragment.recyclerView?.visibility = if (loading) View.GONE else View.VISIBLE
    }

    /** Shows the error text as a short toast on [activity]. */
    @JvmStatic
    fun showError(activity: Activity, error: ErrorInfo) {
        Toast.makeText(activity, error.asString(activity), Toast.LENGTH_SHORT).show()
    }
}
