/*
 * Click handler for a cart row that opens FullScreenActivity in update-cart mode with the row's
 * product fields and media.
 */
package cart.ui;

import app.ui.AppConfig;

import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.feature_fsv.FullScreenActivity;

import android.view.View;

public final class CartItemClickListener implements View.OnClickListener {
    public final CartViewAdapter adapter;
    public final CartItem product;
    public final int position;

    public CartItemClickListener(CartViewAdapter adapter, CartItem product, int position) {
        this.adapter = adapter;
        this.product = product;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        AppConfig.getInstance();
        // Uses the position captured at bind time plus the adapter's itemId and updateLabel; the
        // first argument is an empty string.
        FullScreenActivity.openUpdateCart(adapter.activity,
                "", product.productId, product.productCode, product.primaryMedia, product.secondaryMedia, product.tags, adapter.itemId, position, adapter.updateLabel);
    }
}
