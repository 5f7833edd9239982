/*
 * Handles the server reply to an order lookup made from the scan screen. If the reply has ack
 * equal to 1 and an order object, the order is copied into a share payload and opened in the order
 * tracking screen. If the reply has an error key, the scanner is paused and an alert is shown
 * whose confirm button runs the activity's camera permission check. The two checks are
 * independent, so a reply with both keys can do both. The start and network error callbacks do
 * nothing, and parsing failures are only printed.
 */
package com.evravan.jewelflowpro.feature_other;

import android.content.Intent;

import app.network.ApiClient;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.JewelSharePayload;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import org.json.JSONObject;

public final class OrderTrackingResponseListener implements ApiClient.ApiCallback {
    public final ScanCodeActivity activity;

    public OrderTrackingResponseListener(ScanCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onStart() {
    }

    @Override
    public final void onSuccess(String responseString) {
        // A missing required key throws, and the catch below handles it. Because that happens
        // before the error check, a failure while reading the order also skips the error alert.
        try {
            JSONObject response = new JSONObject(responseString);
            if (response.has("ack")) {
                String ack = response.getString("ack");
                // getString turns a numeric ack into text, so both the number 1 and the string "1"
                // match; without order_list nothing is opened.
                if (ack.equalsIgnoreCase("1") && response.has("order_list")) {
                    JSONObject order_list = response.getJSONObject("order_list");
                    // Payload fields are filled by position, not by meaning: each field takes the
                    // JSON key on its own line. The tracking screen must read them with this same
                    // mapping; for example, the order status id is stored in colour.
                    JewelSharePayload order = new JewelSharePayload();
                    order.title = order_list.getString("id");
                    order.subtitle = order_list.getString("order_no_prefix");
                    order.description = order_list.getString("order_no");
                    order.author = order_list.getString("order_no_suffix");
                    order.date = order_list.getString("cat_id");
                    // Keys read with plain getString are required. Keys guarded by has fall back
                    // to an empty string, or to "0" for the two weight variation percentages.
                    order.location = order_list.has("cat_name") ? order_list.getString("cat_name") : "";
                    order.category = order_list.getString("order_date");
                    order.summary = order_list.getString("client_due_date");
                    order.keywords = order_list.getString("karigar_due_date");
                    order.notes = order_list.getString("vendor_company_name");
                    order.grade = order_list.getString("vendor_id");
                    order.remarks = order_list.getString("client_master_id");
                    order.colour = order_list.getString("order_status_id");
                    order.material = order_list.getString("karigar_status_id");
                    order.size = order_list.getString("reference_no");
                    order.weight = order_list.getString("quantity");
                    order.clarity = order_list.getString("unit_of_measurement");
                    order.cut = order_list.getString("narration");
                    order.polish = order_list.getString("from_wt");
                    order.symmetry = order_list.getString("to_wt");
                    order.fluorescence = order_list.getString("device_type");
                    order.lab = order_list.getString("is_in_Order_Default_status");
                    order.shape = order_list.getString("is_in_karigar_Default_status");
                    order.carat = order_list.getString("order_status_name");
                    order.price = order_list.getString("karigar_status_name");
                    order.origin = order_list.getString("show_share_button");
                    order.certificate = order_list.getString("show_default_order");
                    order.status = order_list.has("user_name") ? order_list.getString("user_name") : "";
                    order.reference = order_list.has("company_name") ? order_list.getString("company_name") : "";
                    order.deliveryDate = order_list.has("place_by_whom") ? order_list.getString("place_by_whom") : "";
                    order.total = order_list.has("karigar_completion_date") ? order_list.getString("karigar_completion_date") : "";
                    // The "0" default keeps the lower and upper weight variation values as numeric
                    // text even when the server omits them.
                    order.discount = order_list.has("wt_variation_percent_lower") ? order_list.getString("wt_variation_percent_lower") : "0";
                    order.tax = order_list.has("wt_variation_percent_upper") ? order_list.getString("wt_variation_percent_upper") : "0";
                    order.code = order_list.getString("order_status_badge_bg_color");
                    order.sku = order_list.getString("order_status_badge_fg_color");
                    order.quality = order_list.has("image_path") ? order_list.getString("image_path") : "";
                    order.stockCount = order_list.has("thumb_image_path") ? order_list.getString("thumb_image_path") : "";

                    // The images array is required. Each entry is appended to tags as a string in
                    // server order, and an empty array adds nothing.
                    for (int index = 0; index < order_list.getJSONArray("images").length(); index++) {
                        order.tags.add(order_list.getJSONArray("images").getString(index));
                    }

                    // Each selected_value entry becomes one share item: field id in name, field
                    // name in note, field value in phone, short code in position.
                    for (int index = 0; index < order_list.getJSONArray("selected_value").length(); index++) {
                        JSONObject item = order_list.getJSONArray("selected_value").getJSONObject(index);
                        JewelSharePayload.ShareItem lineItem = new JewelSharePayload.ShareItem();
                        lineItem.name = item.getString("field_id");
                        lineItem.note = item.getString("field_name");
                        lineItem.phone = item.getString("field_value");
                        lineItem.position = item.getString("short_code");
                        order.items.add(lineItem);
                    }

                    // Each status_log entry becomes one media record: created date in mediaUrl,
                    // status text in height, status id in caption, type in width.
                    for (int index = 0; index < order_list.getJSONArray("status_log").length(); index++) {
                        JSONObject item = order_list.getJSONArray("status_log").getJSONObject(index);
                        JewelSharePayload.ShareMedia media = new JewelSharePayload.ShareMedia();
                        media.mediaUrl = item.getString("created_date");
                        media.height = item.getString("order_status");
                        media.caption = item.getString("status_id");
                        media.width = item.getString("type");
                        order.media.add(media);
                    }

                    // The instanceof check lets client_details arrive as a string without
                    // throwing. In that case it is skipped, as is an empty object, and the header
                    // style keeps its initial values.
                    if (order_list.has("client_details") && !(order_list.get("client_details") instanceof String)) {
                        JSONObject client = order_list.getJSONObject("client_details");
                        if (client.length() > 0) {
                            order.headerStyle.titleText = client.getString("id");
                            order.headerStyle.subtitleText = client.getString("company_name");
                            order.headerStyle.colorHex = client.getString("mobile_no");
                            order.headerStyle.fontName = client.getString("mobile_country_code");
                            order.headerStyle.alignment = client.getString("official_email_id");
                        }
                    }

                    // vendor_details has only a presence check, so a value that is not an object
                    // throws here and sends the whole reply to the catch.
                    if (order_list.has("vendor_details")) {
                        JSONObject vendor = order_list.getJSONObject("vendor_details");
                        order.footerStyle.logoUrl = vendor.getString("id");
                        order.footerStyle.signature = vendor.getString("vendor_code");
                        order.footerStyle.terms = vendor.getString("vendor_company_name");
                        order.footerStyle.bankDetails = vendor.getString("vendor_name");
                        order.footerStyle.contactLine = vendor.getString("country_code");
                        order.footerStyle.address = vendor.getString("vendor_mobile_no");
                        order.footerStyle.website = vendor.getString("vendor_email_id");
                    }

                    // putExtra accepts the payload only because it is Serializable or Parcelable.
                    // The order status id is also sent separately as statusID.
                    Intent intent = new Intent(activity, KamOrderTrackingActivity.class);
                    intent.putExtra("order", order);
                    intent.putExtra("statusID", order.colour);
                    activity.startActivity(intent);
                }
            }

            if (response.has("error")) {
                String error = response.getString("error");
                // The scanner is paused before the alert so that scanning stops while the error is
                // shown.
                activity.barcodeView.pause();
                AlertBuilder alert = AlertBuilder.create(activity);
                alert.setMessage("", false);
                alert.setSubtitle(error, true);
                alert.setPositiveButton("Ok");
                alert.setNegativeButton("No", false);
                alert.showCloseButton = Boolean.FALSE;
                alert.setColors(
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color")
                );
                alert.iconType = 4;
                // Only the positive button acts, by handing control to the activity's camera
                // permission check. The negative handler does nothing, and the close button is
                // turned off above.
                alert.buttonListener = new AlertBuilder.ButtonListener() {
                    @Override
                    public final void onPositive() {
                        activity.checkCameraPermission();
                    }

                    @Override
                    public final void onNegative() {
                    }
                };
                alert.show();
            }
        } catch (Exception exception) {
            // Parsing failures are only printed, and the user sees no message from this listener.
            exception.printStackTrace();
        }
    }

    /**
     * Network failures are ignored, so a failed request gives no feedback through this listener.
     */
    @Override
    public final void onError(VolleyError error) {
    }
}
