/*
 * Shows or hides dependent form fields when one dropdown field changes. Each listener is bound to
 * one FilterParams (filterField) and the whole field list, and acts only when filterField.offset
 * is "1". A field whose areaId contains one of filterField.stoneList's codes is shown when its
 * areaId equals that code plus "_" plus the selected value, and hidden otherwise. Shown fields get
 * hasImage true and priceFrom "1"; hidden ones get false and "0".
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity

class KamFilterFieldSelectedListener(
    @JvmField val filterField: FilterParams,
    @JvmField val filterFields: ArrayList<FilterParams>,
    @JvmField val activity: KamFilterActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(
        parent: AdapterView<*>?,
        view: View,
        position: Int,
        id: Long
    ) {
        // tagList holds this dropdown's option strings in spinner order, so the position indexes
        // it directly.
        val selectedValue = filterField.tagList[position] as String

        if (filterField.offset == "1") {
            filterFields.forEach { field ->
                filterField.stoneList.forEach { shortCode ->
                    if (field.areaId.contains(shortCode, false)) {
                        // Example: code "metal" and selection "gold" give "metal_gold", so a field
                        // "metal_gold" is shown and "metal_silver" is hidden. The contains check
                        // is case-sensitive, but the equality check below ignores case.
                        val targetCode = shortCode + "_" + selectedValue

                        val matches = targetCode.equals(field.areaId, true)

                        if (matches) {
                            // Only fields that have a spinner in dropdownSpinners are toggled; a
                            // caption view is optional.
                            if (activity.dropdownSpinners.containsKey(field.areaId)) {
                                if (activity.captionViews.containsKey(field.areaId)) {
                                    activity.captionViews[field.areaId]!!.visibility =
                                        android.view.View.VISIBLE
                                }
                                activity.dropdownSpinners[field.areaId]!!.visibility =
                                    android.view.View.VISIBLE
                                field.hasImage = true
                                // priceFrom holds the field's required_field value (see
                                // KamFilterFieldsResponseListener), so only shown fields are
                                // marked required.
                                field.priceFrom = "1"
                            }
                        } else {
                            if (activity.dropdownSpinners.containsKey(field.areaId)) {
                                if (activity.captionViews.containsKey(field.areaId)) {
                                    activity.captionViews[field.areaId]!!.visibility =
                                        android.view.View.GONE
                                }
                                activity.dropdownSpinners[field.areaId]!!.visibility =
                                    android.view.View.GONE
                                field.hasImage = false
                                field.priceFrom = "0"
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
