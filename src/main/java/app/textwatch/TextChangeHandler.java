/*
 * One TextWatcher shared by several screens, with mode choosing the work. Mode 0 shows or hides a
 * MaterialEditText floating label after each edit. Mode 1 passes the query to the country search,
 * and mode 2 recomputes net weight from the gross and less weight fields. Any other mode filters
 * the retailer list by name, owner, mobile or city. beforeTextChanged does nothing in any mode,
 * and target must be of the type its mode casts to, or a ClassCastException follows.
 */
package app.textwatch;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.hbb20.CountrySearchBridge;
import com.evravan.jewelflowpro.common.models.Retailer;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

import app.adapter2.RetailerAdapter;

public final class TextChangeHandler implements TextWatcher {
    // Selects the screen this watcher serves: 0 edit text, 1 country search, 2 product weights, other retailer search.
    public final int mode;
    /**
     * Cast per mode: MaterialEditText for 0, AddUpdateProductActivity for 2, RetailerListActivity
     * for others; mode 1 passes it uncast.
     */
    public final Object target;

    public TextChangeHandler(Object obj, int mode) {
        this.mode = mode;
        this.target = obj;
    }

    // No-op callbacks for the modes that have nothing to do.
    private final void onAfterCountrySearchChange(Editable editable) {}

    private final void onAfterWeightChange(Editable editable) {}

    private final void onAfterRetailerSearchChange(Editable editable) {}

    private final void onChangeRegister(int start, int count, int after, CharSequence charSequence) {}

    private final void onBeforeCountrySearchChange(int start, int count, int after, CharSequence charSequence) {}

    private final void onBeforeWeightChange(int start, int count, int after, CharSequence charSequence) {}

    private final void onBeforeRetailerSearchChange(int start, int count, int after, CharSequence charSequence) {}

    private final void onChangeNotify(int start, int before, int count, CharSequence charSequence) {}

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        // Every case breaks without work, so nothing happens before a change.
        switch (mode) {
            case 0:
                break;
            default:
                break;
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int before, int count) {
        switch (mode) {
            case 0:
                break;
            case 1:
                // The country picker's search box: the library adapter filters its own list.
                CountrySearchBridge.onQueryChanged(target, text);
                break;
            case 2:
                AddUpdateProductActivity activity = (AddUpdateProductActivity) target;
                // Runs on every keystroke: reads the current gross_wt and less_wt text and lets
                // calculateNetWeight write into the net_wt field, so all three keys must be
                // present in textFields.
                AddUpdateProductActivity.calculateNetWeight(activity, activity.textFields.get("gross_wt").getText().toString(), activity.textFields.get("less_wt").getText().toString(), activity.textFields.get("net_wt"));
                return;
            default:
                RetailerListActivity retailerActivity = (RetailerListActivity) target;
                int length = text.length();
                ArrayList<Retailer> list = retailerActivity.allRetailers;
                ArrayList<Retailer> filtered = retailerActivity.visibleRetailers;
                // Empty text restores all retailers; INVISIBLE hides the clear button but keeps
                // its layout space.
                if (length == 0) {
                    retailerActivity.binding.clearIcon.setVisibility(View.INVISIBLE);
                    retailerActivity.binding.emptyView.setVisibility(View.GONE);
                    // visibleRetailers is refilled in place, so the activity's own list holds the
                    // current matches.
                    filtered.clear();
                    filtered.addAll(list);
                    retailerActivity.binding.recyclerView.setAdapter(new RetailerAdapter(filtered));
                } else {
                    retailerActivity.binding.clearIcon.setVisibility(View.VISIBLE);
                    filtered.clear();
                    for (Retailer retailer : list) {
                        // Matching is a case-insensitive substring search, and a match in any one
                        // of the four fields is enough. For example, typing "RAM" keeps a retailer
                        // named "Ramesh" or one in the city "Rampur".
                        String query = text.toString().toLowerCase();
                        if (!retailer.name.toLowerCase().contains(query) && !retailer.ownerName.toLowerCase().contains(query)
                                && !retailer.mobile.toLowerCase().contains(query) && !retailer.city.toLowerCase().contains(query)) {
                            continue;
                        }
                        filtered.add(retailer);
                    }
                    // The empty view shows only when no retailer matched; a fresh adapter is built
                    // for each change.
                    retailerActivity.binding.emptyView.setVisibility(!filtered.isEmpty() ? View.GONE : View.VISIBLE);
                    retailerActivity.binding.recyclerView.setAdapter(new RetailerAdapter(filtered));
                }
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                MaterialEditText materialEditText = (MaterialEditText) target;
                // floatingLabelShown makes the animation play once per transition: typing "a" into
                // an empty field starts it, "ab" does nothing, and deleting back to empty reverses
                // it.
                if (materialEditText.floatingLabelEnabled) {
                    if (editable.length() == 0) {
                        if (materialEditText.floatingLabelShown) {
                            materialEditText.floatingLabelShown = false;
                            MaterialEditText.getLabelAnimator(materialEditText).reverse();
                            break;
                        } else {
                            return;
                        }
                    } else if (!materialEditText.floatingLabelShown) {
                        materialEditText.floatingLabelShown = true;
                        MaterialEditText.getLabelAnimator(materialEditText).start();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                return;
        }
    }
}
