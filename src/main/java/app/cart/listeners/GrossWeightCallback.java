/*
 * Applies a gross weight pick. A design master user who picks a different weight, with
 * product-weight packaging and the stepper setting on, first gets a confirmation alert. Otherwise
 * the callback finds the minimum order for the picked weight, updates the minimum order label for
 * the packaging type and reshows the grossWt picker. It then either refreshes selections through
 * the drawable builder or resets the quantity field, as the settings decide.
 */
package app.cart.listeners;

import android.view.View;

import app.picker.OptionPicker.ItemClickListener;
import app.product.Product;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.format.NumberFormatter;

public final class GrossWeightCallback implements ItemClickListener {
    public final ProductItemFragment fragment;
    public final Product product;

    public GrossWeightCallback(ProductItemFragment fragment, Product product) {
        this.fragment = fragment;
        this.product = product;
    }


    @Override
	public final void onItemSelected(int index, String value) {
        // The alert appears only when the picked weight differs from the current selection,
        // compared ignoring case; picking the same weight goes straight to the else branch.
        if (this.product.packaging.equalsIgnoreCase("product_weight") && !this.fragment.selectedGrossWt.equalsIgnoreCase(this.product.imageUrls.get(index)) && AppConfig.getInstance().settings.get("show_qty_stepper_in_fsv_incase_multi_select_size_fsv_dm").equalsIgnoreCase("Yes") && this.fragment.userType.equalsIgnoreCase("design_master")) {
            AlertBuilder alert;
            (alert = AlertBuilder.create(this.fragment.getActivity())).setMessage("", false);
            alert.setSubtitle("Are you sure you want to change the weight selection, All other selection will be reset to default", true);
            alert.setPositiveButton(this.fragment.getString(2131951677));
            alert.setNegativeButton(this.fragment.getString(2131951647), true);
            alert.showCloseButton = false;
            alert.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alert.iconType = 4;
            // The button listener is handed this callback and the picked index; nothing else on
            // this path applies the pick.
            alert.buttonListener = new WeightChangeConfirmListener(this, index);
            alert.show();

        } else {
            int i;
            // Weights are compared as doubles, so "5" matches "5.0". The first match wins, and
            // with no match minOrderWeight keeps its previous value. Non-numeric text throws
            // NumberFormatException.
            for (i = 0; i < this.product.weightOptions.size(); i++) {
                if (Double.parseDouble(this.product.weightOptions.get(i).weightVariant) == Double.parseDouble(this.product.imageUrls.get(index))) {
                    this.fragment.minOrderWeight = Double.parseDouble(this.product.weightOptions.get(i).minimumOrderQty);
                    break;
                }
            }

            // Packaging picks the label: weights use the gwt_decimal_count setting's decimals,
            // pieces truncate minOrderWeight to an int (2.9 shows as 2 pcs), and any other
            // packaging hides the label.
            if (this.product.packaging.equalsIgnoreCase("product_weight")) {
                this.fragment.minOrderText.setText(
                        "Minimum Order Wt (" + this.product.imageUrls.get(index) + " gms STCB) : " + 
                        NumberFormatter.format(AppConfig.getInstance().settings.get("gwt_decimal_count"), this.fragment.minOrderWeight) + " gms");
            } else if (this.product.packaging.equalsIgnoreCase("product_piece")) {
                this.fragment.minOrderText.setText(
                        "Minimum Order Pcs (" + this.product.imageUrls.get(index) + " gms SC99) : " + 
                        (int) this.fragment.minOrderWeight + " pcs");
            } else {
                this.fragment.minOrderText.setVisibility(View.GONE);
            }

            // The value sets selectedGrossWt only when the index is negative and the value is
            // non-empty; a non-negative index leaves it unchanged here.
            if (index < 0 && !value.isEmpty()) {
                this.fragment.selectedGrossWt = value;
            }

            this.fragment.showPicker("grossWt", index, 0, this.product.imageUrls, null);
            // With refresh on, each option row tagged selection_multiple_grosswt with bracelet
            // flag "1" under the design master triggers a refresh with the current weight, karat,
            // size and tone.
            if (AppConfig.getInstance().settings.get("refresh_fsv_on_catalogue_pressed").equalsIgnoreCase("Yes")) {
                for (i = 0; i < this.product.ringSizes.size(); i++) {
                    if (this.product.chainLengths.contains("selection_multiple_grosswt") && this.product.chainLengths.get(i).equalsIgnoreCase("selection_multiple_grosswt") && this.product.braceletSizes.get(i).equals("1") && AppConfig.getInstance().whichMaster.equalsIgnoreCase("design_master")) {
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
            } else {
                // Only when refresh is off and this reset setting is Yes does the quantity go back
                // to the builder's default, or to 1 when that default is zero or less.
                if (AppConfig.getInstance().settings.get("fsv_reset_qty_default_on_multiple_gross_wt_change").equalsIgnoreCase("Yes")) {
                    for (i = 0; i < this.product.ringSizes.size(); i++) {
                        if (this.product.chainLengths.contains("selection_multiple_grosswt") && this.product.chainLengths.get(i).equalsIgnoreCase("selection_multiple_grosswt")) {
                            if (this.fragment.drawableBuilder.defaultQty > 0) {
                                this.fragment.drawableBuilder.quantityView.setText("" + this.fragment.drawableBuilder.defaultQty);
                            } else {
                                this.fragment.drawableBuilder.quantityView.setText("1");
                            }
                        }
                    }
                }
            }
        }
    }
}
