package app.kam.handlers

import android.view.View
import app.picker.OptionPicker
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity

/**
 * Item click of an option-button group on the KAM filter form: every field that depends on this
 * group (its condition_shortcode, kept in location, names this field's cityId) is shown when the
 * picked text equals its condition_option (kept in state) and hidden otherwise, caption included.
 * Hidden fields are left out of the filter (hasImage false, cut "0"), as in the form's first build.
 */
class FilterDependentClickListener(
    private val field: FilterParams,
    private val fields: List<FilterParams>,
    private val activity: KamFilterActivity
) : OptionPicker.ItemClickListener {

    override fun onItemSelected(index: Int, text: String?) {
        for (dependent in fields) {
            if (dependent.location.isNullOrEmpty() || !dependent.location.equals(field.cityId, ignoreCase = true)) continue
            val visible = text != null && text.equals(dependent.state, ignoreCase = true)
            val visibility = if (visible) View.VISIBLE else View.GONE
            val key = dependent.cityId
            activity.captionViews[key]?.visibility = visibility
            activity.buttonGroups[key]?.recyclerView?.visibility = visibility
            activity.dropdownSpinners[key]?.visibility = visibility
            activity.textFields[key]?.visibility = visibility
            activity.textAreas[key]?.visibility = visibility
            activity.datePickers[key]?.visibility = visibility
            dependent.hasImage = visible
            if (!visible) dependent.cut = "0"
        }
    }
}
