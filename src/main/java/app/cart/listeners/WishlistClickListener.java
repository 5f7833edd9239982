/*
 * Handles a click on the wishlist control. When the shortlist and named-wishlist settings are both
 * "Yes", it sends a named-wishlist removal request for a product already listed, or calls
 * toggleWishlist to add it. Otherwise it follows a cart-style path: several selected sizes open
 * the selection dialog, and a logged-out user is sent to login. For a logged-in user, it builds a
 * temp_wishlist JSON array from the checked sub-product pages or from the first page. That array
 * then passes connectivity, duplicate-entry and session-mode checks before it is posted, confirmed
 * through an alert, or set aside for the session list.
 */
package app.cart.listeners;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import app.ui.AlertDialogHelper;
import com.evravan.jewelflowpro.R;
import app.network.ApiClient;
import network.NetworkChecker;
import app.product.Product;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.ui.UserSession;
import app.text.StringUtils;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import java.util.HashMap;

import org.json.JSONArray;

/**
 * Toggles wishlist status.
 */
public final class WishlistClickListener implements View.OnClickListener {
    public final CatalogueFragment fragment;
    public WishlistClickListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onClick(View view) {
        // StringUtils.equals with true compares ignoring case; both settings must match, so "No"
        // in either one takes the cart-style path.
        boolean isNamedWishlist = StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true);

        UserSession.UserPrefs prefs = UserSession.prefs;
        if (isNamedWishlist) {
            // The store lookup chooses between removing through the API and adding through
            // toggleWishlist with the flag false.
            if (CartStore.isInWishlist(fragment.whichMaster, fragment.product.name)) {
                Product product = fragment.product;
                // The request URL is assembled from baseUrl, the endpoint path and the removal
                // route through SwitchCallback.appendPair.
                String url = SwitchCallback.appendPair(new StringBuilder().append(fragment.endpoints.baseUrl), fragment.endpoints.path, "Named_wishlist/remove_from_wishlist");

                HashMap<String, String> hashMap = new HashMap<>();
// Adding all values to Params.
                hashMap.put("user_id", UserSession.UserPrefs.resolveSetting(prefs, "user_id"));
                hashMap.put("product_id", product.name);
                hashMap.put("which_master", fragment.whichMaster);
                // The reply goes to ItemRemoveResponseListener, which reloads the wishlist store,
                // updates the product's flag and refreshes it.
                ApiClient.request(fragment.getActivity(), url, hashMap, true, "Fullscreen", "CartCount", new ItemRemoveResponseListener(fragment, product));
            } else {
                CatalogueFragment.toggleWishlist(fragment, fragment.product, false);
            }
        } else {
            // The current page fragment is read from pagerAdapter.pages at pager.getCurrentItem,
            // so that list and the pager must stay index-aligned.
            ProductItemFragment currentFragment = (ProductItemFragment) fragment.pagerAdapter.pages.get(fragment.pager.getCurrentItem());
            // Unlike AddToCartClickListener, the raw list is counted without removing duplicate
            // sizes, and a null list is treated as a single selection.
            if (currentFragment.selectedSizes != null && currentFragment.selectedSizes.size() > 1) {
                CatalogueFragment.showSelectionDialog(fragment);
            } else {
                // Logged-out users are sent to LoginActivity and nothing is built or posted.
                if (!UserSession.UserPrefs.isLoggedIn()) {
                    Intent intent = new Intent(fragment.hostActivity, LoginActivity.class);
                    fragment.startActivity(intent);
                } else {
                    // cartType is stored on the fragment, so it stays temp_wishlist for later
                    // readers such as CartSubmitClickListener when its label matches neither
                    // branch.
                    fragment.cartType = "temp_wishlist";
                    JSONArray jsonArray = new JSONArray();
                    int stockCount = fragment.product.stockCount;

                    // Stock above zero selects the sub-product path; zero or negative stock builds
                    // one item from the first page only.
                    if (stockCount > 0) {
                        Log.i("CheckBOX", "fragementList.selectedSize(): " + fragment.fragmentList.size() + "subProductCheckedList: " + fragment.subProductChecked.size());

                        // An empty checked list skips posting and marks the first checkbox in
                        // subProductLayout with an error.
                        if (fragment.subProductChecked != null && fragment.subProductChecked.size() > 0) {
                            // Positions in subProductChecked match fragmentList, and only pages
                            // whose flag is true add an item to the array.
                            for (int i = 0; i < fragment.fragmentList.size(); i++) {
                                ProductItemFragment fragmentv2 = (ProductItemFragment) fragment.fragmentList.get(i);
                                if (fragment.subProductChecked != null && fragment.subProductChecked.get(i)) {
                                    // Each item carries the page's own item code, the first page's
                                    // item code, the count text, the selections and a new empty
                                    // HashMap.
                                    jsonArray.put(CatalogueFragment.buildCartItem(fragment, fragmentv2, /* userId */ UserSession.UserPrefs.resolveSetting(prefs, "user_id"),
                                            /* cartType */ fragment.cartType,
                                            fragmentv2.itemCode,
                                            ((ProductItemFragment) fragment.fragmentList.get(0)).itemCode,
                                            fragmentv2.countInput.getText().toString(),
                                            fragmentv2.selectedSize,
                                            fragmentv2.selectedColor,
                                            new HashMap<>(),
                                            fragmentv2.selectedKarat, fragmentv2.selectedClarity, fragmentv2.selectedGrossWt, fragmentv2.selectedTone, fragmentv2.selectedPiece(), fragmentv2.selectedHallmark(), fragmentv2.selectedCertificate(), fragmentv2.selectedDiamond(), fragmentv2.selectedVariant(), fragmentv2.shippingItems));


                                }
                            }

                            NetworkChecker checker = new NetworkChecker(fragment.hostActivity);
                            checker.isConnected();
                            // Nothing is posted while offline; the error dialog is run on the UI
                            // thread instead.
                            if (!checker.isConnected()) {
                                // DispatchRunnable kind 7: the no-internet alert.
                                fragment.hostActivity.runOnUiThread(() -> AlertDialogHelper.showErrorDialog(fragment.hostActivity,
                                        fragment.getString(R.string.error_internet_connection), fragment.getString(R.string.alert_no_internet)));
                            } else {
                                // The duplicate alert appears only when this master's wishlist
                                // store contains the product name and alert_duplicate_entry_cart
                                // equals "yes" ignoring case.
                                if (CartStore.getWishlistProducts(fragment.whichMaster) != null && CartStore.getWishlistProducts(fragment.whichMaster).contains(fragment.product.name) && AppConfig.getInstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                    String title = fragment.getString(2131951622);
                                    String msg = fragment.getProductLabel() + fragment.getString(2131951747);
                                    AlertBuilder builder = AlertBuilder.create(fragment.getActivity());
                                    builder.setMessage(title, true);
                                    builder.setSubtitle(msg, true);
                                    builder.setPositiveButton(fragment.getString(2131951900));
                                    builder.showCloseButton = Boolean.TRUE;
                                    builder.cancelable = Boolean.FALSE;
                                    // Its positive button posts the array anyway; choosing the
                                    // other option sends nothing.
                                    builder.buttonListener = new CartAddDuplicateCallback(fragment, jsonArray);
                                    builder.show();
                                } else if (AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                                    if (AppConfig.getInstance().cartSessionMode.equals("0")) {
                                        Intent intent = new Intent(fragment.getContext(), CartSessionListActivity.class);
                                        fragment.getContext().startActivity(intent);
                                    } else {
                                        fragment.postCart(jsonArray.toString());
                                    }
                                } else {
                                    fragment.postCart(jsonArray.toString());
                                }
                            }
                        } else {
                            // Relies on the first child of subProductLayout being a CheckBox; the
                            // error text comes from a string resource.
                            CheckBox checkBox = (CheckBox) fragment.subProductLayout.getChildAt(0);
                            checkBox.setError(fragment.getString(2131952670));
                        }
                    } else {
                        // Without stock, the first page is always used, unlike
                        // CartSubmitClickListener, which picks the visible page.
                        ProductItemFragment fragmentv2 = (ProductItemFragment) fragment.fragmentList.get(0);
                        jsonArray.put(CatalogueFragment.buildCartItem(fragment, fragmentv2, /* userId */ UserSession.UserPrefs.resolveSetting(prefs, "user_id"),
                                /* cartType */ fragment.cartType,
                                fragmentv2.itemCode,
                                ((ProductItemFragment) fragment.fragmentList.get(0)).itemCode,
                                fragmentv2.countInput.getText().toString(),
                                fragmentv2.selectedSize,
                                fragmentv2.selectedColor,
                                new HashMap<>(),
                                fragmentv2.selectedKarat,
                                fragmentv2.selectedClarity,
                                fragmentv2.selectedGrossWt, fragmentv2.selectedTone, fragmentv2.selectedPiece(),
                                fragmentv2.selectedHallmark(),
                                fragmentv2.selectedCertificate(), fragmentv2.selectedDiamond(),
                                fragmentv2.selectedVariant(), fragmentv2.shippingItems));
                        NetworkChecker checker = new NetworkChecker(fragment.hostActivity);
                        checker.isConnected();
                        if (!checker.isConnected()) {

                            // UiErrorRunnable shows the same error dialog for any code value, so
                            // the 1 passed here does not change it.
                            fragment.hostActivity.runOnUiThread(new UiErrorRunnable(fragment, 1));
                        } else {
                            // Same duplicate check as the sub-product path: the master's wishlist
                            // must contain the product name and alert_duplicate_entry_cart must be
                            // "yes".
                            if (CartStore.getWishlistProducts(fragment.whichMaster) != null && CartStore.getWishlistProducts(fragment.whichMaster).contains(fragment.product.name) && AppConfig.getInstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                                String title = fragment.getString(2131951622);
                                String msg = fragment.getProductLabel() + fragment.getString(2131951747);
                                AlertBuilder builder = AlertBuilder.create(fragment.getActivity());
                                builder.setMessage(title, true);
                                builder.setSubtitle(msg, true);
                                builder.setPositiveButton(fragment.getString(2131951900));
                                builder.showCloseButton = Boolean.TRUE;
                                builder.cancelable = Boolean.FALSE;
                                // Here the positive button goes through CartAddConfirmCallback,
                                // whose negative button also dismisses the loading dialog on the
                                // host activity.
                                builder.buttonListener = new CartAddConfirmCallback(fragment, jsonArray);
                                builder.show();
                            } else if (AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                                // "0" routes the user to CartSessionListActivity and drops this
                                // array; other session values post it.
                                if (AppConfig.getInstance().cartSessionMode.equals("0")) {
                                    Intent intent = new Intent(fragment.getContext(), CartSessionListActivity.class);
                                    fragment.getContext().startActivity(intent);
                                } else {
                                    fragment.postCart(jsonArray.toString());
                                }
                            } else {
                                // Without a duplicate alert or session mode, the single-item array
                                // is posted straight away.
                                fragment.postCart(jsonArray.toString());
                            }
                        }
                    }
                }
            }
        }
    }
}
