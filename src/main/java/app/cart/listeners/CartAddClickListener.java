/*
 * Handles the tap that adds the product shown in a catalogue fragment to the temporary cart. It
 * reads the per-size quantities from the SizeAdapter and closes the dialog. Users who are not
 * logged in are sent to the login screen; for everyone else it builds a JSON array of cart entries
 * through CatalogueFragment.buildCartItem. The array is then routed through a connectivity check,
 * an optional duplicate-entry confirmation and an optional session check. It reaches the server
 * only through fragment.submitCartItems, as a string.
 */
package app.cart.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import androidx.fragment.app.Fragment;

import network.NetworkChecker;
import app.work.Logger;
import app.product.Product;
import app.slip.ui.SizeAdapter;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.ui.AlertDialogHelper;
import app.ui.AppConfig;
import app.ui.UserSession;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;

/**
 * Bound to one catalogue fragment, one SizeAdapter and the dialog holding the button, all fixed at
 * construction and read again on every click.
 */
public final class CartAddClickListener implements View.OnClickListener {
    public final CatalogueFragment fragment;
    public final Dialog dialog;
    public final SizeAdapter request;

    public CartAddClickListener(CatalogueFragment fragment, SizeAdapter request, Dialog dialog) {
        this.fragment = fragment;
        this.request = request;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // The quantities map is taken before the dialog closes, and this same map is passed to
        // every buildCartItem call, so all entries built by one tap share it.
        HashMap<String, String> quantities = request.quantities;
        // The dialog is closed on every tap, including when the user is sent to log in or when
        // nothing is submitted.
        dialog.dismiss();
        boolean loggedIn = UserSession.UserPrefs.isLoggedIn();
        CatalogueFragment catalogue = fragment;
        // Not logged in: only the login screen opens; cartType is left as it was and no entries
        // are built.
        if (!loggedIn) {
            catalogue.startActivity(new Intent(catalogue.activity, LoginActivity.class));
        } else {
            // Set on the fragment before any entry is built, because each entry reads its cart
            // type back from catalogue.cartType; the wishlist listener writes its own value into
            // the same field.
            catalogue.cartType = "temp_cart";
            JSONArray jsonArray = new JSONArray();
            // A positive stockCount selects the checkbox path, where each checked sub-product is
            // added; zero or less takes the path at the bottom, which sends only the first
            // fragment.
            if (catalogue.product.stockCount > 0) {
                Log.i("CheckBOX", "fragementList.selectedSize(): " + catalogue.fragmentList.size() + "subProductCheckedList: " + catalogue.subProductChecked.size());
                ArrayList<Boolean> checkedList = catalogue.subProductChecked;
                // With no checkbox state at all, nothing is built or sent; the else branch puts an
                // error on the first checkbox in subProductLayout instead.
                if (checkedList != null && checkedList.size() > 0) {
                    // subProductChecked is read with the same index as fragmentList, so position i
                    // in both lists describes the same sub-product. For example, three fragments
                    // with checks [true, false, true] give entries for fragments 0 and 2.
                    for (int i = 0; i < catalogue.fragmentList.size(); i++) {
                        ProductItemFragment productItemFragment = (ProductItemFragment) catalogue.fragmentList.get(i);
                        ArrayList<Boolean> currentCheckedList = catalogue.subProductChecked;
                        if (currentCheckedList != null && currentCheckedList.get(i).booleanValue()) {
                            String useridSetting = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
                            String cartType = catalogue.cartType;
                            // itemSizeQty is the code of the fragment being added, while sizeQty
                            // on the next line always comes from fragment 0, so every entry
                            // carries the first sub-product's code as its second code.
                            String itemSizeQty = productItemFragment.itemCode;
                            String sizeQty = ((ProductItemFragment) catalogue.fragmentList.get(0)).itemCode;
                            // Quantity is passed as the raw text of the count field, without
                            // parsing, so an empty field reaches buildCartItem as an empty string.
                            String quantity = productItemFragment.countInput.getText().toString();
                            String sizeText = productItemFragment.selectedSize;
                            String colorText = productItemFragment.selectedColor;
                            String caratText = productItemFragment.selectedKarat;
                            String clarityText = productItemFragment.selectedClarity;
                            String cutText = productItemFragment.selectedGrossWt;
                            String polishText = productItemFragment.selectedTone;
                            String symmetryText = productItemFragment.selectedPiece();
                            String fluorescenceText = productItemFragment.selectedHallmark();
                            String tweakText = productItemFragment.selectedCertificate();
                            String diamondSize = productItemFragment.selectedDiamond();
                            String dimension = productItemFragment.selectedVariant();
                            ArrayList<Product.Shipping> productShipping = productItemFragment.shippingItems;
                            jsonArray.put(CatalogueFragment.buildCartItem(fragment, productItemFragment, useridSetting, cartType, itemSizeQty, sizeQty, quantity, sizeText, colorText, quantities, caratText, clarityText, cutText, polishText, symmetryText, fluorescenceText, tweakText, diamondSize, dimension, productShipping));
                        }
                    }
                    // If no box was checked, the loop adds nothing and the array is still
                    // submitted, serialised as [].
                    JSONArray finalJson = jsonArray;

                    // Connectivity is checked only after the entries are built; when offline, the
                    // built array is simply dropped.
                    NetworkChecker networkChecker = new NetworkChecker(catalogue.activity);
                    networkChecker.isConnected();
                    if (!networkChecker.isConnected()) {
                        // The error dialog is posted to the activity's UI thread and nothing is
                        // submitted.
                        catalogue.activity.runOnUiThread(new Runnable() {
                            @Override
                            public final void run() {
                                AlertDialogHelper.getInstance();
                                CatalogueFragment catalogue = fragment;
                                AlertDialogHelper.showErrorDialog(catalogue.activity, catalogue.getString(2131952347), fragment.getString(2131952346));
                            }
                        });
                    } else {
                        // Confirmation is asked only when the product's dimensionsText equals "1"
                        // and the alert_duplicate_entry_cart setting equals "yes", both compared
                        // without regard to case. Otherwise the session rule below decides.
                        if (catalogue.product.dimensionsText.equalsIgnoreCase("1") && AppConfig.getInstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                            // The progress indicator is turned off before the confirmation alert
                            // appears.
                            catalogue.setProgressVisible(false);
                            String title = catalogue.getString(2131951622);
                            // The subtitle joins the product label directly to a resource string,
                            // with no separator added here.
                            String name = catalogue.getProductLabel() + catalogue.getString(2131951747);
                            AlertBuilder createdAlert = AlertBuilder.create(catalogue.getActivity());
                            createdAlert.setMessage(title, true);
                            createdAlert.setSubtitle(name, true);
                            // On this path the button text is the literal "Continue"; the
                            // out-of-stock path takes it from a string resource.
                            createdAlert.setPositiveButton("Continue");
                            createdAlert.showCloseButton = Boolean.TRUE;
                            // The alert cannot be cancelled, so it ends through the positive
                            // button or the close button shown with it.
                            createdAlert.cancelable = Boolean.FALSE;
                            createdAlert.buttonListener = new AlertBuilder.ButtonListener() {
                                @Override
                                public final void onPositive() {
                                    // Confirming submits exactly the entries built before the
                                    // alert opened.
                                    fragment.submitCartItems(finalJson.toString());
                                }

                                @Override
                                public final void onNegative() {
                                    // Declining sends nothing and only dismisses the shared
                                    // loading dialog for the fragment's activity.
                                    LoadingDialogManager.getInstance().dismiss(fragment.activity);
                                }
                            };
                            createdAlert.show();
                        } else if (AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                            if (AppConfig.getInstance().sessionId.equals("0")) {
                                catalogue.getContext().startActivity(new Intent(catalogue.getContext(), CartSessionListActivity.class));
                            } else {
                                catalogue.submitCartItems(finalJson.toString());
                            }
                        } else {
                            // With neither setting active, the entries are submitted at once,
                            // without confirmation.
                            catalogue.submitCartItems(finalJson.toString());
                        }
                    }
                } else {
                  ((CheckBox) catalogue.subProductLayout.getChildAt(0)).setError(catalogue.getString(2131952670));
                }
            } else {
                // Out-of-stock path: checkbox state is ignored, and exactly one entry, for the
                // first fragment, is built. This happens only when fragmentList is non-null and
                // non-empty; otherwise the tap ends after cartType has been set.
                JSONArray finalJson = jsonArray;
                ArrayList<Fragment> fragmentList = catalogue.fragmentList;
                if (fragmentList != null && fragmentList.size() > 0) {
                    Logger.log("fsv", "" + catalogue.fragmentList);
                    ProductItemFragment productItemFragment = (ProductItemFragment) catalogue.fragmentList.get(0);
                    String useridSetting = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
                    String cartType = catalogue.cartType;
                    String itemSizeQty = productItemFragment.itemCode;
                    // Both codes come from the same first fragment here, so itemSizeQty and
                    // sizeQty are equal.
                    String sizeQty = ((ProductItemFragment) catalogue.fragmentList.get(0)).itemCode;
                    String quantity = productItemFragment.countInput.getText().toString();
                    String sizeText = productItemFragment.selectedSize;
                    String colorText = productItemFragment.selectedColor;
                    String caratText = productItemFragment.selectedKarat;
                    String clarityText = productItemFragment.selectedClarity;
                    String cutText = productItemFragment.selectedGrossWt;
                    String polishText = productItemFragment.selectedTone;
                    String symmetryText = productItemFragment.selectedPiece();
                    String fluorescenceText = productItemFragment.selectedHallmark();
                    String tweakText = productItemFragment.selectedCertificate();
                    String diamondSize = productItemFragment.selectedDiamond();
                    String dimension = productItemFragment.selectedVariant();
                    ArrayList<Product.Shipping> shipping = productItemFragment.shippingItems;
                    // This is the only put on this path, so at most one entry is submitted.
                    finalJson.put(CatalogueFragment.buildCartItem(fragment, productItemFragment, useridSetting, cartType, itemSizeQty, sizeQty, quantity, sizeText, colorText, quantities, caratText, clarityText, cutText, polishText, symmetryText, fluorescenceText, tweakText, diamondSize, dimension, shipping));

                    NetworkChecker networkChecker = new NetworkChecker(catalogue.activity);
                    networkChecker.isConnected();
                    // As on the in-stock path, being offline shows the error dialog on the UI
                    // thread and discards the built entry.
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
                        // The same two conditions as above gate the duplicate-entry confirmation.
                        if (catalogue.product.dimensionsText.equalsIgnoreCase("1") && AppConfig.getInstance().settings.get("alert_duplicate_entry_cart").equalsIgnoreCase("yes")) {
                            catalogue.setProgressVisible(false);
                            String title = catalogue.getString(2131951622);
                            String name = catalogue.getProductLabel() + catalogue.getString(2131951747);
                            AlertBuilder createdAlert = AlertBuilder.create(catalogue.getActivity());
                            createdAlert.setMessage(title, true);
                            createdAlert.setSubtitle(name, true);
                            // Here the positive button text is read from a string resource.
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
                                public final void onNegative() {
                                    LoadingDialogManager.getInstance().dismiss(fragment.activity);
                                }
                            };
                            createdAlert.show();
                        } else if (AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                            // A sessionId of "0" again opens the session list instead of
                            // submitting.
                            if (AppConfig.getInstance().sessionId.equals("0")) {
                                catalogue.getContext().startActivity(new Intent(catalogue.getContext(), CartSessionListActivity.class));
                            } else {
                                catalogue.submitCartItems(finalJson.toString());
                            }
                        } else {
                            catalogue.submitCartItems(finalJson.toString());
                        }
                    }
                }
            }
        }
    }
}
