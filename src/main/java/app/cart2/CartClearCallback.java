/*
 * Handles the reply to a clear-cart request. An ack of "1" empties the fragment's item list,
 * zeroes the bottom bar badge and the stored cart count, clears the cart session and hides the
 * cart views. An ack of "0" shows a fallback string, and any other ack shows nothing. An "error"
 * reply, or one with neither key, shows a message and resets AppConfig's startTime and endTime to
 * 0. A parse failure only shows the fallback. The raw ack is kept in the fragment's currentTable
 * field, which the branches then compare.
 */
package app.cart2;

import android.widget.Toast;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.tabbar.BottomBar;
import app.ui.AppConfig;
import app.ui.CartStore;
import app.totals.CartTotals;

import com.android.volley.VolleyError;

import org.json.JSONException;
import org.json.JSONObject;

public final class CartClearCallback implements ApiClient.ApiCallback
{
    public final CartFragment fragment;

    public CartClearCallback(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onStart() {}

    @Override
    public final void onSuccess(String result)
    {
        try
        {
            JSONObject json = new JSONObject(result);

            if (json.has("ack"))
            {
                // The ack is written to the shared fragment field before branching, so it stays
                // set whatever its value.
                fragment.currentTable = json.getString("ack");

                if (fragment.currentTable.equals("1"))
                {
                    String msg = fragment.getString(2131952721);
                    ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, msg);

                    // The list and the adapter are each null-checked. The list is cleared in place
                    // and the adapter is notified, so the list shows empty.
                    if (fragment.cartItems != null)
                    {
                        fragment.cartItems.clear();
                    }
                    if (fragment.cartAdapter != null)
                    {
                        fragment.cartAdapter.notifyDataSetChanged();
                    }

                    // The summary bar may be absent. When present, its badge is set to count "0"
                    // and total "0.00", and the same count goes to BottomBar.onCartCountChanged.
                    BottomBar pendingRequests = fragment.cartActivity.cartSummary;
                    if (pendingRequests != null)
                    {
                        pendingRequests.updateBadgeTotals("0", "0.00");
                        BottomBar.onCartCountChanged("0");
                    }

                    CartStore.clearCurrentCartSession();
                    CartTotals.setCartCount("0");

                    // Called last, after the data and counters are zeroed.
                    CartFragment.hideCartViews(fragment);
                }
                else if (fragment.currentTable.equals("0"))
                {
                    ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
                }
            }
            else if (json.has("error"))
            {
                String error = json.getString("error");
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, error);
                // Both counters return to 0, the same fields CartTotalsCallback fills from "count"
                // and "shortlist_count".
                AppConfig.getInstance().startTime = 0L;
                AppConfig.getInstance().endTime = 0L;
            }
            else
            {
                ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
                AppConfig.getInstance().startTime = 0L;
                AppConfig.getInstance().endTime = 0L;
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_LONG, fragment.getString(2131952872));
        }
    }

    @Override
    public final void onError(VolleyError error) {
    }
}
