/*
 * Shows the current user's orders in a paged, searchable grid with optional status tabs. onCreate
 * styles the views, wires the search box, the clear button and the scroll listener, and starts the
 * first fetch when the device is online. fetchOrders posts the user id, status id, order-number
 * filter and page fields to Orders/order_list. Its success callback rebuilds the status tabs
 * through refreshStatusTabs and appends parsed Order rows to the orders list the adapter reads.
 * pageNumber, loading and loadTriggered are shared between the scroll listener and the callbacks,
 * and callers must set pageNumber before calling fetchOrders because the request reads it from the
 * field.
 */
package com.evravan.jewelflowpro.feature_order;

import app.adapter2.OrderListAdapter2;
import app.network.ApiClient;
import app.base.BaseActivity;
import checks.Preconditions;
import app.util.MapUtils;
import app.diamond.GridSpacingDecoration;
import app.handlers.RetailerSelectListener;
import app.lifecycle.CompanyCodeProvider;
import server.config.ApiConfig;
import network.NetworkChecker;
import app.picker.OptionPicker;
import text.StringConcat;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AlertDialogHelper;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;
import com.evravan.jewelflowpro.common.models.ProductRecord;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * orders is the one list handed to OrderListAdapter2, so rows appear by parsing into it and then
 * notifying the adapter; it is cleared only by a search or by a successful page-0 response.
 */
public class AllorderNewActivity extends BaseActivity {

    public ImageView clearButton;
    public EditText searchField;
    public RecyclerView orderList;
    public LinearLayout groupByContainer;
    public LinearLayout emptyView;
    public RelativeLayout resultsContainer;
    public GridLayoutManager layoutManager;

    public final ArrayList<Order> orders = new ArrayList<>();

    public OrderListAdapter2 orderAdapter;
    /**
     * Zero-based page index sent as the page parameter. The scroll listener increments it, while
     * search, clear and onResume reset it to 0. A failed later page decrements it.
     */
    public int pageNumber = 0;
    /**
     * Number of rows requested per page, sent as page_size.
     */
    public final int pageSize = 10;
    /**
     * True while a request is in flight. The scroll listener and onStart set it, and the end of
     * onSuccess and onError clears it; only the scroll listener checks it.
     */
    public boolean loading = false;
    public ApiConfig serverConfig;
    /**
     * Status id sent as status_id; it starts as "0" and is set to "0" again before the first
     * fetch.
     */
    public String statusId = "0";
    /**
     * Tab captions, kept index-aligned with statusGroups because both are filled in the same loop;
     * onResume relies on the picker's selectedIndex pointing into statusGroups.
     */
    public final ArrayList<String> statusLabels = new ArrayList<>();
    /**
     * Index of the last status_group entry whose is_selected is "1"; it is applied only when the
     * picker is first built.
     */
    public int selectedStatusIndex = 0;
    /**
     * Parsed status groups: name holds the server id, code the order_status caption and type the
     * is_selected flag.
     */
    public final ArrayList<ProductRecord> statusGroups = new ArrayList<>();
    public String searchQuery = "";
    /**
     * Latch that stops repeated fetches while the user keeps scrolling at the end of the list; it
     * is reset when a drag starts or the list scrolls up.
     */
    public boolean loadTriggered = false;
    public OptionPicker statusTabs;
    /**
     * As assigned in onScrolled, firstVisibleItem holds the attached child count, totalItemCount
     * the adapter item count, and visibleItemCount the first visible adapter position.
     */
    public int firstVisibleItem;
    public int totalItemCount;
    public int visibleItemCount;

    /**
     * Builds the status picker once and afterwards only swaps its captions, and only when the
     * hide_group_by_status_order_list_view setting reads "show" in any letter case. It is static
     * and takes the activity, so the fetch callback calls it with AllorderNewActivity.this.
     */
    public static void refreshStatusTabs(AllorderNewActivity allorderNewActivity) {
        if (AppConfig.getInstance().settings.get("hide_group_by_status_order_list_view").equalsIgnoreCase("show")) {
            allorderNewActivity.groupByContainer.setVisibility(View.VISIBLE);
            OptionPicker optionPicker = allorderNewActivity.statusTabs;
            ArrayList<String> arrayList = allorderNewActivity.statusLabels;
            if (optionPicker != null) {
                // An existing picker gets the new captions but not selectedStatusIndex, which is
                // applied only at creation.
                optionPicker.updateItems(arrayList);
            } else {
                // Removes any view at index 1 so that the new picker's list, added at the end,
                // does not sit beside an older one.
                if (allorderNewActivity.groupByContainer.getChildCount() >= 2) {
                    allorderNewActivity.groupByContainer.removeViewAt(1);
                }
                OptionPicker optionPickerCreate = OptionPicker.create(allorderNewActivity);
                optionPickerCreate.itemHeight = 50;
                optionPickerCreate.layoutType = 36665;
                optionPickerCreate.layoutStyle = 36662;
                optionPickerCreate.setItems(arrayList);
                optionPickerCreate.scrollToSelected = false;
                optionPickerCreate.selectedIndex = allorderNewActivity.selectedStatusIndex;
                optionPickerCreate.itemSpacing = 12;
                optionPickerCreate.textMatchMode = false;
                optionPickerCreate.flexboxEnabled = false;
                optionPickerCreate.setColors(ThemeColors.getColor("button_unselected_bg_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("button_unselected_fg_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("button_unselected_border_color"), ThemeColors.getColor("btn_primary_color"));
                // Tab taps go to RetailerSelectListener, which is given this activity.
                optionPickerCreate.itemClickListener = new RetailerSelectListener(allorderNewActivity);
                // Stored so that later refreshes take the updateItems branch instead of building
                // another picker.
                allorderNewActivity.statusTabs = optionPickerCreate;
                allorderNewActivity.groupByContainer.addView(optionPickerCreate.buildRecyclerView());
            }
        }
    }

    /**
     * Styles the views from ThemeColors and wires search, clear and endless scrolling, then loads
     * page 0 if the device is online. When offline it only shows an error dialog, and nothing
     * loads until a search, a clear or an onResume refetch.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_all_order_jf);

        if (getIntent() != null && getIntent().hasExtra("mode")) {
            getIntent().getStringExtra("mode");
        }

        new ToolbarHelper().setup(this, null, getString(R.string.title_all_orders));

        ((LinearLayout) findViewById(R.id.filter_strip)).setBackgroundColor(ThemeColors.getColor("cart_group_by_label_color"));

        groupByContainer = (LinearLayout) findViewById(R.id.group_by_status_container_jf);
        groupByContainer.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));

        TextView textViewFindViewById = (TextView) findViewById(R.id.lbl_group_by_status_jf);
        textViewFindViewById.setTextColor(ThemeColors.getColor("cart_group_by_label_color"));

        resultsContainer = (RelativeLayout) findViewById(R.id.results);
        resultsContainer.setBackgroundColor(ThemeColors.getColor("all_order_cell_bg_color"));

        searchField = (EditText) findViewById(R.id.txt_search);
        // Creates the shared DrawableUtils instance if it is absent before its static helper is
        // used; checkNotNull then fails fast if it is still missing.
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = new DrawableUtils();
        }
        Preconditions.checkNotNull(DrawableUtils.instance);
        searchField.setBackground(DrawableUtils.createStrokedBox(this, ThemeColors.getColor("all_order_cell_hairline_color"), ThemeColors.getColor("all_order_cell_bg_color"), 4, 2));
        searchField.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));
        searchField.setHintTextColor(ThemeColors.getColor("all_order_cell_hairline_color"));

        clearButton = (ImageView) findViewById(R.id.searchClear);
        clearButton.setColorFilter(ThemeColors.getColor("all_order_cell_title_fg_color"));

        // orders is still empty at this point, so the results area starts hidden; onSuccess shows
        // it once rows arrive.
        if (orders == null || orders.size() <= 0) {
            resultsContainer.setVisibility(View.GONE);
        } else {
            resultsContainer.setVisibility(View.VISIBLE);
        }

        searchField.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action runs a query. Returning true consumes it, and
                // other actions return false so default handling continues.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    clearButton.setVisibility(View.VISIBLE);
                    // Clearing and notifying first empties the list at once, so old rows are not
                    // shown while the new query's response is pending.
                    orders.clear();
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    pageNumber = 0;
                    searchQuery = textView.getText().toString();
                    fetchOrders(UserSession.prefs.getUserId(), statusId, searchQuery);
                    searchField.clearFocus();
                    return true;
                }
                return false;
            }
        });

        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text resets the query to empty and refetches page 0. The old rows
                // stay until onSuccess clears them for page 0, or until onError hides them on a
                // page-0 failure.
                searchField.setText("");
                searchQuery = searchField.getText().toString();
                pageNumber = 0;
                fetchOrders(UserSession.prefs.getUserId(), statusId, searchQuery);
            }
        });

        emptyView = (LinearLayout) findViewById(R.id.layout_empty);
        TextView textViewEmptyTitle = (TextView) findViewById(R.id.lbl_empty_title);
        emptyView.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"));
        textViewEmptyTitle.setTextColor(ThemeColors.getColor("all_order_cell_title_fg_color"));

        ImageView imageView = (ImageView) findViewById(R.id.img_empty);
        orderList = (RecyclerView) findViewById(R.id.order_list);
        orderList.setHasFixedSize(true);
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        // Tablets get a three-column grid and phones a single column.
        if (UiHelper.isTablet(this)) {
            layoutManager = new GridLayoutManager(this, 3);
            orderList.addItemDecoration(new GridSpacingDecoration(4, 2));
        } else {
            layoutManager = new GridLayoutManager(this, 1);
            orderList.addItemDecoration(new GridSpacingDecoration(4, 1));
        }
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        orderList.setLayoutManager(layoutManager);
        orderList.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"));

        serverConfig = new ApiConfig(this);
        NetworkChecker networkChecker = new NetworkChecker(this);
        networkChecker.isConnected();
        // Connectivity is checked only here; later fetches from search, scroll or onResume do not
        // check it.
        if (!networkChecker.isConnected()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialogHelper.getInstance();
                    AlertDialogHelper.showErrorDialog(AllorderNewActivity.this, "Internet Connection", "You don't have internet connection");
                }
            });
        } else {
            statusId = "0";
            // The first load takes the user id from stored preferences, while every later fetch
            // uses UserSession.prefs.getUserId().
            fetchOrders(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"), statusId, searchQuery);
        }

        orderList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int i) {
                super.onScrollStateChanged(recyclerView, i);
                // State 1 is RecyclerView's dragging state, so each new drag rearms the
                // end-of-list trigger.
                if (i == 1) {
                    loadTriggered = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int i, int i2) {
                super.onScrolled(recyclerView, i, i2);
                layoutManager.getItemCount();
                layoutManager.findLastVisibleItemPosition();
                // The end test adds the attached child count to the first visible position.
                // Example: with 10 rows loaded, first visible position 6 and 4 children attached,
                // 4 + 6 >= 10, so the next page is requested.
                firstVisibleItem = layoutManager.getChildCount();
                totalItemCount = layoutManager.getItemCount();
                visibleItemCount = layoutManager.findFirstVisibleItemPosition();
                // Only downward scrolls (positive dy) can load more, and an upward scroll rearms
                // the trigger.
                if (i2 > 0) {
                    if (!loadTriggered && firstVisibleItem + visibleItemCount >= totalItemCount) {
                        // loading is set before pageNumber grows, so a following scroll event
                        // cannot start a second request before onStart runs. loadTriggered is set
                        // even when a load was already running, so nothing retries until the
                        // trigger is rearmed.
                        if (!loading) {
                            loading = true;
                            pageNumber++;
                            fetchOrders(UserSession.prefs.getUserId(), statusId, searchQuery);
                        }
                        loadTriggered = true;
                    }
                } else if (i2 < 0) {
                    loadTriggered = false;
                }
            }
        });
    }

    @Override
    public final void onResume() {
        super.onResume();
        // When the shared ordersChanged flag is set, it is cleared first so the refetch happens
        // once per change, and page 0 is reloaded.
        if (AppConfig.getInstance().ordersChanged) {
            AppConfig.getInstance().ordersChanged = false;
            searchField.setText("");
            searchField.clearFocus();
            pageNumber = 0;
            // Uses the selected tab's id, stored in ProductRecord.name, when tabs exist and groups
            // were parsed; otherwise it uses statusId. selectedIndex must lie within statusGroups,
            // or get throws.
            String str = statusId;
            if (statusTabs != null) {
                ArrayList<ProductRecord> arrayList = statusGroups;
                if (arrayList.size() > 0) {
                    str = arrayList.get(statusTabs.selectedIndex).name;
                }
            }
            fetchOrders(UserSession.prefs.getUserId(), str, searchQuery);
        }
    }

    /**
     * Requests one page: str is the user id, str2 the status id and str3 the order-number filter.
     * The page is read from pageNumber at call time.
     */
    public final void fetchOrders(String str, String str2, String str3) {
        String url = StringConcat.appendAndBuild(new StringBuilder().append(serverConfig.baseUrl), serverConfig.apiPath, "Orders/order_list");

        // date_tab_index is always sent empty, and order_no carries the search text, which may be
        // empty.
        HashMap<String, String> params = MapUtils.mapOf("user_id", str, "date_tab_index", "");
        params.put("page", String.valueOf(pageNumber));
        params.put("page_size", String.valueOf(pageSize));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("status_id", str2);
        params.put("order_no", str3);
        Log.d("urlorder", url + params);
        ApiClient.request(this, url, params, true, "AllOrder", "Orders/order_list", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                loading = true;
            }

            @Override
            public void onSuccess(String str) {
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // A page-0 response replaces the rows, while later pages are appended to the
                    // existing ones.
                    if (pageNumber == 0) {
                        orders.clear();
                    }

                    // Status groups are rebuilt from scratch on every response that carries them;
                    // if several entries have is_selected "1", the last one wins.
                    if (jSONObject.has("status_group")) {
                        statusGroups.clear();
                        statusLabels.clear();
                        int i = 0;
                        while (i < jSONObject.getJSONArray("status_group").length()) {
                            JSONObject jSONObject2 = jSONObject.getJSONArray("status_group").getJSONObject(i);
                            ProductRecord productRecord = new ProductRecord();
                            productRecord.name = jSONObject2.getString("id");
                            productRecord.code = jSONObject2.getString("order_status");
                            productRecord.type = jSONObject2.getString("is_selected");
                            if (jSONObject2.getString("is_selected").equalsIgnoreCase("1")) {
                                selectedStatusIndex = i;
                            }

                            statusLabels.add(jSONObject2.getString("order_status"));
                            statusGroups.add(productRecord);
                            i++;
                        }

                        if (statusGroups.size() > 0) {
                            AllorderNewActivity.refreshStatusTabs(AllorderNewActivity.this);
                        }
                    }

                    if (jSONObject.has("order_list")) {
                        // org.json's getString and getJSONArray throw JSONException on a missing
                        // key. An order lacking id, voucher_no, random_string, order_date,
                        // product_count, client_id, order_status_master_id, status_name or
                        // finalize_fields_data ends parsing of the rest of the response, and
                        // orders added before it stay in the list.
                        for (int i2 = 0; i2 < jSONObject.getJSONArray("order_list").length(); i2++) {
                            JSONObject jSONObject3 = jSONObject.getJSONArray("order_list").getJSONObject(i2);
                            Order order = new Order();
                            order.id = jSONObject3.getString("id");
                            order.voucherNo = jSONObject3.getString("voucher_no");
                            order.randomString = jSONObject3.getString("random_string");
                            order.orderDate = jSONObject3.getString("order_date");
                            order.orderUrl = jSONObject3.optString("order_url");
                            order.voucherNo = jSONObject3.getString("voucher_no");
                            jSONObject3.getString("product_count");
                            jSONObject3.getString("client_id");
                            order.orderStatusMasterId = jSONObject3.getString("order_status_master_id");
                            order.statusName = jSONObject3.getString("status_name");
                            // Optional fields default to "No" or an empty string; distributor,
                            // retailer and voucher_type keep Order's own defaults when they are
                            // absent.
                            order.canCancelOrder = jSONObject3.has("can_cancel_order") ? jSONObject3.getString("can_cancel_order") : "No";
                            order.isDefaultStatus = jSONObject3.has("is_default_status") ? jSONObject3.getString("is_default_status") : "No";
                            order.voucherNo = jSONObject3.getString("voucher_no");
                            order.randomString = jSONObject3.getString("random_string");
                            order.voucherOrderType = jSONObject3.optString("voucher_order_type", "");
                            order.statusBgColor = jSONObject3.has("status_bg_color") ? jSONObject3.getString("status_bg_color") : "";
                            order.statusFgColor = jSONObject3.has("status_fg_color") ? jSONObject3.getString("status_fg_color") : "";
                            order.clientName = jSONObject3.has("client_name") ? jSONObject3.getString("client_name") : "";
                            order.sessionName = jSONObject3.has("session_name") ? jSONObject3.getString("session_name") : "";
                            if (jSONObject3.has("distributor")) {
                                order.distributor = jSONObject3.getString("distributor");
                            }

                            if (jSONObject3.has("retailer")) {
                                order.retailer = jSONObject3.getString("retailer");
                            }

                            if (jSONObject3.has("voucher_type")) {
                                order.voucherType = jSONObject3.getString("voucher_type");
                            }

                            order.criNumber = jSONObject3.has("cri_number") ? jSONObject3.getString("cri_number") : "";
                            order.personName = jSONObject3.has("person_name") ? jSONObject3.getString("person_name") : "";
                            JSONArray jSONArray = jSONObject3.getJSONArray("finalize_fields_data");
                            order.fields = new ArrayList<>();

                            // Each finalize_fields_data entry becomes an EnquiryField with a
                            // required key and value; visible_allorder_list is optional.
                            for (int i3 = 0; i3 < jSONArray.length(); i3++) {
                                JSONObject jSONObject4 = jSONArray.getJSONObject(i3);
                                Order.EnquiryField enquiryField = new Order.EnquiryField();
                                if (jSONObject4.has("visible_allorder_list")) {
                                    enquiryField.visibleInAllOrderList = jSONObject4.getString("visible_allorder_list");
                                }

                                enquiryField.key = jSONObject4.getString("key");
                                enquiryField.value = jSONObject4.getString("value");
                                if (jSONObject4.has("retailer")) {
                                    jSONObject4.getString("retailer");
                                }

                                if (jSONObject4.has("distributor")) {
                                    jSONObject4.getString("distributor");
                                }

                                order.fields.add(enquiryField);
                            }

                            // labels and values are index-aligned lists, created empty so the
                            // adapter finds them even when an order has no total.
                            order.labels = new ArrayList<>();
                            order.values = new ArrayList<>();
                            if (jSONObject3.has("total")) {
                                // "total" is read as an object first, falling back to an array check.
                                try {
                                    JSONObject jSONObject5 = jSONObject3.getJSONObject("total");
                                    if (jSONObject5.has("label") && jSONObject5.has("values")) {
                                        // The label array drives the loop, so a values array
                                        // shorter than label throws inside the try, and the pairs
                                        // added before that stay. Example: 3 labels and 2 values
                                        // give two pairs, then the catch below runs.
                                        for (int i4 = 0; i4 < jSONObject5.getJSONArray("label").length(); i4++) {
                                            order.labels.add(jSONObject5.getJSONArray("label").get(i4).toString());
                                            order.values.add(jSONObject5.getJSONArray("values").get(i4).toString());
                                        }
                                    }
                                    System.out.println("The JSON string represents an object.");
                                } catch (JSONException notAnObject) {
                                    // Reached when total is not an object, or when its label or
                                    // values arrays fail part-way through; a total given as an
                                    // array leaves labels and values empty.
                                    try {
                                        jSONObject3.getJSONArray("total");
                                        System.out.println("The JSON string represents an array.");
                                    } catch (JSONException notAnArray) {
                                        System.out.println("The JSON string is neither an object nor an array.");
                                    }
                                }
                            }
                            orders.add(order);
                        }
                    }

                    // The adapter is created on the first successful response and holds the orders
                    // list itself, so later responses only need notifyDataSetChanged.
                    if (orderAdapter == null) {
                        orderAdapter = new OrderListAdapter2(AllorderNewActivity.this, orders);
                        orderList.setAdapter(orderAdapter);
                    } else {
                        orderAdapter.notifyDataSetChanged();
                    }
                    orderAdapter.getItemCount();

                    ArrayList<Order> orders1 = orders;
                    // An empty later page changes no visibility, so rows from earlier pages stay
                    // shown; an empty page 0 swaps to the empty view.
                    if (orders1 != null && orders1.size() > 0) {
                        resultsContainer.setVisibility(View.VISIBLE);
                        orderList.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                    } else if (pageNumber == 0) {
                        resultsContainer.setVisibility(View.GONE);
                        orderList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed page-0 response shows the empty view, while on later pages the
                    // rows already shown stay.
                    if (pageNumber == 0) {
                        resultsContainer.setVisibility(View.GONE);
                        orderList.setVisibility(View.GONE);
                        emptyView.setVisibility(View.VISIBLE);
                    }
                }
                // Cleared after both the parsed path and the failed-parse path, so the scroll
                // listener can request again.
                loading = false;
            }

            @Override
            public void onError(VolleyError volleyError) {
                // A failed later page leaves the rows already loaded on screen. pageNumber is
                // stepped back, so the next scroll request asks for the failed page again.
                if (pageNumber == 0) {
                    // A failed first page hides the list and shows the empty view, leaving
                    // pageNumber at 0.
                    resultsContainer.setVisibility(View.GONE);
                    orderList.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    pageNumber--;
                }
                loading = false;
            }
        });
    }
}
