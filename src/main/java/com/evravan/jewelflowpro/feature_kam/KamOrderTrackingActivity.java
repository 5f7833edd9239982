package com.evravan.jewelflowpro.feature_kam;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.common.models.JewelSharePayload;
import com.evravan.jewelflowpro.common.models.ProductRecord;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

import app.base.BaseActivity;
import app.kam.handlers.CompleteOrderClickListener;
import app.kam.handlers.DeliveryDatePickerClickListener;
import app.kam.handlers.EditDialogClickListener;
import app.kam.handlers.FeedbackDialogClickListener;
import app.kam.handlers.ShareOrderImagesClickListener;
import app.kam.handlers.OrderFeedbackCallback;
import app.kam.handlers.RepeatOrderClickListener;
import app.kam.handlers.TrackingImageClickListener;
import app.network.ApiClient;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.ui.list.ImageAdapter;
import app.ui.AccountSession;
import app.ui.AppConfig;
import server.config.ApiConfig;

/**
 * Tracking screen of one key-account (KAM) order. The order arrives either whole as the
 * parcelable "order" extra (from the order listing or the scanner, with its status id in
 * "statusID"), or as "order_id" with mode "GET_DATA" (from a push notification), in which case
 * it is fetched from the server first. The screen shows the order, its images and status log and
 * offers the karigar/KAM actions; the actions that change the order end the screen through
 * {@link #finishWithAction(String)}, which hands the action name back to the opening screen; a
 * status change keeps the screen open and hands its action back through {@link #handAction(String)}.
 */
public class KamOrderTrackingActivity extends BaseActivity {

    /** Request code used when a screen is started without expecting a result. */
    public static final int NO_RESULT = -1;

    /** Request code of the completion form (KamCompleteOrder). */
    public static final int COMPLETE_ORDER_REQUEST = 2356;

    public ApiConfig apiConfig;
    /** The order being tracked; null until the GET_DATA fetch has answered. */
    public JewelSharePayload orderDetails;
    /** The order's id (kam order id). */
    public String orderId = "";
    /** Status id the screen was opened with. */
    public String statusId = "";
    /** The current order status text, marked in the status dialog. */
    public String selectedOrderStatus = "";
    /** Order statuses offered in the status dialog: id in name, status text in code. */
    public ArrayList<ProductRecord> itemList = new ArrayList<>();

    public TextView orderNoView;
    public TextView statusView;
    public TextView detailsView;
    public RecyclerView imagesView;
    public LinearLayout fieldsLayout;
    public LinearLayout logLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kam_order_tracking);
        new ToolbarHelper().setup(this, null, getString(R.string.kam_tracking_title));
        apiConfig = new ApiConfig(this);

        orderNoView = findViewById(R.id.kam_tracking_order_no);
        statusView = findViewById(R.id.kam_tracking_status);
        detailsView = findViewById(R.id.kam_tracking_details);
        imagesView = findViewById(R.id.kam_tracking_images);
        fieldsLayout = findViewById(R.id.kam_tracking_fields);
        logLayout = findViewById(R.id.kam_tracking_log);
        imagesView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        Intent intent = getIntent();
        if (intent.hasExtra("statusID")) {
            String sid = intent.getStringExtra("statusID");
            statusId = sid == null ? "" : sid;
        }
        if ("GET_DATA".equals(intent.getStringExtra("mode"))) {
            String id = intent.getStringExtra("order_id");
            orderId = id == null ? "" : id;
            fetchOrder(orderId);
        } else if (intent.hasExtra("order")) {
            showOrder(intent.getParcelableExtra("order"));
        } else {
            Toast.makeText(this, getString(R.string.kam_tracking_not_found), Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /** Base url + api path + the configured kam folder + the endpoint name. */
    public String kamUrl(String endpoint) {
        String folder = AppConfig.getInstance().settings.get("append_kam_path_folder");
        return apiConfig.baseUrl + apiConfig.apiPath + (folder == null ? "" : folder) + endpoint;
    }

    /** Loads an order by its id (GET_DATA mode) and shows it. */
    public void fetchOrder(String id) {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", id);
        params.put("user_id", AppConfig.getInstance().loginData.get("user_id"));
        params.put("device_type", "android");
        ApiClient.request(this, kamUrl("/get_order_details"), params, true, "CustomOrderTracking",
                "Kam/get_order_details", new ApiClient.ApiCallback() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(String response) {
                        try {
                            JSONObject json = new JSONObject(response);
                            if (json.has("ack") && json.getString("ack").equals("1") && json.has("order_list")) {
                                JewelSharePayload order = parseOrder(json.getJSONObject("order_list"));
                                statusId = order.colour == null ? "" : order.colour;
                                showOrder(order);
                            } else {
                                ThemeColors.showToast(KamOrderTrackingActivity.this, Toast.LENGTH_LONG,
                                        json.has("error") ? json.getString("error") : getString(R.string.kam_tracking_not_found));
                                finish();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            ThemeColors.showToast(KamOrderTrackingActivity.this, Toast.LENGTH_LONG, getString(R.string.kam_tracking_not_found));
                            finish();
                        }
                    }

                    @Override
                    public void onError(VolleyError error) {
                        ThemeColors.showToast(KamOrderTrackingActivity.this, Toast.LENGTH_LONG, getString(R.string.kam_tracking_not_found));
                        finish();
                    }
                });
    }

    /**
     * Reads an "order_list" record into the payload the way the scanner does: id in title, the
     * order number parts in subtitle/description/author, cat id in date, client due date in
     * summary, image names in tags, image and thumb paths in quality and stockCount, the order
     * fields in items and the status log in media.
     */
    public static JewelSharePayload parseOrder(JSONObject o) throws Exception {
        JewelSharePayload order = new JewelSharePayload();
        order.title = o.getString("id");
        order.subtitle = o.optString("order_no_prefix");
        order.description = o.optString("order_no");
        order.author = o.optString("order_no_suffix");
        order.date = o.optString("cat_id");
        order.location = o.optString("cat_name");
        order.category = o.optString("order_date");
        order.summary = o.optString("client_due_date");
        order.keywords = o.optString("karigar_due_date");
        order.notes = o.optString("vendor_company_name");
        order.grade = o.optString("vendor_id");
        order.remarks = o.optString("client_master_id");
        order.colour = o.optString("order_status_id");
        order.material = o.optString("karigar_status_id");
        order.size = o.optString("reference_no");
        order.weight = o.optString("quantity");
        order.clarity = o.optString("unit_of_measurement");
        order.cut = o.optString("narration");
        order.polish = o.optString("from_wt");
        order.symmetry = o.optString("to_wt");
        order.carat = o.optString("order_status_name");
        order.price = o.optString("karigar_status_name");
        order.origin = o.optString("show_share_button");
        order.certificate = o.optString("show_default_order");
        order.status = o.optString("user_name");
        order.reference = o.optString("company_name");
        order.deliveryDate = o.optString("place_by_whom");
        order.total = o.optString("karigar_completion_date");
        order.discount = o.optString("wt_variation_percent_lower", "0");
        order.tax = o.optString("wt_variation_percent_upper", "0");
        order.code = o.optString("order_status_badge_bg_color");
        order.sku = o.optString("order_status_badge_fg_color");
        order.quality = o.optString("image_path");
        order.stockCount = o.optString("thumb_image_path");
        JSONArray images = o.optJSONArray("images");
        for (int i = 0; images != null && i < images.length(); i++) {
            order.tags.add(images.getString(i));
        }
        JSONArray fields = o.optJSONArray("selected_value");
        for (int i = 0; fields != null && i < fields.length(); i++) {
            JSONObject f = fields.getJSONObject(i);
            JewelSharePayload.ShareItem item = new JewelSharePayload.ShareItem();
            item.name = f.optString("field_id");
            item.note = f.optString("field_name");
            item.phone = f.optString("field_value");
            item.position = f.optString("short_code");
            order.items.add(item);
        }
        JSONArray log = o.optJSONArray("status_log");
        for (int i = 0; log != null && i < log.length(); i++) {
            JSONObject l = log.getJSONObject(i);
            JewelSharePayload.ShareMedia media = new JewelSharePayload.ShareMedia();
            media.mediaUrl = l.optString("created_date");
            media.height = l.optString("order_status");
            media.caption = l.optString("status_id");
            media.width = l.optString("type");
            media.mimeType = l.optString("order_declined_reason");
            order.media.add(media);
        }
        return order;
    }

    /** Shows the order and wires the action buttons to it. */
    public void showOrder(JewelSharePayload order) {
        if (order == null) {
            Toast.makeText(this, getString(R.string.kam_tracking_not_found), Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        orderDetails = order;
        orderId = order.title == null ? "" : order.title;
        selectedOrderStatus = order.carat == null ? "" : order.carat;

        orderNoView.setText(nz(order.subtitle) + nz(order.description) + nz(order.author));
        statusView.setText(selectedOrderStatus);
        try {
            if (order.code != null && !order.code.isEmpty()) {
                statusView.setBackgroundColor(Color.parseColor(order.code));
            }
            if (order.sku != null && !order.sku.isEmpty()) {
                statusView.setTextColor(Color.parseColor(order.sku));
            }
        } catch (IllegalArgumentException e) {
            statusView.setBackgroundColor(ThemeColors.getColor("btn_primary_color"));
            statusView.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        }
        StringBuilder details = new StringBuilder();
        appendLine(details, "Category", order.location);
        appendLine(details, "Order Date", order.category);
        appendLine(details, "Client Due Date", order.summary);
        appendLine(details, "Karigar Due Date", order.keywords);
        appendLine(details, "Vendor", order.notes);
        appendLine(details, "Reference No", order.size);
        appendLine(details, "Quantity", nz(order.weight) + " " + nz(order.clarity));
        appendLine(details, "Weight", nz(order.polish) + " - " + nz(order.symmetry));
        appendLine(details, "Narration", order.cut);
        appendLine(details, "Placed By", order.deliveryDate);
        detailsView.setText(details.toString().trim());

        // One remote thumbnail per image name, from the S3 folder of thumb_image_path as the zoom
        // viewer's thumbnails; a tap opens the zoom viewer (TrackingImageClickListener).
        ArrayList<ImageItem2> images = new ArrayList<>();
        for (String name : order.tags) {
            images.add(new ImageItem2("", AccountSession.resolveUrl(order.stockCount) + name, name, false, false));
        }
        imagesView.setAdapter(new ImageAdapter(images, images.size(), new TrackingImageClickListener(this), false, -1));

        fieldsLayout.removeAllViews();
        for (JewelSharePayload.ShareItem item : order.items) {
            TextView row = new TextView(this);
            row.setText(nz(item.note) + ": " + nz(item.phone));
            fieldsLayout.addView(row);
        }
        logLayout.removeAllViews();
        for (JewelSharePayload.ShareMedia media : order.media) {
            TextView row = new TextView(this);
            row.setText(nz(media.height) + "  " + nz(media.mediaUrl) + (nz(media.mimeType).isEmpty() ? "" : "  " + media.mimeType));
            logLayout.addView(row);
        }

        Button accept = findViewById(R.id.kam_tracking_accept);
        Button decline = findViewById(R.id.kam_tracking_decline);
        Button complete = findViewById(R.id.kam_tracking_complete);
        Button cancel = findViewById(R.id.kam_tracking_cancel);
        Button repeat = findViewById(R.id.kam_tracking_repeat);
        Button feedback = findViewById(R.id.kam_tracking_feedback);
        Button share = findViewById(R.id.kam_tracking_share);
        int bg = ThemeColors.getColor("btn_primary_color");
        int fg = ThemeColors.getColor("btn_primary_foreground_color");
        for (Button b : new Button[]{accept, decline, complete, cancel, repeat, feedback, share}) {
            b.setBackgroundColor(bg);
            b.setTextColor(fg);
        }
        accept.setOnClickListener(new DeliveryDatePickerClickListener(this));
        decline.setOnClickListener(new EditDialogClickListener(this));
        complete.setOnClickListener(new CompleteOrderClickListener(this));
        cancel.setOnClickListener(new UpdateOrderStatusClickListener(this));
        repeat.setOnClickListener(new RepeatOrderClickListener(this));
        feedback.setOnClickListener(new FeedbackDialogClickListener(this));
        share.setOnClickListener(new ShareOrderImagesClickListener(this));
        // Sharing is offered only when the server allows it and there are images.
        share.setVisibility("1".equals(order.origin) && !order.tags.isEmpty() ? View.VISIBLE : View.GONE);

        loadOrderStatuses();
    }

    /** Loads the order statuses offered in the status dialog (OrderFeedbackCallback fills itemList). */
    public void loadOrderStatuses() {
        HashMap<String, String> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("status_id", statusId);
        params.put("device_type", "android");
        ApiClient.request(this, kamUrl("/get_order_feedback"), params, false, "CustomOrderTracking",
                "Kam/get_order_feedback", new OrderFeedbackCallback(this));
    }

    /** Ends the screen, handing the action that was done to the screen that opened it. */
    public void finishWithAction(String action) {
        handAction(action);
        finish();
    }

    /** Hands the action that was done to the screen that opened it, which reloads its list on return. */
    public void handAction(String action) {
        Intent data = new Intent();
        data.putExtra("action", action);
        data.putExtra("order_id", orderId);
        setResult(RESULT_OK, data);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The completion form finished the order: this screen ends the same way as a direct
        // completion.
        if (requestCode == COMPLETE_ORDER_REQUEST && resultCode == RESULT_OK) {
            finishWithAction("complete_order");
        }
    }

    private static String nz(String s) {
        return s == null ? "" : s;
    }

    private static void appendLine(StringBuilder sb, String label, String value) {
        if (value != null && !value.trim().isEmpty()) {
            sb.append(label).append(": ").append(value).append('\n');
        }
    }
}
