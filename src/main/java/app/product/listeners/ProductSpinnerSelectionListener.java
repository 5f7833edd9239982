package app.product.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

/**
 * A listener class for handling item selection in a Product Spinner.
 *
 * @property activity The reference to the AddUpdateProductActivity instance.
 * @property product The FilterParams object representing the product's parameters.
 */
public final class ProductSpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    /**
     * The reference to the AddUpdateProductActivity instance.
     */
    public final AddUpdateProductActivity activity;

    /**
     * The FilterParams object representing the product's parameters.
     */
    public final FilterParams product;

    /**
     * Constructs a new ProductSpinnerSelectionListener with the given
     * AddUpdateProductActivity instance and FilterParams object.
     *
     * @param activity The reference to the AddUpdateProductActivity instance.
     * @param product The FilterParams object representing the product's parameters.
     */
    public ProductSpinnerSelectionListener(AddUpdateProductActivity activity, FilterParams product) {
        this.activity = activity;
        this.product = product;
    }

    /**
     * Handles the item selection in the Product Spinner.
     *
     * This function is called when an item in the Product Spinner is selected.
     * It handles the corresponding visibility of dropdown fields based on the selected item.
     *
     * @param parent The AdapterView where the selection happened.
     * @param view The view within the AdapterView that was clicked.
     * @param position The position of the view in the adapter.
     * @param id The row id of the item that is selected.
     */
    @Override
    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Throws if position is outside tagList, so tagList must follow the spinner adapter's
        // order.
        String title = product.tagList.get(position);

        // Nothing changes unless the product's offset is exactly "1".
        if (this.product.offset.equals("1")) {
            for (FilterParams formField : this.activity.formFields) {
                for (String stone : this.product.stoneList) {
                    // Only fields whose areaId contains a stone entry are affected; other form
                    // fields are left alone.
                    if (formField.areaId.contains(stone)) {
                        // The matching field's areaId equals stone + "_" + title, ignoring case;
                        // for example stone "gem" and title "Size" match "GEM_size".
                        if ((stone + "_" + title).equalsIgnoreCase(formField.areaId)) {
                            // Only dropdown fields are shown or hidden here; a matching areaId
                            // that is not in dropdownFields is ignored.
                            if (this.activity.dropdownFields.containsKey(formField.areaId)) {
                                if (this.activity.fieldTitles.containsKey(formField.areaId)) {
                                    this.activity.fieldTitles.get(formField.areaId).setVisibility(View.VISIBLE);
                                }

                                this.activity.dropdownFields.get(formField.areaId).setVisibility(View.VISIBLE);
                                // hasImage and priceFrom track the visibility on the model: true
                                // and "1" when shown, false and "0" when hidden.
                                formField.hasImage = true;
                                formField.priceFrom = "1";
                            }
                        } else {
                            if (this.activity.dropdownFields.containsKey(formField.areaId)) {
                                if (this.activity.fieldTitles.containsKey(formField.areaId)) {
                                    this.activity.fieldTitles.get(formField.areaId).setVisibility(View.GONE);
                                }

                                this.activity.dropdownFields.get(formField.areaId).setVisibility(View.GONE);
                                formField.hasImage = false;
                                formField.priceFrom = "0";
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Called when no item is selected in the Product Spinner.
     *
     * This function is empty as it does not perform any action.
     *
     * @param parent The AdapterView where the selection happened.
     */
    @Override
    public final void onNothingSelected(AdapterView<?> parent) {
    }
}
