package app.textwatch;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.hbb20.CountryCodeAdapter;
import com.evravan.jewelflowpro.common.models.Retailer;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;
import com.evravan.jewelflowpro.feature_retailer.RetailerListActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

import app.adapter2.RetailerAdapter;

/**
 * One TextWatcher shared by several widgets; mode picks the branch and target must match the cast
 * in that branch.
 */
public final class TextChangeHandler implements TextWatcher {
    // Selects the screen this watcher serves: 0 edit text, 1 country search, 2 product weights, other retailer search.
    public final int mode;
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
                String charSequence = text.toString();
                CountryCodeAdapter countryAdapter = (CountryCodeAdapter) target;
                countryAdapter.textView_noResult.setVisibility(8);
                String lowerCase = charSequence.toLowerCase();
                // A single leading '+' is dropped so "+91" matches the same countries as "91".
                if (lowerCase.length() > 0 && lowerCase.charAt(0) == '+') {
                    lowerCase = lowerCase.substring(1);
                }
                countryAdapter.filteredCountries = countryAdapter.getFilteredCountries(lowerCase);
                // The no-result view is hidden first and shown again only when the filter yields
                // nothing.
                if (countryAdapter.filteredCountries.size() == 0) {
                    countryAdapter.textView_noResult.setVisibility(0);
                }
                countryAdapter.notifyDataSetChanged();
                // The clear icon follows trimmed text, so whitespace alone hides it.
                if (text.toString().trim().equals("")) {
                    countryAdapter.imgClearQuery.setVisibility(8);
                    break;
                } else {
                    countryAdapter.imgClearQuery.setVisibility(0);
                    break;
                }
            case 2:
                AddUpdateProductActivity activity = (AddUpdateProductActivity) target;
                // Net weight is recomputed on every keystroke; the three keys must be present in
                // textFields.
                AddUpdateProductActivity.calculateNetWeight(activity, activity.textFields.get("gross_wt").getText().toString(), activity.textFields.get("less_wt").getText().toString(), activity.textFields.get("net_wt"));
                return;
            default:
                RetailerListActivity retailerActivity = (RetailerListActivity) target;
                int length = text.length();
                ArrayList<Retailer> list = retailerActivity.retailers;
                ArrayList<Retailer> filtered = retailerActivity.filteredRetailers;
                // Empty text restores all retailers; 4 makes the clear button INVISIBLE, keeping
                // its layout space.
                if (length == 0) {
                    ((ImageView) retailerActivity.binding.clearSearch).setVisibility(4);
                    ((TextView) retailerActivity.binding.emptyView).setVisibility(8);
                    filtered.clear();
                    filtered.addAll(list);
                    ((RecyclerView) retailerActivity.binding.retailerList).setAdapter(new RetailerAdapter(filtered));
                } else {
                    ((ImageView) retailerActivity.binding.clearSearch).setVisibility(0);
                    filtered.clear();
                    for (Retailer retailer : list) {
                        // The query is lowered inside the loop, once per retailer.
                        String query = text.toString().toLowerCase();
                        // A retailer is kept if name, owner, mobile or city contains the query,
                        // ignoring case.
                        if (!retailer.name.toLowerCase().contains(query) && !retailer.ownerName.toLowerCase().contains(query)
                                && !retailer.mobile.toLowerCase().contains(query) && !retailer.city.toLowerCase().contains(query)) {
                            continue;
                        }
                        filtered.add(retailer);
                    }
                    ((TextView) retailerActivity.binding.emptyView).setVisibility(!filtered.isEmpty() ? 8 : 0);
                    ((RecyclerView) retailerActivity.binding.retailerList).setAdapter(new RetailerAdapter(filtered));
                }
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (mode) {
            case 0:
                MaterialEditText materialEditText = (MaterialEditText) target;
                // The floating label animates only on a change between empty and non-empty;
                // floatingLabelShown stops repeat start or reverse calls while text keeps
                // changing.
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
