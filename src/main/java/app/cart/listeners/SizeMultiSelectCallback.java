/*
 * Handles a change in the multi-select size picker. It dedupes the incoming list in place, joins
 * it with commas as the selected size, and may auto-select a default size into the picker. It then
 * copies the list into selectedSizes. Finally it either shows the size layout and reshows the
 * picker, with a possible refresh, or hides the layout, reshows the picker and refreshes prices.
 */
package app.cart.listeners;

import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import app.picker.OptionPicker.SelectionListener;
import app.product.Product;
import app.ui.AppConfig;

public final class SizeMultiSelectCallback implements SelectionListener {
    public final ProductItemFragment fragment;
    public final Product product;
    public final ArrayList pickerItems;

    public SizeMultiSelectCallback(ProductItemFragment fragment, Product product, ArrayList pickerItems) {
        this.fragment = fragment;
        this.product = product;
        this.pickerItems = pickerItems;
    }


    @Override
	public final void onSelectionChanged(int position, ArrayList selectedSizes, boolean isAutoSelect) {
        // A HashSet drops duplicates but not in a set order, so ["7","8","7"] becomes two entries
        // whose joined order can vary.
        Set unique;
        (unique = new HashSet()).addAll(selectedSizes);
        selectedSizes.clear();
        selectedSizes.addAll(unique);
        String joined = TextUtils.join(",", selectedSizes);
        this.fragment.selectedSize = joined;
        int i;
        int sizePosition;
        // selectedSizes still holds the previous selection here, since it is replaced only below.
        // With exactly one earlier size, a user change under auto-select Yes puts that size back
        // and checks it in the picker.
        if (this.fragment.selectedSizes != null && this.fragment.selectedSizes.size() == 1) {
            if (!isAutoSelect && this.fragment.sizeAutoSelect.equalsIgnoreCase("Yes")) {
                this.fragment.selectedSize = this.fragment.selectedSizes.get(0);
                i = 0;

                // If the size is not among the tags, sizeIndex keeps its previous value.
                for (; i < this.product.tags.size(); i++) {
                    if (this.fragment.selectedSize.equalsIgnoreCase(this.product.tags.get(i))) {
                        this.fragment.sizeIndex = i;
                        break;
                    }
                }

                // The check keeps the same size from being listed twice in the checked items.
                if (!this.pickerItems.contains(this.fragment.selectedSize)) {
                    this.pickerItems.add(this.fragment.selectedSize);
                }

                (this.fragment.sizePicker).checkedItems = this.pickerItems;
                (this.fragment.sizePicker).selectIndex(this.fragment.sizeIndex);
            }
        } else if (this.fragment.selectedSizes == null && !isAutoSelect && this.fragment.sizeAutoSelect.equalsIgnoreCase("Yes")) {
            // With no earlier selection, a user change under auto-select falls back to the
            // product's warranty value as the size.
            this.fragment.selectedSize = this.product.warranty;
            i = 0;

            for (; i < this.product.tags.size(); i++) {
                if (this.fragment.selectedSize.equalsIgnoreCase(this.product.tags.get(i))) {
                    this.fragment.sizeIndex = i;
                    break;
                }
            }

            if (!this.pickerItems.contains(this.fragment.selectedSize)) {
                this.pickerItems.add(this.fragment.selectedSize);
            }

            
            (this.fragment.sizePicker).checkedItems = this.pickerItems;
            (this.fragment.sizePicker).selectIndex(this.fragment.sizeIndex);
        }

        (this.fragment.selectedSizes = new ArrayList<>()).addAll(selectedSizes);

        // A single remaining selection takes its position in the size list, otherwise the picked position is used
        sizePosition = position;
        // For example, with tags ["6","7","8"] and only "8" selected, sizePosition becomes 2
        // whatever position was picked.
        if (this.fragment.selectedSizes.size() == 1) {
            for (i = 0; i < this.product.tags.size(); i++) {
                if (this.fragment.selectedSizes.get(0).equalsIgnoreCase(this.product.tags.get(i))) {
                    sizePosition = i;
                    break;
                }
            }
        }

        // The layout is shown only when auto-select is off and at most one size remains; otherwise
        // it is hidden.
        if (!this.fragment.sizeAutoSelect.equalsIgnoreCase("Yes") && selectedSizes.size() <= 1) {
            this.fragment.sizeLayout.setVisibility(View.VISIBLE);
            int pickerPosition = sizePosition;
            // With nothing selected, warranty becomes the size and seoDescription the gross
            // weight. The picker then opens at that size's tag position, or at sizePosition if the
            // size is not found.
            if (this.fragment.selectedSizes.size() == 0) {
                this.fragment.selectedSize = this.product.warranty;
                this.fragment.selectedGrossWt = this.product.seoDescription;

                for (i = 0; i < this.product.tags.size(); i++) {
                    if (this.fragment.selectedSize.equalsIgnoreCase(this.product.tags.get(i))) {
                        pickerPosition = i;
                        break;
                    }
                }
            }

            this.fragment.showPicker("selectedSize", pickerPosition, 0, this.product.tags, null);
            // This is the same catalogue refresh as for a single size pick, using the possibly
            // reset size and gross weight.
            if (AppConfig.getInstance().settings.get("refresh_fsv_on_catalogue_pressed").equalsIgnoreCase("Yes")) {
                for (i = 0; i < this.product.ringSizes.size(); i++) {
                    if (this.product.chainLengths.contains("selection_size_catalogue") && this.product.chainLengths.get(i).equalsIgnoreCase("selection_size_catalogue") && this.product.braceletSizes.get(i).equals("1") && AppConfig.getInstance().whichMaster.equalsIgnoreCase("design_master")) {
                        this.fragment.drawableBuilder.refreshSelections(
                                this.product.chainLengths.get(i), 
                                this.fragment.shippingItems, 
                                this.fragment.selectedGrossWt, 
                                this.fragment.selectedKarat, 
                                this.fragment.selectedSize, 
                                this.fragment.selectedTone
                        );
                    }
                }
            }
        } else {
            this.fragment.sizeLayout.setVisibility(View.GONE);
            // Both branches reshow the picker at sizePosition; only a user change also calls
            // applyDefaults with empty strings.
            if (isAutoSelect) {
                this.fragment.showPicker("selectedSize", sizePosition, 0, this.product.tags, null);
            } else {
                this.fragment.showPicker("selectedSize", sizePosition, 0, this.product.tags, null);
                this.fragment.applyDefaults(this.product, "", "", "", "", "", "", "", "");
            }

            // Prices are refreshed from the fragment's stored priceData on both paths.
            this.fragment.refreshPrices(this.fragment.priceData);
        }

    }
}
