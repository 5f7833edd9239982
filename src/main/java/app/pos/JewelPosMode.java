package app.pos;

import android.content.Context;

import app.base.PreferenceStore;

/**
 * The JewelPos (local server, offline POS) mode. When it is on, the app talks to the local server
 * whose address is kept under "sb_jewelpos_server_url" instead of the hosted API, and requests
 * carry the mode label as "sb_jewelpos_mode".
 */
public class JewelPosMode extends PreferenceStore {

    public static final String STORE_NAME = "valvaro_jewelpos";
    public static final String KEY_ENABLED = "sb_jewelpos_enabled";
    public static final String KEY_MODE = "sb_jewelpos_mode";
    public static final String KEY_SERVER_URL = "sb_jewelpos_server_url";

    public JewelPosMode(Context context) {
        super(context, STORE_NAME);
    }

    public boolean isEnabled() {
        return getBoolean(KEY_ENABLED, false);
    }

    /** The mode label ("Yes" / "No"); "" until the mode has been set once. */
    public String getMode() {
        return getString(KEY_MODE, "");
    }

    /** Stores the mode label sent to the server together with whether the mode is on. */
    public void setMode(String mode, boolean enabled) {
        putString(KEY_MODE, mode);
        putBoolean(KEY_ENABLED, enabled);
    }
}
