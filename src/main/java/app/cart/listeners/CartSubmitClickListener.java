/*
 * Builds and posts a cart or wishlist payload when the submit view is clicked. The button label
 * first sets cartType and raises a pending-refresh flag on ProductCartShortlistV2Activity. With
 * stock above zero, one item is built per checked sub-product page. If no page is checked, an
 * error is set on the first checkbox instead. With no stock, a single item is built from the
 * visible page. Before posting, a connectivity check either posts the JSON array string or shows
 * an error dialog on the UI thread.
 */
package app.cart.listeners;

import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import network.NetworkChecker;
import app.ui.AlertDialogHelper;
import app.ui.UserSession;

import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;

import java.util.HashMap;

import org.json.JSONArray;

public final class CartSubmitClickListener implements View.OnClickListener {
    public final CatalogueFragment fragment;
    public CartSubmitClickListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onClick(View view) {
        CatalogueFragment fragment = this.fragment;
        // Labels are matched ignoring case; a label matching neither branch keeps whatever
        // cartType the fragment already held.
        if (fragment.buttonLabel.equalsIgnoreCase("UPDATE CART"))
        {
            fragment.cartType = "temp_cart";
            // Static flag on ProductCartShortlistV2Activity, raised here alongside the temp_cart
            // type; the shortlist branch raises its own flag instead.
            ProductCartShortlistV2Activity.refreshCartPending=true;


        }
        else if(fragment.buttonLabel.equalsIgnoreCase("UPDATE SHORTLIST") ||fragment.buttonLabel.equalsIgnoreCase("UPDATE FAVOURITE") )
        {
            fragment.cartType = "temp_wishlist";
            ProductCartShortlistV2Activity.refreshShortlistPending=true;
        }
        JSONArray jsonArray = new JSONArray();
        int stockCount = fragment.product.stockCount;
        UserSession.UserPrefs prefs = UserSession.prefs;
        if (stockCount > 0) {
            Log.i("CheckBOX", "fragementList.selectedSize(): " + fragment.fragmentList.size() + "subProductCheckedList: " + fragment.subProductChecked.size());

            // An empty checked list sends control to the else branch, which marks the first
            // checkbox with an error and posts nothing.
            if (fragment.subProductChecked != null && fragment.subProductChecked.size() > 0) {
                // subProductChecked is indexed by the same position as fragmentList, so it needs
                // at least as many entries; only checked pages add an item. Example: three pages
                // with flags [true, false, true] give a two-element array.
                for (int i = 0; i < fragment.fragmentList.size(); i++) {
                    ProductItemFragment fragmentv2 = (ProductItemFragment) fragment.fragmentList.get(i);
                    if (fragment.subProductChecked != null && fragment.subProductChecked.get(i)) {
                        // Each item carries this page's own item code plus the first page's item
                        // code, the quantity text from countInput, the page's selections and a new
                        // empty HashMap.
                        jsonArray.put(CatalogueFragment.buildCartItem(
                                fragment, fragmentv2, UserSession.UserPrefs.resolveSetting(prefs, "user_id"),
                                fragment.cartType,
                                fragmentv2.itemCode,
                                ((ProductItemFragment) fragment.fragmentList.get(0)).itemCode,
                                fragmentv2.countInput.getText().toString(),
                                fragmentv2.selectedSize,
                                fragmentv2.selectedColor,
                                new HashMap<>(),
                                fragmentv2.selectedKarat,
                                fragmentv2.selectedClarity,
                                fragmentv2.selectedGrossWt,
                                fragmentv2.selectedTone,
                                fragmentv2.selectedPiece(),
                                fragmentv2.selectedHallmark(),
                                fragmentv2.selectedCertificate(),
                                fragmentv2.selectedDiamond(),
                                fragmentv2.selectedVariant(),
                                fragmentv2.shippingItems));
                    }
                }

                NetworkChecker checker = new NetworkChecker(fragment.hostActivity);
                checker.isConnected();
                // Posting happens only when connected; otherwise the error dialog, built from two
                // string resources, is run on the UI thread and nothing is sent.
                if (!checker.isConnected()) {
                    fragment.hostActivity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogHelper.getInstance();
                            AlertDialogHelper.showErrorDialog(fragment.hostActivity, fragment.getString(2131952347), fragment.getString(2131952346));
                        }
                    });
                } else {
                    fragment.postCart(jsonArray.toString());
                }
            } else {
                // Relies on the first child of subProductLayout being a CheckBox; setError shows
                // the message on that box.
                CheckBox checkBox = (CheckBox) fragment.subProductLayout.getChildAt(0);
                checkBox.setError(fragment.getString(2131952670));
            }

        } else {
            // Starts from the first page and, when there are several, takes the last page whose
            // fragment reports isVisible, so exactly one item is sent. Example: three pages with
            // only page 1 visible yields page 1.
            ProductItemFragment fragmentv2 = (ProductItemFragment) fragment.fragmentList.get(0);
            if (fragment.fragmentList.size() > 1) {
                for (int i = 0; i < fragment.fragmentList.size(); i++) {
                    if (fragment.fragmentList.get(i).isVisible()) {
                        fragmentv2 = (ProductItemFragment) fragment.fragmentList.get(i);
                    }
                }
            }
            // Built with the same fields as in the stock branch, but only for the chosen page.
            jsonArray.put(CatalogueFragment.buildCartItem(
                    fragment, fragmentv2, UserSession.UserPrefs.resolveSetting(prefs, "user_id"),
                    fragment.cartType,
                    fragmentv2.itemCode,
                    ((ProductItemFragment) fragment.fragmentList.get(0)).itemCode,
                    fragmentv2.countInput.getText().toString(),
                    fragmentv2.selectedSize,
                    fragmentv2.selectedColor,
                    new HashMap<>(),
                    fragmentv2.selectedKarat,
                    fragmentv2.selectedClarity,
                    fragmentv2.selectedGrossWt,
                    fragmentv2.selectedTone,
                    fragmentv2.selectedPiece(),
                    fragmentv2.selectedHallmark(),
                    fragmentv2.selectedCertificate(),
                    fragmentv2.selectedDiamond(),
                    fragmentv2.selectedVariant(),
                    fragmentv2.shippingItems));

            // Same connectivity guard as the stock branch: either post the one-item array or show
            // the error dialog on the UI thread.
            NetworkChecker checker = new NetworkChecker(fragment.hostActivity);
            checker.isConnected();
            if (!checker.isConnected()) {
                fragment.hostActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AlertDialogHelper.getInstance();
                        AlertDialogHelper.showErrorDialog(fragment.hostActivity, fragment.getString(2131952347), fragment.getString(2131952346));
                    }
                });
            } else {
                fragment.postCart(jsonArray.toString());
            }
        }
    }
}
