/*
 * Shows or hides dependent spinner fields when a parent spinner whose field has offset "1"
 * changes. The parent's stoneList holds the dependant short codes. A field is affected only if its
 * short code contains one of them, and it is shown only when it equals "<shortcode>_<selected
 * option>". Its title changes visibility with it. hasImage and priceFrom are set together with
 * visibility, so hidden fields are neither sent with the order nor treated as required.
 */
package app.kam.handlers

import android.view.View
import android.widget.AdapterView
import android.widget.Spinner
import android.widget.TextView
import com.evravan.jewelflowpro.common.models.FilterParams
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity

class SpinnerSelectionListener(
    val item: FilterParams,
    val items: List<FilterParams>,
    val activity: CreateKamMultiOrderActivity
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position is used as an index into tagList, so the spinner's entries must be in
        // tagList order.
        val selectedOption = this.item.tagList[position] as String
        if (this.item.offset == "1") {
            for (dependentItem in this.items) {
                for (stoneItem in this.item.stoneList) {
                    // The contains check is case-sensitive, but the match below ignores case. For
                    // example, with shortcode "metal" and option "Gold", "metal_gold" is shown and
                    // "metal_silver" is hidden.
                    if (dependentItem.areaId.contains(stoneItem, false)) {
                        // Show the dependent field only when it matches "<shortcode>_<selected option>"
                        if ((stoneItem + "_" + selectedOption).equals(dependentItem.areaId, true)) {
                            // Dependent fields that are not spinners keep their visibility and
                            // flags unchanged.
                            if (this.activity.spinnerFields.containsKey(dependentItem.areaId)) {
                                if (this.activity.titleFields.containsKey(dependentItem.areaId)) {
                                    (this.activity.titleFields.get(dependentItem.areaId) as TextView).visibility = View.VISIBLE
                                }
                                (this.activity.spinnerFields.get(dependentItem.areaId) as Spinner).visibility = View.VISIBLE
                                dependentItem.hasImage = true
                                dependentItem.priceFrom = "1"
                            }
                        } else if (this.activity.spinnerFields.containsKey(dependentItem.areaId)) {
                            if (this.activity.titleFields.containsKey(dependentItem.areaId)) {
                                (this.activity.titleFields.get(dependentItem.areaId) as TextView).visibility = View.GONE
                            }
                            (this.activity.spinnerFields.get(dependentItem.areaId) as Spinner).visibility = View.GONE
                            dependentItem.hasImage = false
                            dependentItem.priceFrom = "0"
                        }
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }
}
