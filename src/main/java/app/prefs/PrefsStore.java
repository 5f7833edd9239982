package app.prefs;

import android.content.Context;

import app.base.PreferenceStore;

/**
 * A named store that also carries the pending push action ("valvaro_push_notification"): the
 * action type (for example "simple", "INFO", "VC", "ENABLE_PUSH") and the notice that goes with
 * it as JSON. PushAlertActivity reads both and clears the store once the action is handled.
 */
public class PrefsStore extends PreferenceStore {

    public static final String KEY_TYPE = "push_type";
    public static final String KEY_DATA = "push_data";

    public PrefsStore(Context context, String name) {
        super(context, name);
    }

    /** The pending action type; empty when nothing is pending. */
    public String getType() {
        return getString(KEY_TYPE, "");
    }

    /** Records the action PushAlertActivity or the resume check should act on. */
    public void save_action(String type) {
        putString(KEY_TYPE, type);
    }

    /** Stores the notice of the pending action as JSON. */
    public void save_notice(Object notice) {
        putString(KEY_DATA, gson().toJson(notice));
    }

    /** The stored notice read back as the given class, or null when none is stored. */
    public <T> T getData(Class<T> type) {
        String json = getString(KEY_DATA, "");
        if (json.isEmpty()) {
            return null;
        }
        return gson().fromJson(json, type);
    }

    /** Stores a featured-products deep link as the pending notice (read as FeaturedPushData). */
    public void save_featured(String title, String body, String id, String catName, String productCount,
                              String defaultSort, String whichMaster, String basedOn) {
        app.notice.FeaturedPushData featured = new app.notice.FeaturedPushData();
        featured.title = title;
        featured.message = body;
        featured.featureKey = basedOn;
        featured.featureValue = id;
        featured.designCategory = catName;
        featured.accountCode = whichMaster;
        featured.clientCode = productCount;
        featured.markup = defaultSort;
        save_notice(featured);
    }

    /** Stores a "my collection" deep link as the pending notice (read as CatalogPushData). */
    public void save_my_collection(String title, String body, String cid, String catName, String productCount,
                                   String defaultSort, String whichMaster) {
        app.notice.CatalogPushData catalog = new app.notice.CatalogPushData();
        catalog.title = title;
        catalog.message = body;
        catalog.catalogueId = cid;
        catalog.designCategory = catName;
        catalog.accountCode = whichMaster;
        catalog.clientCode = productCount;
        catalog.markup = defaultSort;
        save_notice(catalog);
    }
}
