/*
 * Shows the signed-in user's orders as a paged, searchable grid with two date tabs and a filter
 * picker. onCreate applies theme colors to the tabs and list. When a network connection is found,
 * it calls fetchOrderCount, and a nonzero count leads to fetchOrders. fetchOrders parses each JSON
 * order into an Order, appends it to allOrders, and binds or refreshes the OrderListAdapter. The
 * scroll listener loads more pages by raising pageIndex while totalOrderCount exceeds
 * loadedItemCount, with isLoading preventing overlapping page requests. dateTabIndex and pageIndex
 * are shared request parameters, so they must be set before either fetch is called; a tab switch
 * resets both and empties allOrders.
 */
package com.evravan.jewelflowpro.feature_order;

import app.adapter2.OrderListAdapter;
import server.config.ApiConfig;
import network.NetworkChecker;
import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.diamond.GridSpacingDecoration;
import app.work.Logger;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.AlertDialogHelper;
import app.ui.UiHelper;
import app.ui.UserSession;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Order;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity holds all list, paging and tab state in public fields that the callbacks below read
 * and change.
 */
public class AllOrders extends BaseActivity {
    /**
     * Text color for whichever tab is not selected; it is set to black in onCreate and applied
     * each time a tab loses selection.
     */
    public int inactiveTextColor;
    public Button firstTabButton;
    public Button secondTabButton;
    public LinearLayout emptyStateLayout;
    public RelativeLayout listContainer;
    public RecyclerView ordersRecyclerView;

    public OrderListAdapter ordersAdapter;
    /**
     * Zero-based page number sent as "page". Zero also marks a fresh list: fetchOrders clears the
     * lists on page 0, and only page 0 falls back to the empty-state view.
     */
    public int pageIndex = 0;
    /**
     * Number of orders asked for per page, sent as "page_size" with every fetchOrders call.
     */
    public final int pageSize = 20;
    public EditText searchEditText;
    /**
     * Master list of every loaded page. It is final, so tab switches and page-0 replies empty it
     * in place with clear() instead of replacing it.
     */
    public final ArrayList<Order> allOrders = new ArrayList<>();
    /**
     * Holds the current search matches. The text watcher rebuilds it, and fetchOrders appends
     * newly loaded orders that match the search text.
     */
    public ArrayList<Order> filteredOrders = new ArrayList<>();
    public ImageView searchClearIcon;
    public GridLayoutManager layoutManager;
    /**
     * "0" for the first tab and "1" for the second. Both requests send it as date_tab_index, and
     * fetchOrders captures it so that replies for a tab no longer selected are dropped.
     */
    public String dateTabIndex = "0";
    /**
     * True while a scroll-triggered page request is in flight; the scroll listener sends nothing
     * while it is set.
     */
    public boolean isLoading = false;
    /**
     * Server-side total from get_order_count; paging continues only while it exceeds
     * loadedItemCount.
     */
    public int totalOrderCount;
    public ApiConfig apiConfig;
    public LinearLayout filterContainer;
    /**
     * Equal to allOrders.size() after each page is parsed; compared with totalOrderCount to decide
     * whether another page exists.
     */
    public int loadedItemCount;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order);
        inactiveTextColor = Color.BLACK;
        if (getIntent() != null && getIntent().hasExtra("mode")) {
            String mode = getIntent().getStringExtra("mode");
        }

        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, "All Orders");


        // The tab_left_bg drawable must be a LayerDrawable, or this cast throws; its divider_shape
        // layer is recolored to the nav bar background.
        GradientDrawable shape = (GradientDrawable) ((LayerDrawable)
                ContextCompat.getDrawable(this, R.drawable.tab_left_bg))
                .findDrawableByLayerId(R.id.divider_shape);

        shape.setColor(Color.BLACK);
        shape.setColor(ThemeColors.getColor("nav_bar_bg_color"));

        LinearLayout containerLayout = findViewById(R.id.containerLayout);

        containerLayout.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"));

        firstTabButton = findViewById(R.id.tabLayout);
        // The first tab starts selected, so it gets the layered background that draws an
        // underline, plus the foreground text color.
        firstTabButton.setBackground(createTabBackground(ThemeColors.getColor("nav_bar_foreground_color"),ThemeColors.getColor("nav_bar_bg_color")));

        firstTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        secondTabButton = findViewById(R.id.tabLayout1);
        secondTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        secondTabButton.setTextColor(inactiveTextColor);

        listContainer = findViewById(R.id.list);
        searchEditText = findViewById(R.id.searchFilter);
        searchClearIcon = findViewById(R.id.clearIcon);

        // allOrders has no entries yet at this point, so the list container starts hidden until
        // fetchOrders shows it.
        if (allOrders != null && !allOrders.isEmpty()) {
            listContainer.setVisibility(View.VISIBLE);

        } else {
            listContainer.setVisibility(View.GONE);

        }

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Matching is a substring test of each order id against the trimmed, lower-cased
                // query. For example, typing " 12 " keeps ids 12, 120 and 312.
                if (s.length() > 0) {
                    searchClearIcon.setVisibility(View.VISIBLE);
                    String mobileNumber = s.toString().trim().toLowerCase();

                    filteredOrders.clear();
                    searchClearIcon.setVisibility(View.VISIBLE);
                    filteredOrders = new ArrayList<>();
                    for (int i = 0; i < allOrders.size(); i++) {
                        if (allOrders.get(i).getId().contains(mobileNumber)) {
                            filteredOrders.add(allOrders.get(i));
                        }
                    }

                    // When nothing matches, an adapter over the empty result is set.
                    if (filteredOrders != null) {
                        ordersAdapter = new OrderListAdapter(AllOrders.this, filteredOrders);
                        ordersRecyclerView.setAdapter(ordersAdapter);
                        ordersAdapter.notifyDataSetChanged();
                    }
                } else {
                    // When the query is empty, the adapter is rebuilt over allOrders, so every
                    // loaded order shows again and the clear icon hides.
                    filteredOrders.clear();
                    searchClearIcon.setVisibility(View.GONE);
                    ordersAdapter = new OrderListAdapter(AllOrders.this, allOrders);
                    ordersRecyclerView.setAdapter(ordersAdapter);
                    ordersAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        searchClearIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Setting empty text fires onTextChanged with length 0, which takes the branch
                // that restores the full list.
                searchEditText.setText("");
            }
        });

        emptyStateLayout = findViewById(R.id.emptyStateLayout);
        ImageView plusIcon = findViewById(R.id.ivPlus);

        ordersRecyclerView = findViewById(R.id.ordersListView);
        ordersRecyclerView.setBackgroundColor(ThemeColors.getColor("all_order_bg_color"));
        ordersRecyclerView.setHasFixedSize(true);

        // UiHelper.cachedInstance is created on first use, both here and in createTabBackground,
        // before isTablet is called on it.
        if (UiHelper.cachedInstance == null) UiHelper.cachedInstance = new UiHelper();

        // Tablets get a three-column grid and phones a single column. The spacing decoration is
        // added once per activity instance.
        if (UiHelper.cachedInstance.isTablet(this)) {
            layoutManager = new GridLayoutManager(this, 3);
            ordersRecyclerView.addItemDecoration(new GridSpacingDecoration(4, 2));

        } else {
            layoutManager = new GridLayoutManager(this, 1);
            ordersRecyclerView.addItemDecoration(new GridSpacingDecoration(4, 1));

        }
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        ordersRecyclerView.setLayoutManager(layoutManager);
        apiConfig = new ApiConfig(AllOrders.this);
        NetworkChecker checker = new NetworkChecker(this);
        checker.isConnected();
        // Without a connection, only the error dialog is shown and no count request is made. The
        // tabs and picker can still start fetches later.
        if (!checker.isConnected()) {
            runOnUiThread(() -> AlertDialogHelper.getInstance().showErrorDialog(AllOrders.this, "Internet Connection", "You don't have internet connection"));
        } else {
            dateTabIndex = "0";
            String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
            fetchOrderCount(userId);
        }

        // Tab 1 click
        firstTabButton.setOnClickListener(v -> {
            // Emptying allOrders and notifying the adapter clears the grid at once. pageIndex 0
            // then makes the next fetchOrders start a fresh list for this tab.
            dateTabIndex = "0";
            allOrders.clear();
            if (ordersAdapter != null) {
                ordersAdapter.notifyDataSetChanged();
            }
            pageIndex = 0;
            firstTabButton.setBackground(createTabBackground(ThemeColors.getColor("nav_bar_foreground_color"), ThemeColors.getColor("nav_bar_bg_color")));
            firstTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            // setBackground(null) removes the layered underline before the plain nav bar color is
            // applied, so the tab looks unselected.
            secondTabButton.setBackground(null);
            secondTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            secondTabButton.setTextColor(inactiveTextColor);
            fetchOrderCount(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));

        });

        // Tab 2 click
        secondTabButton.setOnClickListener(v -> {
            // Mirrors the first tab's handler with date index "1"; swapping the backgrounds and
            // text colors moves the underline to this tab.
            dateTabIndex = "1";
            allOrders.clear();
            if (ordersAdapter != null) {
                ordersAdapter.notifyDataSetChanged();
            }
            pageIndex = 0;
            secondTabButton.setBackground(createTabBackground(ThemeColors.getColor("nav_bar_foreground_color"), ThemeColors.getColor("nav_bar_bg_color")));
            secondTabButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            firstTabButton.setBackground(null);
            firstTabButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            firstTabButton.setTextColor(inactiveTextColor);
            fetchOrderCount(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));

        });


        ordersRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {





            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Counts come from the grid's layout manager, so on tablets a position counts
                // single cells, not rows of three.
                int totalItemCount = layoutManager.getItemCount();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                // This is true once the last visible position is within three of the end. For
                // example, with 20 items loaded, reaching position 17 passes because 17 + 3 >= 20.
                boolean isLastItemVisible = (lastVisible + 3 >= totalItemCount);

                Logger.log("response", "totalItemCount " + totalItemCount);
                Logger.log("response", "lastVisible " + lastVisible);
                Logger.log("response", "lastVisible " + isLastItemVisible);
                Logger.log("response", "lastVisible " + (totalOrderCount > loadedItemCount));
                Logger.log("response", "lastVisible " + isLoading);
                Logger.log("response", "lastVisible " + (totalItemCount > 0 && isLastItemVisible));

                // A new page is requested only if the server reports more orders than are loaded,
                // the list is not empty, the end is near, and no page request is in flight.
                if (totalOrderCount > loadedItemCount && totalItemCount > 0 && isLastItemVisible && !isLoading ) {
                    // Set before the request so that repeated scroll events do not send duplicate
                    // page requests. It is cleared when a JSON array arrives or the request fails.
                    isLoading = true;

                    // Load more data
                    pageIndex++;
                    fetchOrders(UserSession.prefs.getUserId());
                }
            }
        });
        filterContainer = findViewById(R.id.filterTabLayout);
        List<String> stringList = new ArrayList<>();
        stringList.add("Last 30 Days");
        stringList.add("Past Enquiries");
        stringList.add("Design Based");
        stringList.add("Inventory Based");

        // The picker's texts, layout codes and spacing are set before buildRecyclerView, which is
        // called at the end of onCreate.
        OptionPicker picker = OptionPicker.create(this);
        picker.setItemHeight(50);
        picker.layoutType = 36665;
        picker.layoutStyle = 36662;
        picker.setItems(new ArrayList<>(stringList));
        picker.itemSpacing = 12;
        picker.textMatchMode = true;
        picker.setSelectedText("Last 30 Days");
        picker.flexboxEnabled = false;
        // Choosing any item resets paging to page 0 and asks for the count again. allOrders is not
        // cleared here; fetchOrders replaces it when the page-0 reply arrives.
        picker.setItemClickListener((position, item) -> {
            String userId1 = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
            pageIndex = 0;
            fetchOrderCount(userId1);

        });

        // The picker builds its own RecyclerView, which becomes the content of filterContainer.
        filterContainer.addView(picker.buildRecyclerView());



    }
    /**
     * Requests the order count for this user, the current date tab and the company code. On
     * success it stores the count in totalOrderCount and, when the count is not "0", loads the
     * current pageIndex.
     */
    public void fetchOrderCount(String user_id) {
        String url = apiConfig.baseUrl + apiConfig.apiPath + "Orders/get_order_count";
        HashMap<String, String> postData = new HashMap<>();
        postData.put("user_id", user_id);
        postData.put("date_tab_index", dateTabIndex);
        postData.put("company_code", CompanyCodeProvider.getCompanyCode());


        ApiClient.request(this, url, postData, true, "AllOrder", "get_order_count", new ApiClient.ApiCallback() {
            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject responseObj = new JSONObject(response);
                    String count = responseObj.getString("count");
                    Logger.log("response", "response--count " + count);
                    // The count arrives as a string and is parsed here. The zero test below
                    // compares the original text, not the parsed number.
                    totalOrderCount = Integer.parseInt(count);

                    // A zero count skips fetchOrders entirely and shows the empty-state view.
                    if (!count.equalsIgnoreCase("0")){
                        fetchOrders(UserSession.prefs.getUserId());
                    } else {
                        listContainer.setVisibility(View.GONE);
                        ordersRecyclerView.setVisibility(View.GONE);
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A failed count request leaves the screen as it was.
            @Override
            public void onError(VolleyError error) {
            }
            @Override public void onStart() {
            }
        });
    }

    /**
     * Requests one page of orders for pageIndex and the current tab. It then parses the reply into
     * Order objects, appends them to allOrders and updates the adapter and the visible views.
     */
    public void fetchOrders(String userId) {
        String url = apiConfig.baseUrl + apiConfig.apiPath + "Orders";
        HashMap<String, String> postData = new HashMap<>();
        postData.put("user_id", userId);
        postData.put("date_tab_index", dateTabIndex);
        postData.put("page", String.valueOf(pageIndex));
        postData.put("page_size", String.valueOf(pageSize));
        // The tab is captured when the request is sent. If the user has switched tabs before the
        // reply arrives, the check in onSuccess drops the reply.
        final String requestTab = dateTabIndex;
        postData.put("company_code", CompanyCodeProvider.getCompanyCode());


        ApiClient.request(this, url, postData, true, "AllOrder", "Orders", new ApiClient.ApiCallback() {

            @Override
            public void onSuccess(String response) {
                try {


                    // isLoading is cleared even for a dropped reply, so scrolling on the new tab
                    // is not blocked.
                    if (!requestTab.equals(dateTabIndex)) {
                        isLoading = false;
                        return;
                    }
                    JSONArray responseArray = new JSONArray(response);
                    // Page 0 starts a new list. Clearing here, when the reply arrives, also covers
                    // picker reloads, which do not empty allOrders themselves.
                    if (pageIndex == 0) {
                        allOrders.clear();
                        filteredOrders.clear();
                    }
                    // This is cleared once the body has parsed as an array and before the orders
                    // are read, so a failure on a single order still leaves paging unblocked.
                    isLoading = false;
                    for (int i = 0; i < responseArray.length(); i++) {

                        JSONObject order = responseArray.getJSONObject(i);
                        Order orderObj = new Order();
                        // getString and getJSONObject throw JSONException when id, voucher_no,
                        // random_string, order_date, product_count, client_id,
                        // finalize_fields_data or total is absent. That stops the page at that
                        // order, and orders added before it stay in allOrders.
                        orderObj.setId(order.getString("id"));
                        orderObj.setVoucherNo(order.getString("voucher_no"));
                        orderObj.setRandomString(order.getString("random_string"));
                        orderObj.setOrderDate(order.getString("order_date"));
                        orderObj.setOrderUrl(order.optString("order_url"));
                        String productCount=order.getString("product_count");
                        String clientId = order.getString("client_id");
                        boolean hasCanCancelOrder = order.has("can_cancel_order");

                         // Missing optional fields get defaults: "No" for the cancel and
                         // default-status flags, and an empty string for client and seller names.
                         orderObj.setCanCancelOrder(hasCanCancelOrder?order.getString("can_cancel_order"):"No");
                        boolean hasIsDefaultStatus = order.has("is_default_status") ;

                        orderObj.setIsDefaultStatus(hasIsDefaultStatus?order.getString("is_default_status"):"No");
                        boolean hasClientName = order.has("client_name") ;
                        orderObj.setCustomerName(hasClientName?order.getString("client_name"):"");

                        boolean hasSessionName = order.has("session_name");
                        orderObj.setSellerName(hasSessionName?order.getString("session_name"):"");                        // Optional fields
                        if (order.has("distributor")) {
                            orderObj.setDistributor(order.getString("distributor"));
                        }
                        if (order.has("retailer")) {
                            orderObj.setRetailer(order.getString("retailer"));
                        }
                        if (order.has("voucher_type")) {
                            orderObj.setVoucherType(order.getString("voucher_type"));
                        }

                        // Each finalize_fields_data entry becomes an EnquiryField that holds only
                        // its key and value.
                        JSONArray fieldsDataArray = order.getJSONArray("finalize_fields_data");
                        ArrayList<Order.EnquiryField> fields = new ArrayList<>();
                        for (int j = 0; j < fieldsDataArray.length(); j++) {
                            JSONObject field = fieldsDataArray.getJSONObject(j);
                            Order.EnquiryField enquiryField = new Order.EnquiryField();
                            enquiryField.setKey(field.getString("key"));
                            enquiryField.setValue(field.getString("value"));

                            if (field.has("retailer")) {
                                String retailer = field.getString("retailer");
                            }
                            if (field.has("distributor")) {
                                String distributorNo = field.getString("distributor");
                            }

                            fields.add(enquiryField);
                        }


                        orderObj.setFinalizeFieldsData(fields);

                        // Fresh label and value lists are set on every order, so an order without
                        // label or values keeps empty lists.
                        orderObj.setTaxLabels(new ArrayList<>());
                        orderObj.setTaxValues(new ArrayList<>());
                        JSONObject total = order.getJSONObject("total");
                        if (order.has("total") && total.has("label") && total.has("values")) {
                            // Labels and values are read in parallel by index over the label
                            // array's length. For example, labels [GST, Total] with values [30,
                            // 1030] give two pairs. A values array shorter than labels throws
                            // JSONException.
                            for (int k = 0; k < total.getJSONArray("label").length(); k++) {
                                orderObj.getTaxLabels().add(total.getJSONArray("label").get(k).toString());
                                orderObj.getTaxValues().add(total.getJSONArray("values").get(k).toString());
                            }
                        }

                        allOrders.add(orderObj);
                        // A new order joins filteredOrders only while search text is present and
                        // its id contains the trimmed, lower-cased text, the same rule the text
                        // watcher uses.
                        if (searchEditText.length() > 0 && orderObj.getId().contains(searchEditText.getText().toString().trim().toLowerCase())) {
                            filteredOrders.add(orderObj);
                        }


                    }

                    // The adapter is created over allOrders only if none exists yet; otherwise it
                    // is just notified of the changed list.
                    if (ordersAdapter == null) {
                        ordersAdapter = new OrderListAdapter(AllOrders.this, allOrders);
                        ordersRecyclerView.setAdapter(ordersAdapter);
                    } else {
                        ordersAdapter.notifyDataSetChanged();
                    }

                    // Number of orders loaded so far
                    loadedItemCount =allOrders.size();
                    // An empty result shows the empty-state view only on page 0; an empty later
                    // page leaves the rows already shown in place.
                    if (allOrders != null && !allOrders.isEmpty()) {
                        listContainer.setVisibility(View.VISIBLE);
                        ordersRecyclerView.setVisibility(View.VISIBLE);
                        emptyStateLayout.setVisibility(View.GONE);

                    } else {
                        if (pageIndex == 0) {
                            listContainer.setVisibility(View.GONE);
                            ordersRecyclerView.setVisibility(View.GONE);
                            emptyStateLayout.setVisibility(View.VISIBLE);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure, only page 0 switches to the empty-state view; later
                    // pages keep what is already shown.
                    if (pageIndex == 0) {
                        listContainer.setVisibility(View.GONE);
                        ordersRecyclerView.setVisibility(View.GONE);
                        emptyStateLayout.setVisibility(View.VISIBLE);
                    }


                }
            }

            @Override
            public void onError(VolleyError error) {
                // Clearing isLoading lets a later scroll send another request. A failed first page
                // shows the empty state instead of an empty grid.
                isLoading = false;
                if (pageIndex == 0) {
                    listContainer.setVisibility(View.GONE);
                    ordersRecyclerView.setVisibility(View.GONE);
                    emptyStateLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onStart() {
            }
        });

    }

    /**
     * Builds the selected-tab background. Layer 0 fills with the selected color, and layer 1 draws
     * the unselected color inset from the bottom, so a strip of the selected color shows below it
     * as an underline. The strip is 8 px tall on tablets and 15 px on phones.
     */
    public LayerDrawable createTabBackground(int selected, int unselected) {
        // Create base layers
        ColorDrawable selectedDrawable = new ColorDrawable(selected);

        ColorDrawable dividerDrawable = new ColorDrawable(unselected);

        // Combine layers
        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                selectedDrawable,
                dividerDrawable
        });

        layerDrawable.setLayerInset(0, 0, 0, 0, 0);
        if (UiHelper.cachedInstance == null) UiHelper.cachedInstance = new UiHelper();

        if (UiHelper.cachedInstance.isTablet(AllOrders.this)) {
            layerDrawable.setLayerInset(1, 0, 0, 0, 8); // Divider layer (adjusted position)
        } else {
            layerDrawable.setLayerInset(1, 0, 0, 0, 15); // Divider layer (adjusted position)
        }
        return layerDrawable;
    }

}
