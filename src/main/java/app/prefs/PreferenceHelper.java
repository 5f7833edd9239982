package app.prefs;

import android.content.Context;

import app.base.PreferenceStore;

/**
 * Preferences of a guest who joins video calls without an account: the name, country code and
 * mobile number entered once are kept and pre-fill the next call's form. Other stores (e.g.
 * "valvaro_currency_data") can be opened by name.
 */
public class PreferenceHelper extends PreferenceStore {

    public static final String STORE_NAME = "valvaro_personal_data";
    public static final String KEY_NAME = "personal_name";
    public static final String KEY_COUNTRY_CODE = "personal_company_code";
    public static final String KEY_MOBILE = "personal_mobile_no";

    public PreferenceHelper(Context context, String name) {
        super(context, name);
    }

    /** The guest details store; every call wraps the same store. */
    public static PreferenceHelper getInstance(Context context) {
        return new PreferenceHelper(context, STORE_NAME);
    }

    public void saveUserDetails(String name, String countryNameCode, String mobile) {
        putString(KEY_NAME, name);
        putString(KEY_COUNTRY_CODE, countryNameCode);
        putString(KEY_MOBILE, mobile);
    }
}
