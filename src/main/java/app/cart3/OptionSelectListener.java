/*
 * Picker listener for one option section of a cart item. It resolves the chosen value and sends it
 * as an update of that section through updateCartParams. The CartItemCallback it passes reads this
 * listener's fragment, item and option back.
 */
package app.cart3;

import android.util.Log;

import com.evravan.jewelflowpro.common.models.SelectionState;

import app.network.ApiClient;
import app.picker.OptionPicker;

public final class OptionSelectListener implements OptionPicker.ItemClickListener {

    public final SelectionState item;
    public final int section;
    public final int option;
    public final CartShortlistFragment fragment;

    public OptionSelectListener(CartShortlistFragment fragment, SelectionState item, int section,
                                int option) {
        this.fragment = fragment;
        this.item = item;
        this.section = section;
        this.option = option;
    }

    @Override
    public void onItemSelected(int position, String selectedText) {
        // A non-negative position picks the section tag at that index, so position 1 gives the
        // second tag; a negative position falls back to the typed selectedText.
        String value = position >= 0 ?
                item.product.sections.get(section).tags.get(position) : selectedText;
        Log.d("item", value);
        String sku = item.product.sku;
        // The section's kind is sent as the parameter title, naming which property the value
        // updates.
        String title =  item.product.sections.get(section).kind;

        ApiClient.ApiCallback callback = new CartItemCallback(this);
        CartShortlistFragment.updateCartParams(fragment, sku, title, value, callback);
    }
}
