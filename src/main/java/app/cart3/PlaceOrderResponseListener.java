/*
 * Chooses the next step after the server validates an order placement. On ack "1" the route
 * depends on whether CartStore holds "design_master" products and on two settings. It either
 * finalizes directly through CartShortlistFragment.finalizeOrder, opens FinalizeOrderActivity with
 * the fragment's quantity text, or opens ReviewOrderActivity. When the reply carries an error
 * instead, a non-cancelable dialog shows it, and both buttons call
 * CartShortlistFragment.updateInventoryCart with a flag of "0" or "1". Any other reply is ignored,
 * and JSON errors are only logged.
 */
package app.cart3;

import android.content.Intent;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_order.ReviewOrderActivity;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.network.ApiClient.ApiCallback;
import app.theme.AlertBuilder;
import app.ui.AppConfig;
import app.ui.CartStore;

public final class PlaceOrderResponseListener implements ApiCallback {
    public final CartShortlistFragment fragment;

     public PlaceOrderResponseListener(CartShortlistFragment fragment) {
          this.fragment = fragment;
     }

     @Override
     public void onStart() {
     }



     @Override
     public void onError(VolleyError error) {
     }

     @Override
     public void onSuccess(String response) {
          try {
               JSONObject json = new JSONObject(response);
               // A reply without ack throws here and reaches the catch, so no error dialog is
               // shown even if an error field exists.
               if (json.getString("ack").equals("1")) {
                    if (CartStore.getCartProducts("design_master").size() > 0) {
                         // With design products present, a show_finalise_fields value of "No" (any
                         // case) finalizes in place; every other value opens
                         // FinalizeOrderActivity.
                         if (AppConfig.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("No")) {
                            CartShortlistFragment.finalizeOrder(this.fragment);

                        } else {
                             // The total piece count is passed as the current text of
                             // quantityText, not as a recomputed number.
                             FinalizeOrderActivity.launchWithTotalPcs(this.fragment.getActivity(), this.fragment.quantityText.getText().toString());


                       }

                    } else if (AppConfig.getInstance().settings.get("force_show_review_and_finalise").equalsIgnoreCase("yes")) {
                         // Without design products, force_show_review_and_finalise "yes" still
                         // routes to FinalizeOrderActivity. Otherwise ReviewOrderActivity opens
                         // with no extras.
                         FinalizeOrderActivity.launchWithTotalPcs(this.fragment.getActivity(), this.fragment.quantityText.getText().toString());

                    } else {
                         fragment.startActivity(new Intent(this.fragment.getActivity(), ReviewOrderActivity.class));


                    }

               } else if (json.has("error")) {
                    // Labels and the second button depend on the conversion setting. When
                    // conversion is allowed there are two string-resource labels and a visible
                    // negative button. Otherwise there is one resource label and an empty, hidden
                    // negative button.
                    String positiveLabel;
                    String negativeLabel;
                    boolean showNegative;
                    // This case-insensitive comparison decides whether the dialog offers the two-button
                    // conversion choice. The positive handler checks the same setting ignoring
                    // case.
                    if ("Yes".equalsIgnoreCase(AppConfig.getInstance().settings.get("allow_to_convert_inventory_to_design_when_placing_order"))) {
                         positiveLabel = fragment.getString(2131953073);
                         negativeLabel = fragment.getString(2131952556);
                         showNegative = true;
                    } else {
                         positiveLabel = this.fragment.getString(2131952581);
                         showNegative = false;
                         negativeLabel = "";
                    }

                    AlertBuilder alert = AlertBuilder.create(this.fragment.getActivity());
                    // An empty title is passed, and the server's error text is shown as the
                    // subtitle.
                    alert.setMessage("", false);
                    alert.setSubtitle(json.getString("error"), true);
                    alert.setPositiveButton(positiveLabel);
                    alert.setNegativeButton(negativeLabel, showNegative);
                    alert.cancelable = Boolean.FALSE;
                    alert.iconType = 3;
                    // Either button issues the follow-up updateInventoryCart call; the two differ
                    // only in the flag they send.
                    alert.buttonListener = new AlertBuilder.ButtonListener() {
                                @Override
                                public void onNegative() {
                                    // Declining sends is_replace "0" to update_inventory_cart.
                                    CartShortlistFragment.updateInventoryCart(PlaceOrderResponseListener.this.fragment, "0");
                                }

                                @Override
                                public void onPositive() {
                                    // Accepting sends is_replace "1" only when conversion is allowed; a
                                    // single-button error dialog sends "0".
                                    if (AppConfig.getInstance().settings.get("allow_to_convert_inventory_to_design_when_placing_order").equalsIgnoreCase("Yes")) {
                                        CartShortlistFragment.updateInventoryCart(PlaceOrderResponseListener.this.fragment, "1");
                                    } else {
                                        CartShortlistFragment.updateInventoryCart(PlaceOrderResponseListener.this.fragment, "0");
                                    }

                                }
                            };
                    alert.show();


               }

          } catch (JSONException e) {
               e.printStackTrace();
          }
     }
}
