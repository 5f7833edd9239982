/*
 * Shows or hides linked dropdowns when a tag is picked in a field's spinner, and only when that
 * field's offset is "1". For each linked field, and each base tag in stoneList that the field's
 * areaId contains (case-sensitive), it compares areaId with baseTag + "_" + chosen tag, ignoring
 * case. On a match it shows the caption and dropdown and sets hasImage true and priceFrom "1".
 * Otherwise it hides them and sets false and "0". Only fields with an entry in dropdownSpinners
 * are changed.
 */
package app.feature.listeners

import android.view.View
import android.widget.AdapterView
import com.evravan.jewelflowpro.common.models.FilterParams

/**
 * Listener for field tag/toggle selection with multiple linked fields
 */
class FieldToggleListener(
    val field: FilterParams,
    val fields: List<FilterParams>,
    val fragment: KamOrderFragment
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The spinner position indexes field.tagList directly.
        val selectedTag = field.tagList[position]

        if (field.offset == "1") {
            for (linkField in fields) {
                for (baseTag in field.stoneList) {
                    // This check is case-sensitive, while the comparison below ignores case. If an
                    // areaId contains several base tags, the last one checked decides.
                    if (linkField.areaId.contains(baseTag, false)) {
                        // Example: base "DIA" and chosen "RND" give "DIA_RND". A field "DIA_RND"
                        // is shown and "DIA_PRS" is hidden.
                        val compositeTag = baseTag + "_" + selectedTag
                        if (compositeTag.equals(linkField.areaId, true)) {
                            if (fragment.dropdownSpinners.containsKey(linkField.areaId)) {
                                if (fragment.captionViews.containsKey(linkField.areaId)) {
                                    fragment.captionViews[linkField.areaId]!!.setVisibility(View.VISIBLE)
                                }
                                fragment.dropdownSpinners[linkField.areaId]!!.setVisibility(View.VISIBLE)
                                linkField.hasImage = true
                                linkField.priceFrom = "1"
                            }
                        } else {
                            // A non-matching linked field is hidden and flagged off, so only the
                            // combination for the current tag stays visible.
                            if (fragment.dropdownSpinners.containsKey(linkField.areaId)) {
                                if (fragment.captionViews.containsKey(linkField.areaId)) {
                                    fragment.captionViews[linkField.areaId]!!.setVisibility(View.GONE)
                                }
                                fragment.dropdownSpinners[linkField.areaId]!!.setVisibility(View.GONE)
                                linkField.hasImage = false
                                linkField.priceFrom = "0"
                            }
                        }
                    }
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
        // No implementation needed
    }
}
