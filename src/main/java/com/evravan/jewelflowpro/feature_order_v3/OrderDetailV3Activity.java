/*
 * Shows one past order's lines grouped by a server-chosen category, with a weight summary, an
 * optional group-by bar, PDF, edit and re-order actions, and an optional cancel-order dialog.
 * onCreate reads the order identifiers from the Intent, themes the views, builds the group-by
 * picker and calls fetchOrderGroups with the configured default grouping. Each response clears and
 * refills the shared lists, then drives populateGroupBy, setupCartList and updateSummary, or
 * showEmptyState when there are no lines or parsing fails. Picking another grouping discards the
 * adapter and fetches again, so the list and the tablet side panel are rebuilt for the new
 * grouping.
 */
package com.evravan.jewelflowpro.feature_order_v3;

import app.account.callbacks.CategoryClickListener;

import app.ui.UiHelper;
import app.ui.AppConfig;
import app.ui.UserSession;

import app.theme.ToolbarHelper;
import app.theme.ThemeColors;
import app.theme.LoadingDialogManager;

import app.base.BaseActivity;
import app.cart5.OrderSectionAdapter;
import app.cart6.CartGroupFragment;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.ui.binding.OrderDetailV3Binding;

import app.format.NumberFormatter;
import app.totals.CartTotals;
import com.evravan.jewelflowpro.common.models.CartItem;
import model.GroupByItem;
import server.config.ApiConfig;
import order.actions.CloseListener;
import order.actions.DismissListener;
import order.actions.ReorderListener;
import order.actions.CancelReasonSubmitListener;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds the screen state as public fields so that the static helpers below, which take the
 * activity as a parameter, can read and update it.
 */
public class OrderDetailV3Activity extends BaseActivity {

    public OrderDetailV3Binding binding;
    public ToolbarHelper toolbarHelper;
    public String screenTitle;
    public ApiConfig urlConfig;
    public Menu optionsMenu;
    public OrderDetailV3Activity activityContext;
    /**
     * Null means the list needs a new adapter: setupCartList creates one on the next response,
     * otherwise it only refreshes the current one.
     */
    public OrderSectionAdapter cartAdapter;
    public OptionPicker groupByPicker;
    /**
     * Cancel-order flag from the Intent; only the value "yes", in any letter case, shows the
     * bottom toolbar with the cancel button.
     */
    public String canCancelOrder;
    public String orderId;
    public String voucherNo;
    public String voucherType;
    public String retailerName;
    /**
     * Short code of the grouping sent as "type" to the server: first from the cart_group_based_on
     * setting, then from each picker selection.
     */
    public String selectedGroupBy;
    /**
     * Filled in place from "cart_data" on each response; the adapter holds this same list, so
     * clearing and refilling it is what notifyDataSetChanged shows.
     */
    public final ArrayList<CartItem> cartItems = new ArrayList<>();
    public final ArrayList<GroupByItem> groupByItems = new ArrayList<>();
    /**
     * These three lists are cleared on each response and feed only the totals row in
     * updateSummary, which sums them.
     */
    public final ArrayList<Double> itemWeights = new ArrayList<>();
    public final ArrayList<Double> itemAmounts = new ArrayList<>();
    public final ArrayList<Double> itemPercentages = new ArrayList<>();
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = OrderDetailV3Binding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        activityContext = this;
        toolbarHelper = new ToolbarHelper();
        screenTitle = getString(R.string.title_order_details_v3);
        toolbarHelper.setup(activityContext, null, screenTitle);
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
            voucherNo = getIntent().getStringExtra("voucher_no");
            voucherType = getIntent().getStringExtra("voucher_type");
            canCancelOrder = getIntent().getStringExtra("can_cancel_order");
            getIntent().getStringExtra("is_default_status");
            retailerName = getIntent().getStringExtra("retailer");
            // Appends the voucher number to the title; for voucher "1042" the toolbar reads the
            // screen title followed by " - #1042".
            toolbarHelper.setTitle(screenTitle + " - #" + voucherNo);

            // Runs only if onCreateOptionsMenu has already stored a menu; it then tints each icon
            // and hides icon items for inventory_master vouchers.
            if (optionsMenu != null) {
                for (int i = 0; i < optionsMenu.size(); i++) {
                    MenuItem item = optionsMenu.getItem(i);
                    if (item.getIcon() != null) {
                        item.getIcon().setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_ATOP);
                        if(voucherType.equalsIgnoreCase("inventory_master"))
                        {
                            item.setVisible(false);
                        }
                        else {
                            item.setVisible(true);
                        }
                    }
                }
            }
        }
        urlConfig = new ApiConfig(this);
        // Creates the shared UiHelper instance if it is missing before the static UiHelper checks
        // run; the same guard is repeated before later checks.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        // The side container for group details is shown only on tablets; on phones it stays hidden
        // and setupCartList adds no fragment.
        if (UiHelper.isTablet(this)) {
            binding.cartContainer.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));
            binding.cartContainer.setVisibility(View.VISIBLE);
        } else {
            binding.cartContainer.setVisibility(View.GONE);
        }
        binding.summarySection.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));
        binding.summaryBody.setBackgroundColor(ThemeColors.getColor("cart_summary_section_bg_color"));
        binding.summaryLabel1.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.summaryLabel2.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.summaryLabel3.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.summaryLabel4.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.summaryLabel8.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

        // The setting is compared case-insensitively; INVISIBLE hides the material row but keeps
        // its space in the layout.
        if (AppConfig.getInstance().settings.get("show_material_summary_pastorder").equalsIgnoreCase("No")) {
            binding.materialSummaryRow.setVisibility(View.INVISIBLE);
        }

        binding.pieceCountText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.netWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.grossWeightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.retailerNameText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.grandTotalText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.summaryLabel5.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.summaryLabel6.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.summaryLabel7.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.weightText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.amountText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.averageText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));
        binding.groupByContainer.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));
        OptionPicker picker = OptionPicker.create(this);
        picker.itemHeight = 50;
        picker.layoutType = 36665;
        picker.layoutStyle = 36662;
        picker.setItems(new ArrayList<>());
        picker.itemSpacing = 12;
        picker.textMatchMode = true;
        picker.flexboxEnabled = false;
        // Ignores positions beyond the loaded groupings, then drops the adapter so the next
        // response builds a new list. It refetches with the chosen short code, and the loader
        // shown here is dismissed in both fetch callbacks.
        picker.itemClickListener = (position, value) -> {
            if (groupByItems != null && groupByItems.size() > position) {
                LoadingDialogManager.getInstance().showLoader(activityContext);
                cartAdapter = null;
                selectedGroupBy = groupByItems.get(position).shortCode;
                fetchOrderGroups(selectedGroupBy, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
            }
        };
        groupByPicker = picker;
        // The picker starts with no items; populateGroupBy fills it and selects an entry once the
        // first response arrives.
        binding.groupByContainer.addView(picker.buildRecyclerView());
        binding.cartList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activityContext, RecyclerView.VERTICAL, false);
        binding.cartList.setLayoutManager(layoutManager);
        // The first fetch runs with the configured grouping; its callbacks dismiss this loader.
        LoadingDialogManager.getInstance().showLoader(this);
        selectedGroupBy = AppConfig.getInstance().settings.get("cart_group_based_on");
        fetchOrderGroups(selectedGroupBy, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        if (canCancelOrder.equalsIgnoreCase("yes")) {
            binding.bottomToolbar.setVisibility(View.VISIBLE);
            binding.bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
            binding.actionButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
            binding.actionButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            // Each tap inflates a new cancel dialog; on tablets it is 500dp wide rather than full
            // width.
            binding.actionButton.setOnClickListener(v -> {
                View cancelOrder = getLayoutInflater().inflate(R.layout.dialog_cancel_order, null, false);
                AlertDialog.Builder builder = new AlertDialog.Builder(activityContext).setView(cancelOrder);
                builder.create();
                AlertDialog dialog = builder.show();
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                if (UiHelper.isTabletActivity(activityContext)) {
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    dialog.getWindow().setLayout(UiHelper.dpToPx(activityContext, 500), ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                // Pans the window rather than resizing it and keeps the keyboard open, so the
                // focused remarks field can be typed in at once.
                dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                TextView title = ((TextView) cancelOrder.findViewById(R.id.tv_dialog_title));
                ImageView closeBtn = ((ImageView) cancelOrder.findViewById(R.id.btn_toolbar_close));
                Button btnClose = cancelOrder.findViewById(R.id.btn_dialog_close);
                Button btnSubmit = cancelOrder.findViewById(R.id.btn_dialog_submit);
                EditText remarks = ((EditText) cancelOrder.findViewById(R.id.et_remarks));
                remarks.setOnFocusChangeListener(new FocusKeyboardListener(activityContext, remarks));
                remarks.requestFocus();
                title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                closeBtn.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                closeBtn.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
                // Both the toolbar close icon and the Close button dismiss the dialog; Submit
                // passes the remarks field to the listener, which reads the cancel reason from it.
                closeBtn.setOnClickListener(new DismissListener(dialog));
                btnClose.setOnClickListener(new CloseListener(dialog));
                btnSubmit.setOnClickListener(new CancelReasonSubmitListener(activityContext, remarks));
            });
        } else {
            binding.bottomToolbar.setVisibility(View.GONE);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        optionsMenu = menu;
        if(!voucherType.equalsIgnoreCase("inventory_master")) {
            getMenuInflater().inflate(R.menu.tool_bar_order_details, menu);
            menu.findItem(R.id.menu_item_edit).setVisible(true);
            menu.findItem(R.id.menu_item_view_pdf).setVisible(true);
            int navBarFgColor = ThemeColors.getColor("nav_bar_foreground_color");
            for (int i = 0; i < menu.size(); i++) {
                MenuItem item = menu.getItem(i);
                if (item.getIcon() != null) {
                    item.getIcon().setColorFilter(navBarFgColor, PorterDuff.Mode.SRC_ATOP);
                }
            }
            menu.findItem(R.id.menu_item_re_order).setVisible(false);
        }
            return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_item_view_pdf) {
            // Builds the PDF address from the configured base URL and API path, adding the order
            // id and company code as query parameters, and hands it to whichever app handles
            // ACTION_VIEW for that URL.
            Uri pdfUrl = Uri.parse(urlConfig.baseUrl + urlConfig.apiPath + "Orders/order_pdf?order_id=" + orderId + "&company_code=" + CompanyCodeProvider.getCompanyCode());
            startActivity(new Intent(Intent.ACTION_VIEW, pdfUrl));

        }
        else if (id == R.id.menu_item_edit){
            // Opens the finalize screen for this order so it can be edited.
            FinalizeOrderActivity.launchFromOrders(this,orderId);
        }else if (id == R.id.menu_item_re_order) {
            // Posts the user, voucher and company to Cart/reorder; ReorderListener handles the
            // reply.
            String reorderUrl = urlConfig.baseUrl + urlConfig.apiPath + "Cart/reorder";
            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserSession.prefs.getUserId());
            params.put("voucher_id", orderId);
            params.put("company_code", CompanyCodeProvider.getCompanyCode());
            ApiClient.request(this, reorderUrl, params, true, "Matrix", "cart/reorder", new ReorderListener(this));
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Used for zero lines, a parse failure or a network error. It hides the summary, the group-by
     * bar and the list, and leaves the tablet side container as it was.
     */
    public static void showEmptyState(OrderDetailV3Activity activity) {
        activity.binding.summarySection.setVisibility(View.GONE);
        activity.binding.groupByContainer.setVisibility(View.GONE);
        activity.binding.cartList.setVisibility(View.GONE);
        activity.binding.emptyState.setVisibility(View.VISIBLE);
    }

    /**
     * Precondition: cartItems must be non-empty, because on tablets the first line is read without
     * a check; fetchOrderGroups calls this only after confirming lines exist.
     */
    public static void setupCartList(OrderDetailV3Activity activity) {
        // First call after a fetch, or after a new grouping is picked, creates and attaches an
        // adapter over the shared cartItems list; later calls only refresh the existing one.
        if (activity.cartAdapter == null) {
            ArrayList<CartItem> items = activity.cartItems;
            CategoryClickListener clickListener = new CategoryClickListener(activity, 16);
            OrderSectionAdapter adapter = new OrderSectionAdapter();
            adapter.activity = activity;
            adapter.items = items;
            adapter.listener = clickListener;
            activity.cartAdapter = adapter;
            activity.binding.cartList.setAdapter(adapter);

            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            // On tablets the first group starts highlighted through selectedCode, and its details
            // load into the side container by replacing any fragment already there.
            if (UiHelper.isTablet(activity)) {
                CartItem firstItem = items.get(0);
                OrderSectionAdapter currentAdapter = activity.cartAdapter;
                currentAdapter.selectedCode = firstItem.labourType;
                currentAdapter.notifyDataSetChanged();
                CartGroupFragment fragment = CartGroupFragment.newInstance(firstItem.labourTypeName, firstItem.labourType, activity.selectedGroupBy, activity.orderId);
                FragmentManager fragmentManager = activity.getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.replace(R.id.cartContainer, fragment, null);
                transaction.commit();
            }
        } else {
            activity.cartAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows the bar only when the server sent groupings. The selected index starts at 0, and a
     * later is_selected "1" overrides an earlier one, so for flags "0","1","1" entry 2 is
     * selected.
     */
    public static void populateGroupBy(OrderDetailV3Activity activity) {
        if (activity.groupByItems != null && activity.groupByItems.size() > 0) {
            activity.binding.groupByContainer.setVisibility(View.VISIBLE);
            ArrayList<String> optionLabels = new ArrayList<>();
            int selectedIndex = 0;
            for (int i = 0; i < activity.groupByItems.size(); i++) {
                GroupByItem item = activity.groupByItems.get(i);
                optionLabels.add(item.caption);
                if (item.isSelected.equalsIgnoreCase("1")) {
                    selectedIndex = i;
                }
            }
            activity.groupByPicker.updateItems(optionLabels);
            activity.groupByPicker.selectIndex(selectedIndex);
        } else {
            activity.binding.groupByContainer.setVisibility(View.GONE);
        }
    }

    /**
     * POSTs the company, user, grouping code and order id to Orders/FetchOrderListGroupedData. The
     * callbacks run on the activity and rebuild its lists and views, and every outcome ends by
     * dismissing the loader.
     */
    public final void fetchOrderGroups(String groupByCode, String userId) {
        String url = urlConfig.baseUrl + urlConfig.apiPath + "Orders/FetchOrderListGroupedData";
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", userId);
        params.put("type", groupByCode);
        params.put("voucher_id", orderId);
        ApiClient.request(activityContext, url, params, 200000, Request.Method.POST, true, OrderDetailV3Activity.class.getSimpleName(), "Orders/FetchOrderListGroupedData", new ApiClient.ApiCallback() {

            @Override
            public void onStart() {
                // loading indicator is shown externally; no-op here
            }

            @Override
            public void onSuccess(String response) {
                try {
                    // Clears every shared list first, so switching groupings replaces the old
                    // lines instead of appending to them.
                    cartItems.clear();
                    groupByItems.clear();
                    itemWeights.clear();
                    itemAmounts.clear();
                    itemPercentages.clear();
                    double totalGrossWeight = 0;
                    double totalNetWeight = 0;
                    int totalPieces = 0;
                    if (new JSONObject(response).has("group_by")) {
                        JSONArray groupArray = new JSONObject(response).getJSONArray("group_by");
                        for (int i = 0; i < groupArray.length(); i++) {
                            JSONObject obj = groupArray.getJSONObject(i);
                            GroupByItem gb = new GroupByItem();
                            gb.caption = obj.getString("caption");
                            gb.shortCode = obj.getString("short_code");
                            gb.isSelected = obj.getString("is_selected");
                            groupByItems.add(gb);
                        }
                    }
                    // Runs before cart data is read, so the group-by bar is updated even when
                    // "cart_data" is missing.
                    populateGroupBy(OrderDetailV3Activity.this);
                    if (new JSONObject(response).has("cart_data")) {
                        JSONArray cartArray = new JSONObject(response).getJSONArray("cart_data");
                        for (int i = 0; i < cartArray.length(); i++) {
                            JSONObject obj = cartArray.getJSONObject(i);
                            CartItem item = new CartItem();
                            // Any missing key throws a JSONException; the outer catch then shows
                            // the empty state, even if some lines were already added.
                            item.labourType = obj.getString("labour_type");
                            item.grossWeight = obj.getString("total_gross_wt");
                            item.netWeight = obj.getString("total_net_wt");
                            obj.getString("total_fine_wt");
                            item.diamondWeight = obj.getString("total_diamond_wt");
                            item.quantity = obj.getString("total_quantity");
                            item.labourTypeName = obj.getString("labour_type_name");
                            obj.getString("cart_count");
                            item.wastage = obj.getString("wastage");
                            cartItems.add(item);
                        }
                    }
                    if (cartItems.size() == 0) {
                        OrderDetailV3Activity.showEmptyState(OrderDetailV3Activity.this);
                    } else {
                        // Each line is summed in its own try, so a bad value stops only that
                        // line's additions; fields parsed before the failure still count. Gross
                        // weights "2.5" and "1.5" give 4.0.
                        for (CartItem cItem : cartItems) {
                            try {
                                totalGrossWeight += Double.parseDouble(cItem.grossWeight);
                                totalNetWeight += Double.parseDouble(cItem.netWeight);
                                totalPieces += Integer.parseInt(cItem.quantity);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        binding.summarySection.setVisibility(View.VISIBLE);
                        binding.cartList.setVisibility(View.VISIBLE);
                        binding.emptyState.setVisibility(View.GONE);
                        // The list is built before the summary, and any exception from either,
                        // such as a bad diamond weight, lands in the outer catch and shows the
                        // empty state.
                        OrderDetailV3Activity.setupCartList(OrderDetailV3Activity.this);
                        OrderDetailV3Activity.updateSummary(OrderDetailV3Activity.this, totalGrossWeight, totalNetWeight, totalPieces);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    OrderDetailV3Activity.showEmptyState(OrderDetailV3Activity.this);
                }
                // Placed after the try/catch so the loader closes whether parsing succeeded or
                // failed.
                LoadingDialogManager.getInstance().dismiss(OrderDetailV3Activity.this);
            }

            @Override
            public void onError(VolleyError error) {
                OrderDetailV3Activity.showEmptyState(OrderDetailV3Activity.this);
                LoadingDialogManager.getInstance().dismiss(OrderDetailV3Activity.this);
            }
        });
    }

    /**
     * Fills the summary panel from the totals computed in onSuccess plus sums over the activity's
     * lists. One TextView variable is reused for each field in turn.
     */
    public static void updateSummary(OrderDetailV3Activity activity, double grossWeight, double netWeight, int totalPieces) {
        TextView retailerNameText;
        // The retailer row is shown only for a non-empty name; for an empty name it keeps its
        // layout visibility.
        if (!activity.retailerName.equalsIgnoreCase("")) {
            activity.binding.retailerRow.setVisibility(View.VISIBLE);
            retailerNameText = activity.binding.retailerNameText;
            retailerNameText.setText(activity.retailerName);
        }
        retailerNameText = activity.binding.grossWeightText;
        // Decimal places for each weight come from the settings strings; gross and net are shown
        // in gms, diamond weight in cts.
        String gwtDecimalCount = AppConfig.getInstance().settings.get("gwt_decimal_count");
        retailerNameText.setText(NumberFormatter.format(gwtDecimalCount, grossWeight) + " gms");
        retailerNameText = activity.binding.netWeightText;
        String nwtDecimalCount = AppConfig.getInstance().settings.get("nwt_decimal_count");
        retailerNameText.setText(NumberFormatter.format(nwtDecimalCount, netWeight) + " gms");
        retailerNameText = activity.binding.materialWeightText;
        double totalDiamondWeight = 0;
        for (CartItem item : activity.cartItems) {
            // Each diamond weight is trimmed with CartTotals and then parsed. "0.25" and "0.5"
            // total 0.75. A value that cannot be parsed throws to the caller.
            double dmdWeight = Double.parseDouble(CartTotals.trim(item.diamondWeight));
            totalDiamondWeight += dmdWeight;
        }
        String materialDecimalCount = AppConfig.getInstance().settings.get("material_decimal_count");
        retailerNameText.setText(NumberFormatter.format(materialDecimalCount, totalDiamondWeight) + " cts");
        retailerNameText = activity.binding.pieceCountText;
        retailerNameText.setText(totalPieces + "");
        TextView weightLabel, amountLabel, avgLabel;
        double weightTotal = 0;
        for (Double d : activity.itemWeights) {
            weightTotal += d;
        }
        double amountTotal = 0;
        for (Double d : activity.itemAmounts) {
            amountTotal += d;
        }
        double percentageTotal = 0;
        for (Double d : activity.itemPercentages) {
            percentageTotal += d;
        }
        // The average percentage is the plain mean, with 0 for an empty list to avoid dividing by
        // zero; percentages 10 and 20 give 30 / 2 = 15.
        double percentageAvg = activity.itemPercentages.isEmpty() ? 0 : percentageTotal / activity.itemPercentages.size();
        weightLabel = activity.binding.weightText;
        // Totals use fixed precision: weight with 3 decimals, amount with 0 after the rupee sign,
        // and the average with 2.
        weightLabel.setText(NumberFormatter.format("3", weightTotal) + " gms");
        amountLabel = activity.binding.amountText;
        amountLabel.setText("\u20b9 " + NumberFormatter.format("0", amountTotal));
        avgLabel = activity.binding.averageText;
        avgLabel.setText(NumberFormatter.format("2", percentageAvg));
    }
}
