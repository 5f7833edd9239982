/*
 * Checks that settings survive where the app expects them to. In AppConfig they survive through
 * the one shared instance. In JewelPosMode and AppPreferences they survive in storage, which every
 * new object reads back. setUp clears the AppConfig singleton, and the two storage tests clear
 * their store before writing.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import app.pos.JewelPosMode;
import prefs.AppPreferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Settings lookups through AppConfig, AppPreferences and JewelPosMode. */
@RunWith(RobolectricTestRunner.class)
public class SettingsLookupTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Drops the singleton, so getInstance builds a fresh AppConfig and no settings carry over
        // from another test.
        AppConfig.instance = null;
    }

    @Test
    public void serverSettingIsReadBackThroughTheSharedConfig() {
        AppConfig.getInstance().settings.put("check_for_app_update", "Yes");
        // Two calls return the same object, so a value put through one getInstance call is seen by
        // every later one.
        assertSame(AppConfig.getInstance(), AppConfig.getInstance());
        assertEquals("Yes", AppConfig.getInstance().settings.get("check_for_app_update"));
        // A key that was never stored reads as null, not as "".
        assertNull(AppConfig.getInstance().settings.get("unknown_setting"));
        AppConfig.getInstance().loginData.put("is_logged_in", "1");
        assertEquals("1", AppConfig.getInstance().loginData.get("is_logged_in"));
    }

    @Test
    public void jewelPosModeIsOffUntilSetAndKeepsItsServerUrl() {
        JewelPosMode mode = new JewelPosMode(context);
        // Clearing first gives a known start, because the mode is read from storage that outlives
        // the object.
        mode.clear();
        // A new JewelPosMode each time proves the value comes from storage, not from fields of the
        // object that wrote it.
        assertFalse(new JewelPosMode(context).isEnabled());
        assertEquals("", new JewelPosMode(context).getString("sb_jewelpos_server_url", ""));

        // "Yes" with true turns the mode on, and "No" with false below turns it off again.
        mode.setMode("Yes", true);
        mode.putString("sb_jewelpos_server_url", "127.0.0.1:8080");
        assertTrue(new JewelPosMode(context).isEnabled());
        assertEquals("Yes", new JewelPosMode(context).getMode());
        assertEquals("127.0.0.1:8080", new JewelPosMode(context).getString("sb_jewelpos_server_url", ""));

        new JewelPosMode(context).setMode("No", false);
        assertFalse(new JewelPosMode(context).isEnabled());
    }

    @Test
    public void appPreferencesShareOneStoreByName() {
        AppPreferences prefs = new AppPreferences(context, "valvaro");
        prefs.clear();
        // After clear the session id reads "0", not "".
        assertEquals("0", prefs.getSessionId());
        prefs.putString("name", "asha");
        prefs.saveSession("12", "Counter 1", "7", "Ravi");
        // Built with the one-argument constructor, yet it reads what the named "valvaro" store
        // wrote, so both reach the same store.
        AppPreferences again = new AppPreferences(context);
        assertEquals("asha", again.getString("name", ""));
        // The first argument of saveSession becomes the session id, and the second is read back as
        // "sessionname".
        assertEquals("12", again.getSessionId());
        assertEquals("Counter 1", again.getString("sessionname", ""));
    }
}
