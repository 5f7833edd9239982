/*
 * Shows or hides the button-select fields that depend on a field when an option is picked in that
 * field's OptionPicker. Only a field whose offset is "1" has dependants, and its stoneList holds
 * their short-code prefixes. Every form model whose areaId contains one of those prefixes is shown
 * when its areaId equals prefix_value, ignoring case, and hidden otherwise. Its hasImage and
 * priceFrom flags are updated to match.
 */
package addclient.listeners;

import android.view.View;

import app.picker.OptionPicker;
import app.text.StringHelper;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_client.AddClient;

public final class DependentFieldVisibilityListener implements OptionPicker.ItemClickListener {

    private final AddClient addClient;
    private final FilterParams p;

    public DependentFieldVisibilityListener(AddClient addClient, FilterParams p) {
        this.addClient = addClient;
        this.p = p;
    }

    @Override
    public void onItemSelected(int position, String value) {
        // dependent fields
        if (p.offset.equals("1")) {
            for (FilterParams pp : addClient.mFormFilterModels) {
                for (String key : p.stoneList) {
                    if (pp.areaId.contains(key)) {
                        // Example: key "gold" and picked value "Yes" give "gold_Yes", which shows
                        // the field "gold_yes" and hides "gold_no".
                        if (StringHelper.concat(key, "_", value).equalsIgnoreCase(pp.areaId)) {
                            // Models without a button-select view are skipped, so their visibility
                            // and flags stay as they were.
                            if(addClient.formBtnSelectViews.containsKey(pp.areaId)) {
                                if (addClient.textViews.containsKey(pp.areaId)) {
                                    addClient.textViews.get(pp.areaId).setVisibility(View.VISIBLE);
                                }
                                addClient.formBtnSelectViews.get(pp.areaId).recyclerView.setVisibility(View.VISIBLE);
                                pp.hasImage = true;
                                // priceFrom holds the field's "required" value as loaded by
                                // FieldsLoadListener, so a shown dependant is marked required and
                                // a hidden one is not.
                                pp.priceFrom = "1";
                            }
                        } else {
                            if(addClient.formBtnSelectViews.containsKey(pp.areaId)) {
                                if (addClient.textViews.containsKey(pp.areaId)) {
                                    addClient.textViews.get(pp.areaId).setVisibility(View.GONE);
                                }
                                addClient.formBtnSelectViews.get(pp.areaId).recyclerView.setVisibility(View.GONE);
                                pp.hasImage = false;
                                pp.priceFrom = "0";
                            }
                        }
                    }
                }
            }
        }
    }
}
