package app.totals;

import android.util.Log;

import androidx.lifecycle.CoroutineLiveDataKt;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.LiveDataScope;

import app.account.callbacks.CategoryClickListener;
import app.ui.AppConfig;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import org.json.JSONObject;

import java.util.Locale;

/**
 * The cart totals the server sends back with every cart change ("cart_total"), kept in
 * AppConfig for the badges, plus the small text clean-ups the cart and order screens apply
 * before parsing or showing values.
 */
public final class CartTotals {

    private static final String TAG = "CartTotals";

    /** The shared service holder the splash screen creates once (guarded by CartTotals.class). */
    public static CategoryClickListener instance;

    private CartTotals() {
    }

    /**
     * Stores the cart totals of a response in AppConfig: "count" (items in the cart),
     * "total_weight" (gross weight shown on the cart badge) and "shortlist_count" /
     * "wishlist_count". Keys that are missing keep their stored values.
     */
    public static void update(JSONObject cartTotal) {
        if (cartTotal == null) {
            return;
        }
        AppConfig config = AppConfig.getInstance();
        String count = optString(cartTotal, "count");
        if (!count.isEmpty()) {
            config.cartCount = parseCount(count);
        }
        String weight = optString(cartTotal, "total_weight");
        if (!weight.isEmpty()) {
            config.cartTotal = weight;
            config.cartTotalWeight = weight;
        }
        String shortlist = optString(cartTotal, "shortlist_count");
        if (!shortlist.isEmpty()) {
            config.shortlistCount = parseCount(shortlist);
        }
        String wishlist = optString(cartTotal, "wishlist_count");
        if (!wishlist.isEmpty()) {
            config.wishlistCount = parseCount(wishlist);
        }
    }

    /** Sets the stored cart item count, e.g. "0" after the cart is cleared. */
    public static void setCartCount(String count) {
        AppConfig.getInstance().cartCount = parseCount(count);
    }

    private static long parseCount(String count) {
        try {
            return Long.parseLong(trim(count));
        } catch (NumberFormatException e) {
            return (long) Double.parseDouble(trim(count));
        }
    }

    /**
     * The value without surrounding white space, ready for parseInt/parseDouble: " 12.5 " gives
     * "12.5". Null stays null, so parsing it fails as before.
     */
    public static String trim(String value) {
        return value == null ? null : value.trim();
    }

    /** The title with its first letter in upper case: "gold rate" gives "Gold rate"; null gives "". */
    public static String capitalize(String text) {
        if (text == null || text.isEmpty()) {
            return "";
        }
        return text.substring(0, 1).toUpperCase(Locale.getDefault()) + text.substring(1);
    }

    /** The setting as is, or "" when it is missing. */
    public static String orEmpty(String text) {
        return text == null ? "" : text;
    }

    /** The string under {@code key}, or "" when the key is missing or null. */
    public static String optString(JSONObject json, String key) {
        if (json == null || !json.has(key) || json.isNull(key)) {
            return "";
        }
        return json.optString(key, "");
    }

    /**
     * A phone number with only its digits, keeping a leading "+": "+91 98765-43210" gives
     * "+919876543210", " 98765 43210" gives "9876543210".
     */
    public static String sanitizePhone(String number) {
        if (number == null) {
            return "";
        }
        String trimmed = number.trim();
        String digits = trimmed.replaceAll("[^0-9]", "");
        return trimmed.startsWith("+") ? "+" + digits : digits;
    }

    /** Logs the last sync time after a reset. */
    public static void logTimestamp(String timestamp) {
        Log.d(TAG, "lastSyncTime " + timestamp);
    }

    /**
     * Runs a coroutine block as LiveData (androidx liveData builder): the block starts when the
     * LiveData becomes active and its emitted values are delivered to the observers.
     */
    public static <T> LiveData<T> liveData(Function2<? super LiveDataScope<T>, ? super Continuation<? super Unit>, ?> block) {
        return CoroutineLiveDataKt.liveData(block);
    }
}
