/*
 * Turns a push notification into one of the app's notice objects, picked by the upper-cased "type"
 * value of its additional data. It then stores the raw type and the notice in a PrefsStore and
 * starts PushAlertActivity. A missing title, body or big picture becomes an empty string, and
 * missing additional data becomes an empty JSON object, so every branch builds its notice from
 * non-null values. An absent or unrecognised type falls back to an image notice carrying the big
 * picture. The class is used only through its static method; the private constructor prevents
 * instances.
 */
package com.google.android.gms.common.internal;

import android.content.Context;
import android.content.Intent;

import app.notice.CatalogPushData;
import app.notice.FeaturedPushData;
import app.notice.ImageNotice;
import app.notice.NewOrderPushData;
import app.notice.NewsNotice;
import app.notice.OrderNotice;
import app.notice.RetailerNotice;
import app.notice.RoomNotice;
import app.prefs.PrefsStore;

import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.onesignal.notifications.INotification;

import org.json.JSONObject;

import java.util.Locale;

/**
 * Routes a push notification into the app: its type (additional data "type") and payload are
 * saved in the "valvaro_push_notification" store, where {@link PushAlertActivity} reads them to
 * show the matching alert or open the matching screen.
 */
public final class NotificationDispatcher {

    private NotificationDispatcher() {
    }

    /**
     * @param foreground true when the notification arrived while the app was open (it is shown
     *                   in-app instead of in the tray), false when the user tapped it
     */
    public static void handleNotification(Context context, INotification notification, boolean foreground) {
        // Without a context to start the activity or a notification to read, the call returns
        // silently.
        if (context == null || notification == null) {
            return;
        }
        // An empty object keeps the optString calls below working; each one then yields its
        // default.
        JSONObject data = notification.getAdditionalData();
        if (data == null) {
            data = new JSONObject();
        }
        String title = notification.getTitle() == null ? "" : notification.getTitle();
        String body = notification.getBody() == null ? "" : notification.getBody();
        String image = notification.getBigPicture() == null ? "" : notification.getBigPicture();
        // An absent "type" becomes "simple", which matches no case and lands in the default
        // branch.
        String type = data.optString("type", "simple");

        Object notice;
        // Locale.ROOT makes "info" and "Info" both reach INFO, and keeps locale-specific case
        // rules such as the Turkish dotless i from breaking the match.
        switch (type.toUpperCase(Locale.ROOT)) {
            case "INFO":
                // The payload's "image_url" is used when present; the big picture is the fallback
                // when that key is absent.
                notice = new ImageNotice(title, body, data.optString("image_url", image));
                break;
            case "NEWS_UPDATE":
                // optString without a default gives an empty string for a missing key, so the id
                // is never null; for example, a NEWS_UPDATE payload without "news_id" yields a
                // NewsNotice with id "".
                notice = new NewsNotice(title, body, data.optString("news_id"));
                break;
            case "KAM_STATUS":
                notice = new OrderNotice(title, body, data.optString("order_id"));
                break;
            case "VC":
                notice = new RoomNotice(title, body, data.optString("room_code"));
                break;
            case "ADD_RETAILER":
                notice = new RetailerNotice(title, body, data.optString("retailer_id"));
                break;
            // Braces give the local variable its own scope inside the switch.
            case "MYC": {
                CatalogPushData catalog = new CatalogPushData();
                catalog.title = title;
                catalog.message = body;
                catalog.catalogueId = data.optString("catalogue_id");
                catalog.designCategory = data.optString("design_category");
                catalog.accountCode = data.optString("account_code");
                catalog.clientCode = data.optString("client_code");
                catalog.markup = data.optString("markup");
                notice = catalog;
                break;
            }
            // Both types share one payload shape and produce the same FeaturedPushData.
            case "FEATURED":
            case "FEATURED_LOGIN": {
                FeaturedPushData featured = new FeaturedPushData();
                featured.title = title;
                featured.message = body;
                featured.designCategory = data.optString("design_category");
                featured.accountCode = data.optString("account_code");
                featured.featureKey = data.optString("feature_key");
                featured.featureValue = data.optString("feature_value");
                featured.clientCode = data.optString("client_code");
                featured.markup = data.optString("markup");
                notice = featured;
                break;
            }
            // Every order field is kept as the string sent in the payload; amounts and totals are
            // not parsed here.
            case "NEW_ORDER": {
                NewOrderPushData order = new NewOrderPushData();
                order.title = title;
                order.message = body;
                order.orderNumber = data.optString("order_number");
                order.orderAmount = data.optString("order_amount");
                order.customerName = data.optString("customer_name");
                order.placedBy = data.optString("placed_by");
                order.txnId = data.optString("txn_id");
                order.orderStatus = data.optString("order_status");
                order.orderTotal = data.optString("order_total");
                notice = order;
                break;
            }
            // Covers "simple" and any type not listed above, showing the title, body and big
            // picture as a plain image notice.
            default:
                notice = new ImageNotice(title, body, image);
                break;
        }

        PrefsStore store = new PrefsStore(context, "valvaro_push_notification");
        // Both values are saved before the activity starts, so they are already in the store when
        // PushAlertActivity reads them.
        store.save_action(type);
        store.save_notice(notice);

        Intent intent = new Intent(context, PushAlertActivity.class);
        // The passed context need not be an Activity, and starting an activity from a non-Activity
        // context requires FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (!foreground) {
            // Opened from the tray: the alert screen comes up on top of a fresh task.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        // In the foreground case only NEW_TASK is set, so the alert opens over whatever the app is
        // currently showing.
        context.startActivity(intent);
    }
}
