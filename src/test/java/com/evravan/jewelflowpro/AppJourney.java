package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import app.network.ApiClient;
import app.pos.JewelPosMode;
import prefs.AppPreferences;

/**
 * What the journey tests share: the server stand-in (stubs/server) in a process of its own on a
 * free port for each test class, the app in JewelPos mode pointed at it, and the steps a user
 * takes: start from SplashActivity, log in, follow the screens the app starts, tap by text, read
 * the visible texts.
 */
public abstract class AppJourney {

    private static Process server;
    protected static String address;
    private static File root;
    /** Whether the running stand-in serves a test's own copy of the data (serveWith). */
    private static boolean switched;

    @BeforeClass
    public static void startServer() throws Exception {
        root = new File(System.getProperty("user.dir")).getAbsoluteFile();
        while (!new File(root, "stubs/server/StubServer.java").exists()) {
            root = root.getParentFile();
        }
        start("stubs/server/data.json");
    }

    private static void start(String data) throws Exception {
        server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(),
                "stubs/server/StubServer.java", "0", data)
                .directory(root).redirectErrorStream(true).start();
        BufferedReader output = new BufferedReader(new InputStreamReader(server.getInputStream()));
        address = output.readLine().replaceFirst(".*http://", "").replace("/", "");
        // The stand-in logs every request; reading it on keeps a full pipe from stalling it.
        Thread drain = new Thread(() -> output.lines().forEach(line -> { }));
        drain.setDaemon(true);
        drain.start();
    }

    @AfterClass
    public static void stopServer() {
        server.destroy();
    }

    /**
     * Starts the stand-in anew on the test's own copy of the sample data, in which each path
     * ("settings.cart_style", "users.0.client_type": keys, and list places as numbers) takes the
     * string value after it (a value in [ ] a JSON list, one in { } a JSON object), and points
     * the app at it. A list place one past the end adds an entry. The next test gets the sample
     * data back.
     */
    protected static void serveWith(String... pathsAndValues) throws Exception {
        JSONObject data = new JSONObject(new String(
                Files.readAllBytes(new File(root, "stubs/server/data.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            String[] path = pathsAndValues[i].split("\\.");
            Object node = data;
            for (int j = 0; j < path.length - 1; j++) {
                node = node instanceof JSONArray ? ((JSONArray) node).get(Integer.parseInt(path[j]))
                        : ((JSONObject) node).get(path[j]);
            }
            String given = pathsAndValues[i + 1];
            Object value = given.startsWith("[") ? new JSONArray(given) : given.startsWith("{") ? new JSONObject(given) : given;
            if (node instanceof JSONArray) ((JSONArray) node).put(Integer.parseInt(path[path.length - 1]), value);
            else ((JSONObject) node).put(path[path.length - 1], value);
        }
        File copy = File.createTempFile("data", ".json");
        copy.deleteOnExit();
        Files.write(copy.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        server.destroy();
        server.waitFor();
        start(copy.getPath());
        switched = true;
        new JewelPosMode(RuntimeEnvironment.getApplication()).putString(JewelPosMode.KEY_SERVER_URL, address);
    }

    @After
    public void backToSampleData() throws Exception {
        if (switched) {
            server.destroy();
            server.waitFor();
            start("stubs/server/data.json");
            switched = false;
        }
    }

    /** The last screen of each kind that follow started in this test (one screen may start two). */
    protected static final java.util.Map<Class<?>, Activity> started = new java.util.HashMap<>();

    @Before
    public void pointAtServer() {
        started.clear();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "robolectric");
        JewelPosMode mode = new JewelPosMode(app);
        mode.setMode("Yes", true);
        mode.putString(JewelPosMode.KEY_SERVER_URL, address);
        // FileProvider keeps each authority's roots in a static map for the whole run, while
        // Robolectric gives each test a cache folder of its own: forget the earlier test's roots.
        try {
            java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
            cache.setAccessible(true);
            ((java.util.Map<?, ?>) cache.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks the nearest clickable view holding the visible text. */
    protected static boolean tap(View view, String text) {
        if (view.isShown() && view instanceof TextView && text.equals(String.valueOf(((TextView) view).getText()))) {
            for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
                if (v.hasOnClickListeners()) return v.performClick();
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (tap(((ViewGroup) view).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    protected static Activity logIn(String mobile, String password) throws Exception {
        Activity login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        ((EditText) login.findViewById(R.id.login_id)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.login_new).performClick();
        Activity screen = follow(login);
        return screen instanceof CheckoutFavourite ? pastPreferences(screen) : screen;
    }

    /** has_user_preferences "1": a login first shows the preferences; "Save" leads on to the main screen. */
    protected static Activity pastPreferences(Activity preferences) throws Exception {
        assertTrue(tap(preferences.getWindow().getDecorView(), "Save"));
        return follow(preferences);
    }

    protected static void saveLogin(String mobile, String password) {
        AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication(), "valvaro");
        prefs.putString("name", mobile);
        prefs.putString("pass", password);
        prefs.putString("0", "1");
    }

    /**
     * Runs the main looper until every request the app sent is answered and no new screen is
     * started for two seconds; returns the last screen. Fails after 30 s of waiting.
     */
    protected static Activity follow(Activity screen) throws Exception {
        long start = System.currentTimeMillis();
        long quietSince = start;
        while (System.currentTimeMillis() - quietSince < 2000) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Intent next = shadowOf(screen).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                @SuppressWarnings("unchecked")
                Class<? extends Activity> type =
                        (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                screen = Robolectric.buildActivity(type, next).setup().get();
                started.put(type, screen);
                quietSince = System.currentTimeMillis();
            }
            List<String> unanswered = unanswered();
            if (!unanswered.isEmpty()) {
                quietSince = System.currentTimeMillis();
                assertTrue("unanswered after 30 s: " + unanswered, quietSince - start < 30000);
            }
            Thread.sleep(20);
        }
        return screen;
    }

    /** The URLs of the requests in the app's queue whose answer has not reached the app yet. */
    private static List<String> unanswered() {
        List<String> urls = new ArrayList<>();
        ApiClient.getRequestQueue(RuntimeEnvironment.getApplication()).cancelAll(request -> {
            urls.add(request.getUrl());
            return false; // cancels none: the filter only lists them
        });
        return urls;
    }

    protected static void print(Activity screen) {
        System.out.println("Screen: " + screen.getClass().getName());
        for (String text : texts(screen.getWindow().getDecorView())) {
            System.out.println("  " + text);
        }
    }

    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view.isShown() && view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.add(text.toString());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /** Picks a date next month in the date field, opens its picker again and checks that today can still be picked. */
    protected static void assertReopenedDatePickerOffersToday(TextView date) {
        date.performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.util.Calendar later = java.util.Calendar.getInstance();
        later.add(java.util.Calendar.MONTH, 1);
        picker.updateDate(later.get(java.util.Calendar.YEAR), later.get(java.util.Calendar.MONTH), later.get(java.util.Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        date.performClick();
        picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue(date.getText().toString(), picker.getDatePicker().getMinDate() <= System.currentTimeMillis());
    }

    /** Whether the view shows with a size, wholly within its window. */
    protected static boolean onScreen(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        View root = view.getRootView();
        return view.isShown() && view.getWidth() > 0 && view.getHeight() > 0 && at[1] >= 0
                && at[1] + view.getHeight() <= root.getHeight() && at[0] + view.getWidth() <= root.getWidth();
    }

    /** Whether the view comes wholly into its window once its scrolling parents bring it into view, as a drag would. */
    protected static boolean reachable(View view) {
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        return onScreen(view);
    }

    /** Whether the image comes to show a loaded picture (a bitmap, not its shape placeholder) within 10 s. */
    protected static boolean showsPicture(android.widget.ImageView image) throws Exception {
        for (int i = 0; i < 500 && !(image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        return image.getDrawable() instanceof android.graphics.drawable.BitmapDrawable;
    }

    /** The account's "All orders" row, then its sheet's "App Order": the order list. */
    protected static Activity openAllOrders(Activity main) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_account);
        Activity account = follow(main);
        account.findViewById(R.id.all_orders_row).performClick();
        // With the KAM and bulk-order modules on, the row opens a sheet: its "App Order" entry.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "App Order"));
        return follow(account);
    }

    /** Logs in, applies the settings given as key, value pairs, and opens All orders. */
    protected static Activity openAllOrders(String mobile, String password, String... settings) throws Exception {
        Activity main = logIn(mobile, password);
        for (int i = 0; i < settings.length; i += 2) app.ui.AppConfig.getInstance().settings.put(settings[i], settings[i + 1]);
        return openAllOrders(main);
    }

    /** The main screen's bottom-bar Cart tab. */
    protected static Activity cartTab(Activity main) throws Exception {
        assertTrue(tap(((MainActivity) main).bottomBarHelper.getLlBottomToolbar(), "Cart"));
        return follow(main);
    }

    /** Logs in, applies the settings given as key, value pairs, and taps the bottom bar's Cart tab. */
    protected static Activity openCart(String mobile, String password, String... settings) throws Exception {
        Activity screen = logIn(mobile, password);
        for (int i = 0; i < settings.length; i += 2) app.ui.AppConfig.getInstance().settings.put(settings[i], settings[i + 1]);
        return cartTab(screen);
    }
}
