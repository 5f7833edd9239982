/*
 * onCreate copies the order's intent extras into fields, titles the toolbar, shows the cancel
 * toolbar only for a "yes" flag, then creates ApiConfig and requests Orders/order_detail.
 * OrderDetailLoadCallback is built with the activity itself. The static accessors let code holding
 * the activity replace the item, label and extra lists and the adapter. The cancel dialog is built
 * anew on each tap. It hands its reason field, not the text in it, to CancelOrderV1Click, so the
 * reason is read only when that button is pressed.
 */
package com.evravan.jewelflowpro.feature_order;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;

import java.util.ArrayList;
import java.util.HashMap;

import app.adapter2.ProductDetailAdapter;
import app.base.BaseActivity;
import app.handlers.AlertDismissClickB;
import app.handlers.CancelOrderV1Click;
import app.handlers.OrderDetailLoadCallback;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.UserSession;
import server.config.ApiConfig;

/**
 * First version of the order detail screen (used when the "cart_style" setting is not "1"):
 * lists the order's items with ProductDetailAdapter and, when the order may be cancelled, offers
 * a cancel button that asks for a reason. OrderDetailLoadCallback fills the list from the server.
 */
public class OrderDetailV1Activity extends BaseActivity {
    public static final int DEFAULT_STATE = 0;

    public RecyclerView recyclerView;
    public TextView titleText;
    /**
     * These start as empty lists; the static setters assign the given reference, so the caller and
     * this activity then share the same list object.
     */
    public ArrayList<CartItem> orderItems = new ArrayList<>();
    public ArrayList<String> labels = new ArrayList<>();
    public ArrayList<String> extras = new ArrayList<>();
    public ProductDetailAdapter orderAdapter;
    public ApiConfig apiConfig;
    public Activity currentActivity;
    /**
     * All null until onCreate, and any of them stays null when the intent lacks that extra.
     */
    public String orderId, voucherNo, voucherType, canCancelOrder, orderUrl, retailerName;

    public static void setOrderItems(OrderDetailV1Activity activity, ArrayList<CartItem> items) {
        activity.orderItems = items;
    }

    public static void setLabels(OrderDetailV1Activity activity, ArrayList<String> labels) {
        activity.labels = labels;
    }

    public static void setExtras(OrderDetailV1Activity activity, ArrayList<String> extras) {
        activity.extras = extras;
    }

    public static void setOrderAdapter(OrderDetailV1Activity activity, ProductDetailAdapter adapter) {
        activity.orderAdapter = adapter;
    }

    public static ProductDetailAdapter getOrderAdapter(OrderDetailV1Activity activity) {
        return activity.orderAdapter;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_v1);
        currentActivity = this;
        // Without an intent every extra field keeps its null, which the title and cancel checks
        // below allow for.
        if (getIntent() != null) {
            orderId = getIntent().getStringExtra("order_id");
            voucherNo = getIntent().getStringExtra("voucher_no");
            voucherType = getIntent().getStringExtra("voucher_type");
            canCancelOrder = getIntent().getStringExtra("can_cancel_order");
            orderUrl = getIntent().getStringExtra("order_url");
            retailerName = getIntent().getStringExtra("retailer");
        }
        // Falls back to the string resource title when voucher_no is missing or empty; for
        // example, an extra of "" gives the generic title.
        String title = voucherNo != null && !voucherNo.isEmpty() ? voucherNo : getString(R.string.title_order_details_v3);
        new ToolbarHelper().setup(this, null, title);

        titleText = findViewById(R.id.odv1_empty_text);
        recyclerView = findViewById(R.id.odv1_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        titleText.setTextColor(ThemeColors.getColor("cart_summary_section_detail_fg_color"));

        View bottomToolbar = findViewById(R.id.odv1_bottom_toolbar);
        Button cancelOrder = findViewById(R.id.odv1_cancel_order);
        // A null flag, "no", or any value other than "yes" in any letter case hides the toolbar,
        // and the cancel button never gets a click listener.
        if (canCancelOrder != null && canCancelOrder.equalsIgnoreCase("yes")) {
            bottomToolbar.setVisibility(View.VISIBLE);
            bottomToolbar.setBackgroundColor(ThemeColors.getColor("fsv_bottom_toolbar_bg_color"));
            cancelOrder.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
            // SRC_IN keeps the shape of the button's background drawable and paints it in the
            // theme's primary colour.
            cancelOrder.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            cancelOrder.setOnClickListener(v -> showCancelDialog());
        } else {
            bottomToolbar.setVisibility(View.GONE);
        }

        // ApiConfig must exist before loadOrderDetail, which builds the request URL from its
        // baseUrl and apiPath.
        apiConfig = new ApiConfig(this);
        loadOrderDetail();
    }

    /** Asks the server for the order's items; OrderDetailLoadCallback shows them. */
    public final void loadOrderDetail() {
        String url = apiConfig.baseUrl + apiConfig.apiPath + "Orders/order_detail";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        // orderId goes in exactly as read from the intent, so it is null when the extra was
        // missing.
        params.put("order_id", orderId);
        params.put("device_type", "android");
        ApiClient.request(this, url, params, true, "OrderDetailsActivity", "Orders/order_detail", new OrderDetailLoadCallback(this));
    }

    /** The cancel dialog: a reason field, a close icon, and the button that sends the cancel. */
    public final void showCancelDialog() {
        // Inflated without a parent because the dialog supplies the container; show() returns a
        // dialog already on screen, and the views are themed and wired after that.
        View dialogView = LayoutInflater.from(this).inflate(R.layout.fragment_cancel_order_dialog, null, false);
        AlertDialog dialog = new AlertDialog.Builder(this).setView(dialogView).show();
        TextView header = dialogView.findViewById(R.id.pcd_header);
        ImageView dismiss = dialogView.findViewById(R.id.pcd_close_btn);
        Button closeBtn = dialogView.findViewById(R.id.btnCancel);
        Button cancelBtn = dialogView.findViewById(R.id.pcd_cancel_btn);
        EditText remarks = dialogView.findViewById(R.id.remarks);
        // The focus listener is given the same field it watches.
        remarks.setOnFocusChangeListener(new OrderDetailV1FocusListener(this, remarks));
        remarks.requestFocus();
        header.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        header.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        dismiss.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        dismiss.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"), PorterDuff.Mode.SRC_IN);
        dismiss.setOnClickListener(new AlertDismissClickB(dialog));
        // The close icon and the close button only dismiss the dialog; neither sends anything to
        // the server.
        closeBtn.setOnClickListener(new AlertDismissClickB(dialog));
        // The listener receives the EditText itself, so it reads whatever reason has been typed by
        // the time the cancel button is pressed.
        cancelBtn.setOnClickListener(new CancelOrderV1Click(this, remarks));
    }
}
