/*
 * Handles the tap that adds the shown product to the temporary wishlist, following the same steps
 * as the cart add listener with cartType "temp_wishlist". It reads the size quantities, closes the
 * dialog and sends users who are not logged in to the login screen. Otherwise it builds JSON
 * entries through CatalogueFragment.buildCartItem and checks connectivity. It may ask for
 * confirmation when the product name is already in the stored wishlist, or open the session list
 * when no session is chosen. Submission always goes through fragment.submitCartItems.
 */
package app.cart.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import network.NetworkChecker;
import app.product.Product;
import app.slip.ui.SizeAdapter;
import app.theme.AlertBuilder;
import app.ui.AlertDialogHelper;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.ui.UserSession;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

/**
 * Holds the fragment, SizeAdapter and dialog given at construction; every click reads from these
 * same three.
 */
public final class WishlistAddClickListener implements View.OnClickListener {
    public final CatalogueFragment fragment;
    public final Dialog dialog;
    public final SizeAdapter request;

    public WishlistAddClickListener(CatalogueFragment fragment, SizeAdapter request, Dialog dialog) {
        this.fragment = fragment;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // One quantities map, read before dismissing, is shared by every entry this tap builds.
        HashMap<String, String> quantities = request.quantities;
        dialog.dismiss();
        boolean loggedIn = UserSession.UserPrefs.isLoggedIn();
        CatalogueFragment catalogue = fragment;
        // Without a login, only the login screen opens; cartType is not changed.
        if (!loggedIn) {
            catalogue.startActivity(new Intent(catalogue.activity, LoginActivity.class));
        } else {
            // Written before building, since each entry reads its type from catalogue.cartType;
            // this is the same field the cart listener sets to "temp_cart".
            catalogue.cartType = "temp_wishlist";
            JSONArray jsonArray = new JSONArray();
            // A positive stockCount uses checkbox selection; zero or less builds one entry from
            // the first fragment.
            if (catalogue.product.stockCount > 0) {
                Log.i("CheckBOX", "fragementList.selectedSize(): " + catalogue.fragmentList.size() + "subProductCheckedList: " + catalogue.subProductChecked.size());
                ArrayList<Boolean> checkedList = catalogue.subProductChecked;
                // With a null or empty checked list, nothing is sent, and the first checkbox in
                // subProductLayout gets an error.
                if (checkedList != null && checkedList.size() > 0) {
                    // Indexes subProductChecked with the loop index over fragmentList, pairing the
                    // two lists by position; for example, checks [false, true] add only fragment
                    // 1.
                    for (int i = 0; i < catalogue.fragmentList.size(); i++) {
                        ProductItemFragment itemFragment = (ProductItemFragment) catalogue.fragmentList.get(i);
                        ArrayList<Boolean> currentCheckedList = catalogue.subProductChecked;
                        if (currentCheckedList != null && currentCheckedList.get(i).booleanValue()) {
                            String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
                            String cartType = catalogue.cartType;
                            String sizeQty = itemFragment.itemCode;
                            // sizeQty2 always comes from fragment 0, so every entry also carries
                            // the first sub-product's code.
                            String sizeQty2 = ((ProductItemFragment) catalogue.fragmentList.get(0)).itemCode;
                            // The count field's text is passed unparsed.
                            String qtyText = itemFragment.countInput.getText().toString();
                            String sizeText = itemFragment.selectedSize;
                            String colorText = itemFragment.selectedColor;
                            String caratText = itemFragment.selectedKarat;
                            String clarityText = itemFragment.selectedClarity;
                            String cutText = itemFragment.selectedGrossWt;
                            String polishText = itemFragment.selectedTone;
                            String symmetryText = itemFragment.selectedPiece();
                            String fluorescenceText = itemFragment.selectedHallmark();
                            String extraText = itemFragment.selectedCertificate();
                            String diamondSize = itemFragment.selectedDiamond();
                            String dimension = itemFragment.selectedVariant();
                            ArrayList<Product.Shipping> shipping = itemFragment.shippingItems;
                            jsonArray.put(CatalogueFragment.buildCartItem(fragment, itemFragment, userId, cartType, sizeQty, sizeQty2, qtyText, sizeText, colorText, quantities, caratText, clarityText, cutText, polishText, symmetryText, fluorescenceText, extraText, diamondSize, dimension, shipping));
                        }
                    }
                    // The array stays empty, and is still submitted as [], if every box is
                    // unchecked.
                    JSONArray finalJson = jsonArray;

                    NetworkChecker networkChecker = new NetworkChecker(catalogue.activity);
                    networkChecker.isConnected();
                    // Offline: the error dialog is posted to the UI thread and the built entries
                    // are not sent.
                    if (!networkChecker.isConnected()) {
                        catalogue.activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                AlertDialogHelper.getInstance();
                                CatalogueFragment catalogue = fragment;
                                AlertDialogHelper.showErrorDialog(catalogue.activity, catalogue.getString(2131952347), fragment.getString(2131952346));
                            }
                        });
                    } else {
                        // Duplicate detection uses the names stored in CartStore for the
                        // fragment's whichMaster, not the dimensionsText flag used by the cart
                        // listener.
                        List<String> cartItemNames = CartStore.getWishlistProducts(catalogue.whichMaster);
                        // Confirmation is needed only when that list exists, contains the
                        // product's name exactly, and the alert_duplicate_entry_cart setting
                        // equals "yes" in any letter case. For example, a stored list [Ring A] and
                        // product name "Ring A" with the setting "YES" asks first.
                        if (cartItemNames != null && cartItemNames.contains(catalogue.product.name) && AppConfig.getInstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                            // Unlike the cart path, the progress indicator is not turned off
                            // before this alert.
                            String title = catalogue.getString(2131951622);
                            String name = catalogue.getProductLabel() + catalogue.getString(2131951747);
                            AlertBuilder createdAlert = AlertBuilder.create(catalogue.getActivity());
                            createdAlert.setMessage(title, true);
                            createdAlert.setSubtitle(name, true);
                            createdAlert.setPositiveButton(catalogue.getString(2131951900));
                            createdAlert.showCloseButton = Boolean.TRUE;
                            // The alert cannot be cancelled; it is left through its positive or
                            // close button.
                            createdAlert.cancelable = Boolean.FALSE;
                            createdAlert.buttonListener = new AlertBuilder.ButtonListener() {
                                @Override
                                public final void onPositive() {
                                    // Confirming submits the entries built before the alert.
                                    fragment.submitCartItems(finalJson.toString());
                                }

                                @Override
                                public final void onNegative() {}
                            };
                            createdAlert.show();
                        } else if (AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                            if (AppConfig.getInstance().sessionId.equals("0")) {
                                catalogue.getContext().startActivity(new Intent(catalogue.getContext(), CartSessionListActivity.class));
                            } else {
                                catalogue.submitCartItems(finalJson.toString());
                            }
                        } else {
                            // With neither condition met, the entries are submitted immediately.
                            catalogue.submitCartItems(finalJson.toString());
                        }
                    }
                } else {
                    ((CheckBox) catalogue.subProductLayout.getChildAt(0)).setError(catalogue.getString(2131952670));
                }
            } else {
                // Out-of-stock path: one entry is built from the first fragment, with no emptiness
                // check on fragmentList before reading index 0.
                JSONArray finalJson = jsonArray;
                ProductItemFragment itemFragment = (ProductItemFragment) catalogue.fragmentList.get(0);
                String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
                String cartType = catalogue.cartType;
                String sizeQty = itemFragment.itemCode;
                // Both codes come from fragment 0 here, so sizeQty and sizeQty2 are equal.
                String sizeQty2 = ((ProductItemFragment) catalogue.fragmentList.get(0)).itemCode;
                String qtyText = itemFragment.countInput.getText().toString();
                String sizeText = itemFragment.selectedSize;
                String colorText = itemFragment.selectedColor;
                String caratText = itemFragment.selectedKarat;
                String clarityText = itemFragment.selectedClarity;
                String cutText = itemFragment.selectedGrossWt;
                String polishText = itemFragment.selectedTone;
                String symmetryText = itemFragment.selectedPiece();
                String fluorescenceText = itemFragment.selectedHallmark();
                String extraText = itemFragment.selectedCertificate();
                String diamondSize = itemFragment.selectedDiamond();
                String dimension = itemFragment.selectedVariant();
                ArrayList<Product.Shipping> shipping = itemFragment.shippingItems;
                // This single put is the whole payload for this path.
                finalJson.put(CatalogueFragment.buildCartItem(fragment, itemFragment, userId, cartType, sizeQty, sizeQty2, qtyText, sizeText, colorText, quantities, caratText, clarityText, cutText, polishText, symmetryText, fluorescenceText, extraText, diamondSize, dimension, shipping));

                NetworkChecker networkChecker = new NetworkChecker(catalogue.activity);
                networkChecker.isConnected();
                // Offline again means an error dialog on the UI thread and no submission.
                if (!networkChecker.isConnected()) {
                    catalogue.activity.runOnUiThread(new Runnable() {
                        @Override
                        public final void run() {
                            AlertDialogHelper.getInstance();
                            CatalogueFragment catalogue = fragment;
                            AlertDialogHelper.showErrorDialog(catalogue.activity, catalogue.getString(2131952347), fragment.getString(2131952346));
                        }
                    });
                } else {
                    // The same wishlist-name check decides whether a confirmation is shown.
                    List<String> cartItemNames = CartStore.getWishlistProducts(catalogue.whichMaster);
                    if (cartItemNames != null && cartItemNames.contains(catalogue.product.name) && AppConfig.getInstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                        String title = catalogue.getString(2131951622);
                        String name = catalogue.getProductLabel() + catalogue.getString(2131951747);
                        AlertBuilder createdAlert = AlertBuilder.create(catalogue.getActivity());
                        createdAlert.setMessage(title, true);
                        createdAlert.setSubtitle(name, true);
                        createdAlert.setPositiveButton(catalogue.getString(2131951900));
                        createdAlert.showCloseButton = Boolean.TRUE;
                        createdAlert.cancelable = Boolean.FALSE;
                        createdAlert.buttonListener = new AlertBuilder.ButtonListener() {
                            @Override
                            public final void onPositive() {
                                // Confirming sends the single entry built above.
                                fragment.submitCartItems(finalJson.toString());
                            }

                            @Override
                            public final void onNegative() {}
                        };
                        createdAlert.show();
                    } else if (AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                        // Session mode with sessionId "0" opens the session list in place of
                        // submitting.
                        if (AppConfig.getInstance().sessionId.equals("0")) {
                            catalogue.getContext().startActivity(new Intent(catalogue.getContext(), CartSessionListActivity.class));
                        } else {
                            catalogue.submitCartItems(finalJson.toString());
                        }
                    } else {
                        // Default case: the single entry is submitted without confirmation.
                        catalogue.submitCartItems(finalJson.toString());
                    }
                }
            }
        }
    }
}
