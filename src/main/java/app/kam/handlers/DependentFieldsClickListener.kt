package app.kam.handlers

import android.view.View
import app.picker.OptionPicker
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity

/**
 * Item click of a button picker on the multi-item order form: every field that depends on this one
 * (its condition_shortcode, kept in location, names this field) is shown when the picked text
 * equals its condition_option (kept in state) and hidden otherwise. Shown fields are sent and
 * checked again (hasImage true, priceFrom "1"); hidden ones are neither (false, "0"), as in the
 * form's first build.
 */
class DependentFieldsClickListener(
    private val field: FilterParams,
    private val fields: List<FilterParams>,
    private val activity: CreateKamMultiOrderActivity
) : OptionPicker.ItemClickListener {

    override fun onItemSelected(index: Int, text: String?) {
        for (dependent in fields) {
            if (dependent.location.isNullOrEmpty() || !dependent.location.equals(field.areaId, ignoreCase = true)) continue
            val visible = text != null && text.equals(dependent.state, ignoreCase = true)
            val visibility = if (visible) View.VISIBLE else View.GONE
            activity.titleFields[dependent.areaId]?.visibility = visibility
            activity.buttonPickerFields[dependent.areaId]?.recyclerView?.visibility = visibility
            activity.spinnerFields[dependent.areaId]?.visibility = visibility
            activity.textFields[dependent.areaId]?.visibility = visibility
            activity.multilineFields[dependent.areaId]?.visibility = visibility
            activity.dateFields[dependent.areaId]?.visibility = visibility
            dependent.hasImage = visible
            dependent.priceFrom = if (visible) "1" else "0"
        }
    }
}
