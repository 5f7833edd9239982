package prefs;

import android.content.Context;

import app.base.PreferenceStore;
import app.ui.AppConfig;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's main preferences ("valvaro" unless another store name is given): login state, the
 * selected cart session and the values kept between launches.
 */
public class AppPreferences extends PreferenceStore {

    public static final String DEFAULT_NAME = "valvaro";

    public static final String KEY_LOGGED_IN = "0";
    public static final String KEY_USER_NAME = "name";
    public static final String KEY_SERVER = "key_server";
    public static final String KEY_USER_ID = "user_id";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_TOKEN = "token";
    public static final String KEY_COMPANY_ID = "company_id";
    public static final String KEY_BRANCH_ID = "branch_id";
    public static final String KEY_SESSION_ID = "sessionid";
    public static final String KEY_SESSION_NAME = "sessionname";
    public static final String KEY_SESSION_KIND = "sessionkind";
    public static final String KEY_STORE_ID = "store_id";
    public static final String KEY_CART_ID = "cart_id";
    public static final String KEY_CUSTOMER_ID = "customer_id";
    public static final String KEY_CUSTOMER_NAME = "customer_name";
    public static final String KEY_FRONT_CARD = "front_card";
    public static final String KEY_BACK_CARD = "back_card";
    public static final String KEY_PENDING_FEEDBACK = "kam_feedback_order";
    public static final String KEY_KAM_ORDER_IMAGES = "save_image_kam_order";
    public static final String KEY_SYNC_STATUS = "sync_status";
    public static final String KEY_SYNC_DATE = "sync_date";
    public static final String KEY_SYNC_FROM = "sync_from";
    public static final String KEY_SYNC_TO = "sync_to";

    public AppPreferences(Context context, String name) {
        super(context, name);
    }

    public AppPreferences(Context context) {
        this(context, DEFAULT_NAME);
    }

    /** The selected cart session; "0" when none is selected. */
    public String getSessionId() {
        return getString(KEY_SESSION_ID, "0");
    }

    /** The loaded config holds the same session, as login copies it, for the cart's scan, add, summary and finalise. */
    public void setSessionId(String sessionId) {
        putString(KEY_SESSION_ID, sessionId);
        AppConfig.getInstance().sessionId = sessionId;
    }

    public String getSessionName() {
        return getString(KEY_SESSION_NAME, "");
    }

    public void setSessionName(String sessionName) {
        putString(KEY_SESSION_NAME, sessionName);
        AppConfig.getInstance().sessionName = sessionName;
    }

    public void setSessionKind(String kind) {
        putString(KEY_SESSION_KIND, kind);
    }

    public void setStoreId(String storeId) {
        putString(KEY_STORE_ID, storeId);
    }

    public void setCartId(String cartId) {
        putString(KEY_CART_ID, cartId);
    }

    public void setCustomerId(String customerId) {
        putString(KEY_CUSTOMER_ID, customerId);
    }

    public void setCustomerName(String customerName) {
        putString(KEY_CUSTOMER_NAME, customerName);
    }

    /** Selects a cart session together with its visiting cards (card1, card2), which the finalise form shows. */
    public void saveSession(String sessionId, String sessionName, String frontCard, String backCard) {
        setSessionId(sessionId);
        setSessionName(sessionName);
        setFrontCard(frontCard);
        setBackCard(backCard);
    }

    public String getCompanyId() {
        return getString(KEY_COMPANY_ID, "");
    }

    public String getBranchId() {
        return getString(KEY_BRANCH_ID, "");
    }

    public String getUserId() {
        return getString(KEY_USER_ID, "0");
    }

    public void setUserId(String userId) {
        putString(KEY_USER_ID, userId);
    }

    public void setUserName(String userName) {
        putString(KEY_USER_NAME, userName);
    }

    public void setEmail(String email) {
        putString(KEY_EMAIL, email);
    }

    public void setToken(String token) {
        putString(KEY_TOKEN, token);
    }

    /** Local path of the visiting card's front image picked for the current order. */
    public String getFrontCard() {
        return getString(KEY_FRONT_CARD, "");
    }

    public void setFrontCard(String path) {
        putString(KEY_FRONT_CARD, path);
    }

    public String getBackCard() {
        return getString(KEY_BACK_CARD, "");
    }

    public void setBackCard(String path) {
        putString(KEY_BACK_CARD, path);
    }

    /** The order whose feedback is still to be given; "" when none is pending. */
    public String getPendingFeedback() {
        return getString(KEY_PENDING_FEEDBACK, "");
    }

    /** Image paths kept for the kam order being created, stored as a JSON list. */
    public List<String> getImagePaths() {
        String json = getString(KEY_KAM_ORDER_IMAGES, "");
        if (json.isEmpty()) {
            return new ArrayList<>();
        }
        List<String> paths = gson().fromJson(json, new TypeToken<ArrayList<String>>() { }.getType());
        return paths != null ? paths : new ArrayList<>();
    }

    /**
     * Sets the stored login state ("1" signed in, "0" signed out, key "0"); switching between
     * online and offline POS mode stores "0" so the next launch signs in again.
     */
    public void setOfflineMode(String loginState) {
        putString(KEY_LOGGED_IN, loginState);
    }

    /** Base address of the server the user signed in to. */
    public void setServerUrl(String serverUrl) {
        putString(KEY_SERVER, serverUrl);
    }

    public void setSyncStatus(String status) {
        putString(KEY_SYNC_STATUS, status);
    }

    public void setSyncDate(String date) {
        putString(KEY_SYNC_DATE, date);
    }

    public void setSyncFrom(String from) {
        putString(KEY_SYNC_FROM, from);
    }

    public void setSyncTo(String to) {
        putString(KEY_SYNC_TO, to);
    }
}
