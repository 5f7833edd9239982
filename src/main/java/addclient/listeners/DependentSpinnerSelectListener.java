/*
 * Shows or hides the spinner fields that depend on a spinner field when the user picks one of its
 * options. Only a field whose offset is "1" has dependants, and its stoneList holds their
 * short-code prefixes. Every form model whose areaId contains a prefix becomes visible when its
 * areaId equals prefix_value, ignoring case, and is hidden otherwise. Its hasImage and priceFrom
 * flags follow that choice.
 */
package addclient.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.text.StringHelper;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_client.AddClient;

public final class DependentSpinnerSelectListener implements AdapterView.OnItemSelectedListener{

    private final AddClient addClient;
    private final FilterParams p;

    public DependentSpinnerSelectListener(AddClient addClient, FilterParams p) {
        this.addClient = addClient;
        this.p = p;
    }


    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
        // The picked text is read from p.tagList by position, so the spinner's adapter must list
        // tagList in the same order.
        String value = p.tagList.get(position);
        // dependent fields
        if (p.offset.equals("1")) {
            for (FilterParams pp : addClient.mFormFilterModels) {
                for (String key : p.stoneList) {
                    if (pp.areaId.contains(key)) {
                        // Example: prefix "metal" and picked value "Gold" match the model
                        // "metal_gold", while "metal_silver" is hidden.
                        if (StringHelper.concat(key, "_", value).equalsIgnoreCase(pp.areaId)) {
                            // Models that have no spinner view in formSpinnerViews are skipped, so
                            // their flags stay unchanged.
                            if(addClient.formSpinnerViews.containsKey(pp.areaId)) {
                                if (addClient.textViews.containsKey(pp.areaId)) {
                                    addClient.textViews.get(pp.areaId).setVisibility(View.VISIBLE);
                                }
                                addClient.formSpinnerViews.get(pp.areaId).setVisibility(View.VISIBLE);
                                pp.hasImage = true;
                                // priceFrom carries the field's "required" value, so only the
                                // dependant that is shown counts as required.
                                pp.priceFrom = "1";
                            }
                        } else {
                            if(addClient.formSpinnerViews.containsKey(pp.areaId)) {
                                if (addClient.textViews.containsKey(pp.areaId)) {
                                    addClient.textViews.get(pp.areaId).setVisibility(View.GONE);
                                }
                                addClient.formSpinnerViews.get(pp.areaId).setVisibility(View.GONE);
                                pp.hasImage = false;
                                pp.priceFrom = "0";
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }
}
