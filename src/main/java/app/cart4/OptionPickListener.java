/*
 * Turns a choice in an option picker into a server update of one option on a cart item. index
 * selects the entry of item.params being edited, and that entry's shortCode is the option name
 * sent to CartFragment.updateCartItem. ReloadCartCallback applies the reply.
 */
package app.cart4;

import android.util.Log;

import com.evravan.jewelflowpro.common.models.CartItem;
import app.picker.OptionPicker;

public final class OptionPickListener implements OptionPicker.ItemClickListener {
    public final CartFragment fragment;
    public final CartItem item;
    public final int index;

    public OptionPickListener(CartFragment fragment, CartItem item, int index) {
        this.fragment = fragment;
        this.item = item;
        this.index = index;
    }

    /**
     * Invoked when an option value is selected; a negative position keeps the given value.
     */
    @Override
    public void onItemSelected(int position, String value) {
        int index = this.index;
        CartItem item = this.item;
        if (position >= 0) {
            // A non-negative position replaces the passed value with the catalogue entry. For
            // example, position 2 sends catalogue.get(2).
            value = item.params.get(index).catalogue.get(position);
        }

        Log.d("item", value);
        String itemId = item.id;
        String optionName = item.params.get(index).shortCode;
        ReloadCartCallback callback = new ReloadCartCallback(this);
        CartFragment.updateCartItem(fragment, itemId, optionName, value, callback);
    }
}
