/*
 * When the product's offset is "1", picking an option shows the form fields tied to that option
 * and hides their sibling fields. Each form field whose areaId contains one of the product's stone
 * names is compared with "stone_option". A match is shown and marked with hasImage true and
 * priceFrom "1", and the others are hidden and marked false and "0". Fields whose areaId contains
 * no stone name are left untouched.
 */
package app.product.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import app.picker.OptionPicker;

public final class AddUpdateVisibilityListener implements OptionPicker.ItemClickListener {
    public final AddUpdateProductActivity activity;

    public final FilterParams product;

    public AddUpdateVisibilityListener(AddUpdateProductActivity addUpdateProductActivity, FilterParams product2) {
        this.activity = addUpdateProductActivity;
        this.product = product2;
    }

    /**
     * Only the option text str is matched, and the position i is ignored.
     */
    @Override
    public final void onItemSelected(int i, String str) {
        FilterParams product2 = this.product;
        if (product2.offset.equals("1")) {
            for (FilterParams filterParams : this.activity.formFields) {
                for (String str2 : product2.stoneList) {
                    // Example with stoneList ["Ruby"] and option "Carat": areaId "Ruby_Carat" is
                    // shown, "Ruby_Weight" is hidden, and "Gold_Carat" is skipped. The comparison
                    // ignores case.
                    if (filterParams.areaId.contains(str2)) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(str2);
                        sb.append('_');
                        sb.append(str);
                        if (sb.toString().equalsIgnoreCase(filterParams.areaId)) {
                            // Multiselect fields are checked before text fields, and only
                            // multiselect fields have a title view toggled. A field in neither map
                            // keeps its state.
                            if (this.activity.multiselectFields.containsKey(filterParams.areaId)) {
                                if (this.activity.fieldTitles.containsKey(filterParams.areaId)) {
                                    this.activity.fieldTitles.get(filterParams.areaId).setVisibility(View.VISIBLE);
                                }
                                this.activity.multiselectFields.get(filterParams.areaId).recyclerView.setVisibility(View.VISIBLE);
                                filterParams.hasImage = true;
                                filterParams.priceFrom = "1";
                            } else if (this.activity.textFields.containsKey(filterParams.areaId)) {
                                this.activity.textFields.get(filterParams.areaId).setVisibility(View.VISIBLE);
                                filterParams.hasImage = true;
                                filterParams.priceFrom = "1";
                            }
                            // Stops checking further stone names for a matched field, so a later
                            // stone also contained in its areaId cannot hide it again.
                            break;
                        } else if (this.activity.multiselectFields.containsKey(filterParams.areaId)) {
                            if (this.activity.fieldTitles.containsKey(filterParams.areaId)) {
                                this.activity.fieldTitles.get(filterParams.areaId).setVisibility(View.GONE);
                            }
                            this.activity.multiselectFields.get(filterParams.areaId).recyclerView.setVisibility(View.GONE);
                            filterParams.hasImage = false;
                            filterParams.priceFrom = "0";
                        } else if (this.activity.textFields.containsKey(filterParams.areaId)) {
                            this.activity.textFields.get(filterParams.areaId).setVisibility(View.GONE);
                            filterParams.hasImage = false;
                            filterParams.priceFrom = "0";
                        }
                    }
                }
            }
        }
    }
}
