package app.callbacks

import android.app.Activity
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.evravan.jewelflowpro.common.models.SelectedItem
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity
import com.evravan.jewelflowpro.feature_kam.KamOrderListing

/**
 * Activity-result callback of the KAM screens, chosen by kind. Only RESULT_OK with data is used.
 * 22: KamFilterActivity gets the items picked in ItemSelectActivity for one list field
 * ("short_code"): their ids (label) and names (value) replace the field's selection and its text.
 * 23: KamOrderListing gets the filters chosen in KamFilterActivity ("filterParams") and reloads
 * the orders from the first page.
 */
class CallbackDispatcher(private val target: Any, private val kind: Int) : ActivityResultCallback<ActivityResult> {

    override fun onActivityResult(result: ActivityResult) {
        val data = result.data
        if (result.resultCode != Activity.RESULT_OK || data == null) return
        when (kind) {
            22 -> {
                val activity = target as KamFilterActivity
                val shortCode = data.getStringExtra("short_code") ?: return
                @Suppress("DEPRECATION")
                val items = data.getParcelableArrayListExtra<SelectedItem>("selectedItem") ?: ArrayList()
                val selection = activity.listFields[shortCode] ?: return
                // ItemSelectActivity hands back each pick as its name (label) and id (value).
                selection.ids = items.map { it.value ?: "" }
                selection.names = items.map { it.label ?: "" }
                selection.label.text = selection.names.joinToString(", ")
            }
            else -> {
                val listing = target as KamOrderListing
                @Suppress("DEPRECATION")
                val filters = data.getParcelableArrayListExtra<SelectedItem>("filterParams") ?: ArrayList()
                listing.appliedFilters.clear()
                listing.appliedFilters.addAll(filters)
                listing.updateFilterIcon()
                listing.resetAndReload()
                listing.fetchOrders(true)
            }
        }
    }
}
