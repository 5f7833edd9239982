/*
 * Decides, when the add-to-cart view is clicked, whether to open the selection dialog, submit the
 * cart, or stop with a toast, based on the current product page's selections. The multi-select
 * flag is tested first and the MOQ flag second. In both the multi-select and the default path,
 * more than one distinct selected size opens the dialog instead of submitting. In the MOQ path,
 * the minimum quantity comes from the weight option matching the selected gross weight, and it is
 * compared with total pieces or total weight depending on the product's packaging.
 */
package app.cart.listeners;

import android.view.View;
import android.widget.Toast;

import java.util.HashSet;

/**
 * Validates selection and submits to cart.
 */
public final class AddToCartClickListener implements View.OnClickListener {
    public final CatalogueFragment fragment;
    public AddToCartClickListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onClick(View view) {
        CatalogueFragment x = fragment;
        ProductItemFragment fragmentv2 = x.getCurrentProductFragment();
        CatalogueFragment y = fragment;
        // Copying into a HashSet drops duplicate sizes, so picking the same size twice counts as
        // one selection and goes straight to submit.
        HashSet<String> hashSet = new HashSet<String>(fragmentv2.selectedSizes);
        String[] df = hashSet.toArray(new String[hashSet.size()]);


        if (fragmentv2.multiSelect != null && fragmentv2.multiSelect.equalsIgnoreCase("Yes")) {

            if (df != null && df.length > 1) {
                CatalogueFragment.showSelectionDialog(y);
            } else {
                CatalogueFragment.submitCart(fragment);
            }
        } else if (fragmentv2.requiresMoq != null && fragmentv2.requiresMoq.equalsIgnoreCase("Yes")) {
            // Stays 0 when no weight option matches, so any total of zero or more passes the check
            // below.
            double moqValue = 0;
            if (y.product.weightOptions != null && y.product.weightOptions.size() > 0) {
                for (int i = 0; i < y.product.weightOptions.size(); i++) {
                    // Values are compared after Double.parseDouble, so "5" and "5.00" match
                    // because both parse to 5.0; a non-numeric string throws
                    // NumberFormatException.
                    if (Double.parseDouble(fragmentv2.selectedGrossWt) == Double.parseDouble(y.product.weightOptions.get(i).weightVariant)) {
                        moqValue = Double.parseDouble(y.product.weightOptions.get(i).minimumOrderQty);
                        break;
                    }
                }
            }
            if (y.product.packaging.equalsIgnoreCase("product_piece")) {
                if (y.totalPieces() >= moqValue) {
                    CatalogueFragment.submitCart(fragment);
                } else {
                    Toast.makeText(y.getActivity(), "Total pcs should be greater then minimum order value", Toast.LENGTH_LONG).show();
                }
            } else if (y.product.packaging.equalsIgnoreCase("product_weight")) {
                if (y.totalWeight() >= moqValue) {
                    CatalogueFragment.submitCart(fragment);
                } else {
                    Toast.makeText(y.getActivity(), "Your weight value should be greater than you moq value", Toast.LENGTH_LONG).show();
                }
            } else {
                // Packaging values other than the two known ones skip the minimum check and submit
                // directly.
                CatalogueFragment.submitCart(fragment);
            }


        } else {
            if (df != null && df.length > 1) {
                CatalogueFragment.showSelectionDialog(y);
            } else {
                CatalogueFragment.submitCart(fragment);
            }
        }

    }
}
