/*
 * Turns the grouped cart response into screen state for a CartShortListFragment. onSuccess refills
 * the fragment's groupList and cartItems from the group_by and cart_data arrays, refreshes the
 * group tabs and totals, then either reuses the list adapter or builds a new one. On tablets it
 * also opens the first group's items in the side pane. Parse exceptions and onError both end in
 * showEmptyCart, and the progress dialog is dismissed on the success and error paths. Item panes
 * opened here get a RefreshListener, so a change inside one re-runs the fragment's fetch.
 */
package app.cart4;

import android.annotation.SuppressLint;

import androidx.fragment.app.Fragment;

import app.network.ApiClient;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.StoneInfo;



import org.json.JSONArray;
import org.json.JSONObject;

import com.evravan.jewelflowpro.common.models.CartItem;
import cart.CartSummaryAdapter;
import app.ui.UiHelper;

/**
 * fetchCartList creates one per request, so each response stays tied to the group type that
 * request sent.
 */
public final class CartListCallback implements ApiClient.ApiCallback {

    /**
     * Fragment whose lists, adapter, binding and selected labour type this callback rewrites.
     */
    public final CartShortListFragment fragment;
    /**
     * Group type sent as the request's type parameter; it is handed unchanged to every
     * CartFragment opened from this response.
     */
    public final String groupConfig;

    public CartListCallback(CartShortListFragment fragment, String groupConfig) {
        this.fragment = fragment;
        this.groupConfig = groupConfig;
    }

    @Override
    public final void onStart() {
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public final void onSuccess(String response) {

        try {
            // Both lists are cleared before parsing, so a response without group_by or cart_data
            // leaves that list empty instead of holding the previous load.
            fragment.groupList.clear();
            fragment.cartItems.clear();

            if (new JSONObject(response).has("group_by")) {
                JSONArray arrGroup = new JSONObject(response).getJSONArray("group_by");

                for (int i = 0; i < arrGroup.length(); i++) {

                    JSONObject obj = arrGroup.getJSONObject(i);
                    // Each group maps caption to name, short_code to code and is_selected to
                    // value. updateGroupTabs reads name for the tab text and value to pick the
                    // highlighted tab; the tab click path later reads code.
                    StoneInfo stone = new StoneInfo();

                    stone.name = obj.getString("caption");
                    stone.code = obj.getString("short_code");
                    stone.value = obj.getString("is_selected");

                    fragment.groupList.add(stone);
                }
            }

            // Runs before cart_data is read, so the tabs refresh even when the cart turns out to
            // be empty.
            CartShortListFragment.updateGroupTabs(fragment);

            if (new JSONObject(response).has("cart_data")) {

                JSONArray arr = new JSONObject(response).getJSONArray("cart_data");

                for (int i = 0; i < arr.length(); i++) {

                    // getString throws when a key is absent, so a row missing any of these fields
                    // sends the whole response to the outer catch and the empty-cart view,
                    // dropping rows already added.
                    JSONObject obj = arr.getJSONObject(i);
                    CartItem item = new CartItem();

                    item.labourType = obj.getString("labour_type");
                    item.grossWt = obj.getString("total_gross_wt");
                    item.netWt = obj.getString("total_net_wt");

                    obj.getString("total_fine_wt");
                    item.diamondWt = obj.getString("total_diamond_wt");
                    item.quantity = obj.getString("total_quantity");
                    item.labourTypeName = obj.getString("labour_type_name");
                    obj.getString("cart_count");
                    item.wastage = obj.getString("wastage");

                    fragment.cartItems.add(item);
                }
            }

            if (!fragment.cartItems.isEmpty()) {

                // Example: rows with gross 1.500 and 2.000, net 1.200 and 1.800 and quantity 1 and
                // 2 give totals 3.5, 3.0 and 3.
                double totalGross = 0, totalNet = 0;
                int totalCount = 0;

                // A row that fails to parse adds nothing to the totals but stays in the list.
                // All three values are parsed before any is added, so such a row contributes
                // no partial weight.
                for (CartItem item : fragment.cartItems) {
                    try {
                        double gross = Double.parseDouble(item.grossWt);
                        double net = Double.parseDouble(item.netWt);
                        int count = Integer.parseInt(item.quantity);
                        totalGross += gross;
                        totalNet += net;
                        totalCount += count;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                CartShortListFragment.updateTotals(fragment, totalGross, totalNet, totalCount);
                CartShortListFragment.showCartContent(fragment);

                // A null selectedLabourType, as before any group is opened, never matches, so the
                // first load always builds a new adapter. A labour type whose rows vanished after
                // a change also forces a rebuild.
                boolean found = false;
                for (CartItem item : fragment.cartItems) {
                    if (item.labourType.equalsIgnoreCase(fragment.selectedLabourType)) {
                        found = true;
                        break;
                    }
                }

                if (!found) {
                    fragment.adapter = null;
                }

                // This is null after the first load, a swipe refresh, a group tab tap or an
                // unmatched labour type; otherwise the existing adapter is only notified.
                if (fragment.adapter == null) {
                    fragment.adapter = new CartSummaryAdapter(
                            fragment.activity,
                            fragment.cartItems,
                            new CartGroupSelectListener(this)
                    );

                    fragment.binding.recyclerView.setAdapter(fragment.adapter);

                    // UiHelper.getInstance() is dereferenced next, so the shared instance is
                    // created first when it is absent.
                    if (UiHelper.getInstance() == null)
                        UiHelper.cachedInstance = new UiHelper();

                    // On tablets the first row is highlighted and its items open in the
                    // always-visible side pane; phones wait for a tap, which
                    // CartGroupSelectListener handles.
                    if (UiHelper.getInstance().isTabletActivity(fragment.activity)) {

                        CartItem firstItem = fragment.cartItems.get(0);
                        fragment.adapter.selectedProductId = firstItem.labourType;
                        fragment.adapter.notifyDataSetChanged();

                        Fragment cartFragment =
                                CartFragment.newInstance(
                                        firstItem.labourTypeName,
                                        firstItem.labourType,
                                        fragment.tableName,
                                        groupConfig
                                );

                        ((CartFragment) cartFragment)
                                .setOnCartChangeListener(
                                        new RefreshListener(this)
                                );

                        // Recording the opened labour type lets the next refresh find it in
                        // cartItems and keep this adapter instead of reopening the first group.
                        fragment.selectedLabourType = firstItem.labourType;

                        fragment.getChildFragmentManager()
                                .beginTransaction()
                                .replace(R.id.fragmentContainer, cartFragment)
                                .commit();
                    }

                } else {
                    fragment.adapter.notifyDataSetChanged();
                }

            } else {
                CartShortListFragment.showEmptyCart(fragment);
            }

        } catch (Exception e) {
            // Any exception lands here, including a non-numeric diamond weight thrown from
            // updateTotals, and the empty-cart view is shown.
            e.printStackTrace();
            CartShortListFragment.showEmptyCart(fragment);
        }

        // Sits outside the try, so the progress dialog closes after both the filled and the empty
        // outcome.
        fragment.dismissProgress(fragment.getActivity());
    }

    @Override
    public final void onError(VolleyError error) {

        // A network or server failure is shown the same way as an empty cart.
        error.printStackTrace();

        CartShortListFragment.showEmptyCart(fragment);
        fragment.dismissProgress(fragment.getActivity());
    }
}
