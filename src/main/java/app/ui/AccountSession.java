package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import com.evravan.jewelflowpro.common.models.DesignCategory;
import com.evravan.jewelflowpro.common.models.JewelSharePayload;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import app.pos.JewelPosMode;
import app.product.Product;
import app.work.Logger;

/**
 * The signed-in account's session and the helpers the screens use with it: the saved login data,
 * the S3 folders and URLs of uploaded images, random file-name parts and the account's options.
 * The screens create the one instance lazily (instance); the helpers themselves are static.
 */
public final class AccountSession {
    public static AccountSession instance;

    /** Preferences file holding the login data between launches. */
    private static final String PREFS = "account_session";
    private static final String KEY_LOGIN_DATA = "login_data";
    private static final String S3_HOST = "https://s3-ap-southeast-1.amazonaws.com/";

    public static AccountSession getInstance() {
        if (instance == null) {
            instance = new AccountSession();
        }
        return instance;
    }

    public static AccountSession instanceGet() {
        return getInstance();
    }

    /** Notes a value the caller skipped, e.g. a material type that has no top rows. */
    public void log(String value) {
        Logger.log("AccountSession", "skipped: " + value);
    }

    // ---- saved login ----

    /**
     * Saves the current login data (AppConfig.loginData) as the account's session, replacing the
     * saved one. Called right after login fills the data and after logout clears it, so a
     * cleared map leaves no saved session.
     */
    public static void reset(Context context) {
        HashMap2Json json = new HashMap2Json(AppConfig.getInstance().loginData);
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit();
        if (json.isEmpty()) {
            editor.remove(KEY_LOGIN_DATA);
        } else {
            editor.putString(KEY_LOGIN_DATA, json.toString());
        }
        editor.apply();
    }

    /** Loads the saved session, if any, into AppConfig.loginData on start-up. */
    public static void restore(Context context) {
        String saved = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_LOGIN_DATA, null);
        if (saved == null || saved.isEmpty()) {
            return;
        }
        try {
            JSONObject object = new JSONObject(saved);
            Map<String, String> loginData = AppConfig.getInstance().loginData;
            loginData.clear();
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                loginData.put(key, object.optString(key));
            }
        } catch (JSONException e) {
            Logger.logError("AccountSession", "saved session unreadable: " + e.getMessage());
        }
    }

    /** JSON text of a string map. */
    private static final class HashMap2Json {
        private final JSONObject object = new JSONObject();

        HashMap2Json(Map<String, String> map) {
            for (Map.Entry<String, String> entry : map.entrySet()) {
                try {
                    object.put(entry.getKey(), entry.getValue());
                } catch (JSONException ignored) {
                    // A null key cannot be stored; it is left out.
                }
            }
        }

        boolean isEmpty() {
            return object.length() == 0;
        }

        @Override
        public String toString() {
            return object.toString();
        }
    }

    // ---- settings of the account ----

    private static String setting(String key) {
        String value = AppConfig.getInstance().settings.get(key);
        return value == null ? "" : value;
    }

    private static String loginValue(String key) {
        String value = AppConfig.getInstance().loginData.get(key);
        return value == null ? "" : value;
    }

    private static boolean isLoggedIn() {
        return "1".equals(AppConfig.getInstance().loginData.get("is_logged_in"));
    }

    /**
     * True when the "retailer self" option is on ("show_retailer_self_option" is "Yes") and the
     * client type is 3 or 4: such users act as the retailer themselves, so the retailer lists get
     * no "Select" placeholder in front.
     */
    public static boolean isRetailerUser() {
        if (!setting("show_retailer_self_option").equalsIgnoreCase("Yes")) {
            return false;
        }
        String clientType = loginValue("client_type");
        return clientType.equals("4") || clientType.equals("3");
    }

    public static boolean isRetailerSelectable() {
        return isRetailerUser();
    }

    /**
     * Screens block screenshots for a logged-in user whose type is not "14" and whose
     * "screenshot" setting is not "Yes".
     */
    public static boolean isScreenshotBlocked() {
        if (!isLoggedIn()) {
            return false;
        }
        String userType = loginValue("userType");
        if (userType.isEmpty()) {
            userType = "16";
        }
        return !userType.equals("14") && !loginValue("screenshot").equalsIgnoreCase("Yes");
    }

    public static boolean isSecureScreen() {
        return isScreenshotBlocked();
    }

    public static final class Options {
        private Options() {
        }

        public static boolean isRetailerSearchRequired() {
            return isRetailerUser();
        }
    }

    public static final class SessionHelper {
        private SessionHelper() {
        }

        /**
         * The title the full-screen view shows for a product: the field chosen by the
         * "fsv_navigation_title" setting, otherwise the category name, otherwise the product line.
         */
        public static String getProductKey(Product product, String categoryName) {
            String field = AppConfig.getInstance().settings.get("fsv_navigation_title");
            if ("mfg_code".equals(field)) {
                return product.color == null ? "" : product.color;
            } else if ("product_name".equals(field)) {
                return product.styleCode == null ? "" : product.styleCode;
            } else if ("search_item_code".equals(field)) {
                return product.clarity == null ? "" : product.clarity;
            }
            if (categoryName != null && !categoryName.isEmpty()) {
                return categoryName;
            }
            return product.productLine == null ? "" : product.productLine;
        }
    }

    // ---- S3 folders and image URLs ----

    /** The bucket; a unified bucket keeps each company under its own lower-case folder. */
    private static String bucket() {
        String base = setting("jewelkam_bucket_name");
        if ("1".equals(AppConfig.getInstance().settings.get("unified_jewelkam_bucket"))) {
            return base + "/" + "DEMO".toLowerCase(Locale.ROOT);
        }
        return base;
    }

    /** S3 folder (bucket/path, no scheme) that visiting-card images are uploaded to. */
    public static String getAwsPath() {
        return bucket() + "/uploads/visiting_card";
    }

    /** S3 folder (bucket/path, no scheme) that KAM order images are uploaded to. */
    public static String getUploadFolder() {
        return bucket() + "/uploads/kam_order_images";
    }

    /**
     * URL of an uploaded visiting card. In JewelPos mode images come from the local server's
     * "cdn" setting (which ends in "/"), otherwise from the bucket.
     */
    public static String getImageUrl(Context context, String imageName) {
        if (context != null && new JewelPosMode(context).isEnabled()) {
            return setting("cdn") + "uploads/visiting_card/" + imageName;
        }
        return "https://" + getAwsPath() + "/" + imageName;
    }

    public static String buildImageUrl(Context context, String imageName) {
        return getImageUrl(context, imageName);
    }

    /** URL of a social-media icon shown on the home screen. */
    public static String getSocialIconUrl(Context context, String imageName) {
        if (context != null && new JewelPosMode(context).isEnabled()) {
            return setting("cdn") + "social_media_icon/" + imageName;
        }
        return "https://" + bucket() + "/social_media_icon/" + imageName;
    }

    /**
     * The S3 URL of a folder of the bucket, to which the image name is appended; the path must end
     * in "/". An empty path means the KAM order images folder. The S3 server is the one the
     * uploads go to (s3Server).
     */
    public static String resolveUrl(String path) {
        String folder = path == null || path.isEmpty() ? "uploads/kam_order_images/" : path;
        return s3Server() + bucket() + "/" + folder;
    }

    /**
     * The S3 server the uploads go to (UploadTask), ending in "/": the setting "s3_endpoint" where
     * set (path-style), else AWS's.
     */
    public static String s3Server() {
        String endpoint = setting("s3_endpoint");
        return endpoint.isEmpty() ? S3_HOST : endpoint + "/";
    }

    public static String resolvePath(String path) {
        return resolveUrl(path);
    }

    public static String resolveImageUrl(String path) {
        return resolveUrl(path);
    }

    /**
     * The caption of a shared KAM order image: "Order No: 12 | Category Name: Rings | Quantity:
     * 2 Pcs | Weight: 10 to 12 Gms | " followed by the filled-in fields, the last without
     * separator. Fields as OrderTrackingResponseListener fills them: weight is the quantity,
     * clarity its unit, polish and symmetry the weight range.
     */
    public static String getOrderTag(JewelSharePayload order) {
        StringBuilder details = new StringBuilder("Order No: ").append(order.description).append(" | ");
        // location holds the order's category name.
        if (order.location != null && !order.location.isEmpty()) {
            details.append("Category Name: ").append(order.location).append(" | ");
        }
        details.append("Quantity: ").append(order.weight).append(' ').append(order.clarity)
                .append(" | Weight: ").append(order.polish).append(" to ").append(order.symmetry).append(" Gms | ");
        int size = order.items.size();
        boolean shown = false;
        for (int i = 0; i < size; i++) {
            // Each item is a field of the order: note is its name, phone its value.
            JewelSharePayload.ShareItem item = order.items.get(i);
            if (item.phone != null && !item.phone.isEmpty()) {
                if (shown) {
                    details.append(" | ");
                }
                details.append(item.note).append(": ").append(item.phone);
                shown = true;
            }
        }
        return details.toString();
    }

    // ---- counts ----

    /** Sum of the categories' item counts (their note); a null list counts 0. */
    public static int getTotalCount(ArrayList<DesignCategory> categories) {
        int total = 0;
        if (categories != null) {
            for (DesignCategory category : categories) {
                String count = category.note == null ? "" : category.note.trim();
                if (!count.isEmpty()) {
                    total += Integer.parseInt(count);
                }
            }
        }
        return total;
    }

    /** The total count as the text the product list takes as its quantity. */
    public static String formatCategories(ArrayList<DesignCategory> categories) {
        return String.valueOf(getTotalCount(categories));
    }

    // ---- ids and time ----

    /** 0 to 999998, not padded. */
    public static int randomNumber() {
        return new Random().nextInt(999999);
    }

    /** Eight random digits, the first never 0, e.g. "30417729". */
    public static String generateId() {
        Random random = new Random();
        StringBuilder number = new StringBuilder().append((char) ('1' + random.nextInt(9)));
        for (int i = 1; i < 8; i++) {
            number.append((char) ('0' + random.nextInt(10)));
        }
        return number.toString();
    }

    public static String getSessionId() {
        return String.valueOf(randomNumber());
    }

    public static String getUniqueId() {
        return String.valueOf(randomNumber());
    }

    public static long currentTimestamp() {
        return System.currentTimeMillis();
    }

    /** A 100 ms vibration, e.g. as feedback for a long press. */
    @SuppressWarnings("deprecation")
    public static void vibrate(Context context) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(100, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(100);
        }
    }
}
