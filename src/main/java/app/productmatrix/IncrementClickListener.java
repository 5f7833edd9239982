/*
 * Click listener with two behaviours picked by constructor. The quantity form raises a row's
 * quantity field by one. The order-listing form disables its button, empties the activity's
 * external cache folder, resets the selection state and starts bulk image generation for the first
 * page of orders.
 */
package app.productmatrix;

import android.view.View;
import android.widget.Button;

import binding.QuantityBinding;
import app.product.Product;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.ui.extensions.ViewExtensionsKt;

import kotlin.io.FileTreeWalk;
import kotlin.io.FileWalkDirection;

public final class IncrementClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object source;
    public final List items;

    /**
     * Kind 0: the holder gives the row position and the binding gives the quantity field.
     */
    public IncrementClickListener(List list, ProductMatrixAdapter.ProductHolder productHolder, QuantityBinding quantityBinding) {
        this.kind = 0;
        this.items = list;
        this.target = productHolder;
        this.source = quantityBinding;
    }

    /**
     * Kind 1: the button is disabled on click, and the list holds the orders to render.
     */
    public IncrementClickListener(Button button, KamOrderListing kamOrderListing, ArrayList arrayList) {
        this.kind = 1;
        this.target = button;
        this.source = kamOrderListing;
        this.items = arrayList;
    }

    @Override
    public final void onClick(View view) {
        List list = this.items;
        Object sourceObject = this.source;
        Object targetObject = this.target;
        switch (this.kind) {
            case 0:
                QuantityBinding quantityBinding = (QuantityBinding) sourceObject;
                String minQuantity = ((Product) list.get(((ProductMatrixAdapter.ProductHolder) targetObject).getBindingAdapterPosition())).defaultQuantity;
                // The default quantity is parsed outside the try, so a null or non-numeric default
                // throws instead of falling back.
                int parseInt = Integer.parseInt(minQuantity);
                try {
                    // With default 1 and "3" typed, the field becomes 4; with an empty or
                    // non-numeric field, the parse fails and the default 1 is written.
                    parseInt = Integer.parseInt(quantityBinding.quantityInput.getText().toString()) + 1;
                } catch (Exception e) {
                    e.printStackTrace();
                }
                quantityBinding.quantityInput.setText(String.valueOf(parseInt));
                return;
            default:
                Button button = (Button) targetObject;
                ViewExtensionsKt.setTouchEnabled(button, false);
                KamOrderListing kamOrderListing = (KamOrderListing) sourceObject;
                File externalCacheDir = kamOrderListing.getExternalCacheDir();
                if (externalCacheDir != null) {
                    // clears the cache folder, files before the folders that hold them
                    Iterator<File> iterator = new FileTreeWalk(externalCacheDir, FileWalkDirection.BOTTOM_UP).iterator();
                    boolean allDeleted = true;
                    while (iterator.hasNext()) {
                        File file = iterator.next();
                        // The delete call comes before the && so every file is still tried after
                        // one fails; a file already gone counts as deleted.
                        allDeleted = (file.delete() || !file.exists()) && allDeleted;
                    }
                }
                // The selection count and refresh flag are reset before generation starts.
                kamOrderListing.selectedCount = 0;
                kamOrderListing.isRefreshing = true;
                // Shows at most maxPageSize orders, fewer when the list is shorter.
                kamOrderListing.generateOrderImageInBulk(list.subList(0, Math.min(list.size(), kamOrderListing.maxPageSize)));
                return;
        }
    }
}
