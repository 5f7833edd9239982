/*
 * Click listener with two behaviours. Kind 0 lowers a product row's quantity field by one, never
 * below the product's default quantity. Any other kind closes a bottom sheet and asks for
 * confirmation before removing an item from an order.
 */
package app.productmatrix;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.feature.listeners.KamOrderFragment;
import app.feature.listeners.RemoveItemListener;
import app.ui.DialogDismissListener;
import binding.QuantityBinding;
import app.product.Product;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem2;

import java.util.List;

public final class QuantityClickListener implements View.OnClickListener {
    public final int kind;
    public final Object viewHolder;
    public final Object binding;
    public final Object items;

    /**
     * Arguments are stored in the order items, view holder, binding; the default branch reuses
     * those three fields for the bottom sheet, fragment and item.
     */
    public QuantityClickListener(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.items = obj;
        this.viewHolder = obj2;
        this.binding = obj3;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                QuantityBinding quantityBinding = (QuantityBinding) this.binding;
                int bindingAdapterPosition = ((ProductMatrixAdapter.ProductHolder) this.viewHolder).getBindingAdapterPosition();
                String minQuantity = ((Product) ((List) this.items).get(bindingAdapterPosition)).defaultQuantity;
                // Parsed outside the try, so a null or non-numeric default throws rather than
                // being clamped.
                int parseInt = Integer.parseInt(minQuantity);
                try {
                    // The default quantity is the lower bound for the value.
                    parseInt = Math.max(parseInt, Integer.parseInt(quantityBinding.quantityInput.getText().toString()) - 1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // With default 2, typing "5" gives 4 and typing "2" stays 2; a field that fails to
                // parse is reset to 2.
                quantityBinding.quantityInput.setText(String.valueOf(parseInt));
                return;
            default:
                // The sheet is dismissed first so the confirmation dialog is not shown above it.
                com.google.android.material.bottomsheet.BottomSheetDialog bottomSheet = (com.google.android.material.bottomsheet.BottomSheetDialog) this.items;
                bottomSheet.dismiss();
                KamOrderFragment kamOrderFragment = (KamOrderFragment) this.viewHolder;
                AlertDialog.Builder builder = new AlertDialog.Builder(kamOrderFragment.requireContext());
                builder.setMessage(kamOrderFragment.getString(R.string.str_remove_from_order));
                // Yes hands the fragment and the item to RemoveItemListener; No uses
                // DialogDismissListener with kind 1.
                builder.setPositiveButton(kamOrderFragment.getString(R.string.str_yes), new RemoveItemListener(kamOrderFragment, (ImageItem2) this.binding));
                builder.setNegativeButton(kamOrderFragment.getString(R.string.str_no), new DialogDismissListener(1));
                builder.create().show();
                return;
        }
    }
}
