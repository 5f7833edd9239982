/*
 * Decides where checkout goes after the server validates the cart. On ack "1", a cart with
 * design_master products finalizes at once when show_finalise_fields is "No", or else opens the
 * finalize screen with the note text. Without such products, force_show_review_and_finalise set to
 * "yes" also opens that screen, and any other value opens the review screen. On failure with an
 * error text, a non-cancelable dialog shows the error. It offers one or two buttons, depending on
 * allow_to_convert_inventory_to_design_when_placing_order, and each choice is sent back through
 * updateInventoryCart.
 */
package app.cart4;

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

public final class CheckoutResponseListener implements ApiCallback {
    public final CartShortListFragment fragment;

    public CheckoutResponseListener(CartShortListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(String response) {
        boolean z = true;
        try {
            JSONObject json = new JSONObject(response);
            if (json.getString("ack").equals("1")) {
                CartShortListFragment frag = this.fragment;
                if (CartStore.getCartProducts("design_master").size() > 0) {
                    // The check ignores case, so "no" or "NO" also skip the finalize screen.
                    if (AppConfig.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("No")) {
                        CartShortListFragment.finalizeOrder(frag);
                        return;
                    }
                    // The note field text is passed as typed to the finalize screen.
                    FinalizeOrderActivity.launchWithTotalPcs(frag.getActivity(), frag.binding.noteInput.getText().toString());
                    return;
                }
                if (AppConfig.getInstance().settings.get("force_show_review_and_finalise").equalsIgnoreCase("yes")) {
                    FinalizeOrderActivity.launchWithTotalPcs(frag.getActivity(), frag.binding.noteInput.getText().toString());
                    return;
                }
                frag.startActivity(new Intent(frag.getActivity(), ReviewOrderActivity.class));
                return;
            }
            if (json.has("error")) {
                final String secondaryButtonLabel;
                final String primaryButtonLabel;
                final boolean showSecondary;
                // The comparison ignores case, matching the equalsIgnoreCase check in onPositive.
                final boolean isAllowToConvert = "Yes".equalsIgnoreCase(AppConfig.getInstance().settings.get("allow_to_convert_inventory_to_design_when_placing_order")) ? true : false;
                if (isAllowToConvert) {
                    primaryButtonLabel = this.fragment.getString(2131953073);
                    secondaryButtonLabel = this.fragment.getString(2131952556);
                    // z is always true here, so the secondary button is shown.
                    showSecondary = z;
                } else {
                    primaryButtonLabel = this.fragment.getString(2131952581);
                    secondaryButtonLabel = "";
                    showSecondary = false;
                }
                final AlertBuilder builder = AlertBuilder.create(this.fragment.getActivity());
                // The title is left empty; the server error goes in the subtitle instead.
                builder.setMessage("", false);
                builder.setSubtitle(json.getString("error"), true);
                builder.setPositiveButton(primaryButtonLabel);
                builder.setNegativeButton(secondaryButtonLabel, showSecondary);
                builder.cancelable = Boolean.FALSE;
                builder.iconType = 3;
                builder.buttonListener = new AlertBuilder.ButtonListener() {
                    @Override
                    public final void onPositive() {
                        // The setting is read again when the button is pressed, so the flag
                        // follows its value at that moment: "1" when it is Yes, else "0".
                        if (AppConfig.getInstance().settings.get("allow_to_convert_inventory_to_design_when_placing_order").equalsIgnoreCase("Yes")) {
                            CartShortListFragment.updateInventoryCart(fragment, "1");
                        } else {
                            CartShortListFragment.updateInventoryCart(fragment, "0");
                        }
                    }

                    @Override
                    public final void onNegative() {
                        // The secondary button always sends "0".
                        CartShortListFragment.updateInventoryCart(fragment, "0");
                    }
                };
                builder.show();
                return;
            }
            // A failed ack with no error text ends here without showing anything.
            return;
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onError(VolleyError err) {
    }
}
