/*
 * Shows the user's past bulk orders in a RecyclerView, loaded from the Bulk_order/past_bulk_order
 * endpoint with the stored client_id. onCreate sets up the views and calls fetchPastOrders. In the
 * request callback, onStart empties the shared pastOrders list, onSuccess refills it from the JSON
 * and installs a new adapter, and any failure shows messageView in place of the list. onResume
 * fetches again when AppConfig.reloadRequired is set, for example by BulkOrderSubmitCallback after
 * a successful submission, and clears the flag first so each set flag causes one reload.
 */
package com.evravan.jewelflowpro.feature_bulkorder;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import bulkorder.ui.PastOrderAdapter;
import app.base.BaseActivity;
import app.bulkorder.BulkOrderData;
import server.config.ApiConfig;
import app.valvaro.dispatch.MultiPurposeHandler;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.BulkOrderItem;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class PastBulkOrder extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView messageView;
    public Button newOrderButton;
    /**
     * The adapter receives this same list reference, so clearing it in onStart also empties what
     * the current adapter displays.
     */
    public final ArrayList<BulkOrderData> pastOrders = new ArrayList<>();
    public ApiConfig apiConfig;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_past_bulk_order);
        
        String title = AppConfig.getInstance().settings.get("bulk_order_module_title");
        new ToolbarHelper().setup(this, null, title);

        apiConfig = new ApiConfig(this);

        messageView = findViewById(R.id.past_order_text_message);
        recyclerView = findViewById(R.id.past_bulk_order_list);
        recyclerView.setHasFixedSize(true);
        
        // UiHelper.cachedInstance is created lazily here if no earlier screen set it.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        // Uses one column on phones and two on tablets, as decided by UiHelper.isTablet.
        int spanCount = UiHelper.isTablet(this) ? 2 : 1;
        GridLayoutManager layoutManager = new GridLayoutManager(this, spanCount);
        recyclerView.setLayoutManager(layoutManager);

        newOrderButton = findViewById(R.id.new_order_btn);
        newOrderButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        // SRC_IN tints the existing background drawable with the theme colour and keeps the
        // drawable's shape.
        newOrderButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        // After a successful submission from the new screen, returning here triggers the reload in
        // onResume.
        newOrderButton.setOnClickListener(v -> 
            startActivity(new Intent(PastBulkOrder.this, BulkOrderActivity.class))
        );

        fetchPastOrders();
    }

    public final void fetchPastOrders() {
        String url = apiConfig.baseUrl + apiConfig.apiPath + "Bulk_order/past_bulk_order";
        final HashMap<String, String> params = new HashMap<>();
        params.put("client_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "client_id"));

        ApiClient.request(this, url, params, true, "BulkOrderItemActivity", "Bulk_order/past_bulk_order", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                // Clearing the list and notifying the current adapter before the reply arrives
                // removes stale rows, and it stops the refill below from appending to earlier
                // results.
                pastOrders.clear();
                if (recyclerView.getAdapter() != null) {
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override
            public void onSuccess(String responseString) {
                try {
                    JSONObject response = new JSONObject(responseString);
                    // Only the text is set here. Whether messageView is visible is decided further
                    // down by whether any orders were parsed.
                    if (response.has("error")) {
                        messageView.setText(response.getString("error"));
                    }
                    if (response.has("past_order")) {
                        JSONArray pastOrderArray = response.getJSONArray("past_order");
                        for (int i = 0; i < pastOrderArray.length(); i++) {
                            JSONObject orderObj = pastOrderArray.getJSONObject(i);
                            BulkOrderData order = new BulkOrderData();
                            order.id = orderObj.getString("id");
                            order.date = orderObj.getString("voucher_date");
                            order.number = orderObj.getString("voucher_no");
                            order.remarks = orderObj.getString("remarks");
                            order.status = orderObj.getString("pdf_link");

                            order.items.clear();
                            // "order_item" is looked up again on each pass. A missing key or
                            // non-array value throws, as does any getString on a missing key,
                            // which sends the whole parse to the catch.
                            for (int j = 0; j < orderObj.getJSONArray("order_item").length(); j++) {
                                JSONObject itemObj = orderObj.getJSONArray("order_item").getJSONObject(j);
                                BulkOrderItem item = new BulkOrderItem();
                                item.id = itemObj.getString("id");
                                item.userId = itemObj.getString("user_id");
                                item.catId = itemObj.getString("cat_id");
                                item.catName = itemObj.getString("cat_name");
                                item.pieces = itemObj.getString("pieces");
                                item.wtRangeFrom = itemObj.getString("wt_range_from");
                                item.wtRangeTo = itemObj.getString("wt_range_to");
                                item.catHierarchy = itemObj.getString("cat_hierarchy");
                                item.itemRemark = itemObj.getString("item_remark");
                                item.totalWt = itemObj.getString("total_wt");
                                order.items.add(item);
                            }

                            // "total" is optional. When it is absent, totalPieces and totalWeight
                            // keep the defaults that BulkOrderData gives them.
                            if (orderObj.has("total")) {
                                order.totalPieces = orderObj.getJSONObject("total").getString("total_pieces");
                                order.totalWeight = orderObj.getJSONObject("total").getString("total_wt");
                            }
                            pastOrders.add(order);
                        }
                    }

                    // The list is shown only when at least one order was parsed. An empty
                    // "past_order" array, or a reply without that key, shows messageView instead.
                    if (pastOrders != null && pastOrders.size() != 0) {
                        messageView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                        // A new adapter is built on each successful load and is given the same
                        // pastOrders list.
                        PastOrderAdapter adapter = new PastOrderAdapter();
                        adapter.items = pastOrders;
                        adapter.listener = new MultiPurposeHandler(PastBulkOrder.this, 4);
                        recyclerView.setAdapter(adapter);
                    } else {
                        messageView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    // A failure partway through leaves the orders parsed so far in pastOrders, but
                    // the list is hidden anyway.
                    e.printStackTrace();
                    messageView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(VolleyError volleyError) {
                // messageView keeps whatever text it last had, because no error text is set here.
                messageView.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (AppConfig.getInstance().reloadRequired) {
            // The flag is reset before fetching so that later resumes do not reload again until
            // something sets it once more.
            AppConfig.getInstance().reloadRequired = false;
            fetchPastOrders();
        }
    }
}
