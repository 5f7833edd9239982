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
import androidx.test.platform.app.InstrumentationRegistry;

import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;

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
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.pos.JewelPosMode;
import prefs.AppPreferences;

/**
 * The program's start, run the way the README's start command runs it: the server stand-in
 * (stubs/server) in a process of its own on a free port, the app in JewelPos mode pointed at it,
 * SplashActivity launched under Robolectric and followed through every screen it starts until
 * the screen settles; that screen's visible texts are printed. {@code -Dstart.user=mobile:password}
 * saves that login the way the login screen's "remember me" does, so the start logs in by itself.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest extends AppJourney {

    @Test
    public void start() throws Exception {
        String user = System.getProperty("start.user", "");
        if (!user.isEmpty()) {
            saveLogin(user.substring(0, user.indexOf(':')), user.substring(user.indexOf(':') + 1));
        }
        Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        print(screen);
        assertEquals(user.isEmpty() ? LoginActivity.class : MainActivity.class, screen.getClass());
    }

    /** A short-code answer that is not the list the splash reads offers the server switch, as a failed server check does. */
    @Test
    public void aFailedShortCodeAnswerOffersTheServerSwitch() throws Exception {
        serveWith("master_settings", "{\"ack\":\"0\"}");
        Activity screen = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertEquals(SplashActivity.class, screen.getClass());
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.toString().contains("DO YOU WISH TO SWITCH TO ONLINE SERVER?"));
    }

    @Test
    public void loginWithKnownUserShowsTheCategories() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        assertEquals(MainActivity.class, screen.getClass());
        // The categories are listed in the side menu.
        ((MainActivity) screen).drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        List<String> texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Rings") && texts.contains("Necklaces"));
    }

    /** Leaving a screen pauses it: the app's state (AppConfig) is saved for a restart, with the login. */
    @Test
    public void pausingTheMainScreenSavesTheAppsState() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(screen);
        String saved = new AppPreferences(screen, "SingletonClass").getString("classData", "");
        assertTrue(saved, saved.contains("\"countryCodePicker\":[]") && saved.contains("9876543210"));
    }

    @Test
    public void wrongPasswordAndEmptyIdShowTheAppsMessages() throws Exception {
        Activity screen = logIn("9876543210", "not-the-password");
        assertEquals(LoginActivity.class, screen.getClass());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
                .contains("Invalid mobile number or password"));

        screen = logIn("", "secret");
        assertEquals(screen.getString(R.string.error_enter_login_id),
                String.valueOf(((EditText) screen.findViewById(R.id.login_id)).getError()));
    }

    @Test
    public void tapCategoryAndAddProductToCart() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        tap(screen.getWindow().getDecorView(), "Rings");
        screen = follow(screen);
        // The Rings list: the gold ring is in the seeded cart, the diamond ring can be added.
        List<String> texts = texts(screen.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("GOLD RING") && texts.contains("DIAMOND RING")
                && !texts.contains("TEMPLE NECKLACE"));
        assertTrue(tap(screen.getWindow().getDecorView(), "Add to Cart"));
        screen = follow(screen);
        assertEquals("2", ((TextView) screen.findViewById(R.id.matrix_cart_count)).getText().toString());
    }

    @Test
    public void registeringANewUserLogsItIn() throws Exception {
        RegistrationActivity form = openRegistration();
        ((EditText) form.submitParams.get("full_name")).setText("Asha Rao");
        ((EditText) form.submitParams.get("mobile_no")).setText("9123456780");
        ((EditText) form.submitParams.get("password")).setText("newpass1");
        submit(form);
        // app_otp_required: the stand-in sends a code to the number, and the code dialog takes it.
        android.app.Dialog code = ShadowDialog.getLatestDialog();
        ((com.evravan.jewelflowpro.utils.jfview.JfPinView) code.findViewById(R.id.text_pin_layout))
                .setValue(app.ui.AppConfig.getInstance().mobileKey);
        code.findViewById(R.id.text_ok).performClick();
        follow(form);
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains(form.getString(R.string.register_success_message)));
        ShadowDialog.getLatestDialog().findViewById(R.id.alert_builder_positive).performClick();
        // The app logs in with the new number and password: the stand-in knows the user; the
        // sample data's has_user_preferences shows the preferences first.
        assertEquals(MainActivity.class, pastPreferences(follow(form)).getClass());
    }

    @Test
    public void registeringWithoutARequiredFieldShowsTheAppsMessage() throws Exception {
        RegistrationActivity form = openRegistration();
        ((EditText) form.submitParams.get("mobile_no")).setText("9123456781");
        ((EditText) form.submitParams.get("password")).setText("newpass1");
        submit(form);
        assertEquals("Please enter Full name",
                String.valueOf(((EditText) form.submitParams.get("full_name")).getError()));
    }

    private RegistrationActivity openRegistration() throws Exception {
        Activity login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        login.findViewById(R.id.register).performClick();
        return (RegistrationActivity) follow(login);
    }

    private static void submit(RegistrationActivity form) throws Exception {
        form.findViewById(R.id.btn_register).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        follow(form);
    }

    @Test
    public void bottomBarCartTabShowsTheSeededCart() throws Exception {
        Activity screen = logIn("9876543210", "secret");
        assertEquals(MainActivity.class, screen.getClass());
        // The bottom bar's Cart tab, as MainActivity lays it out (BottomBar in the bottom nav row).
        assertTrue(tap(((MainActivity) screen).bottomBarHelper.getLlBottomToolbar(), "Cart"));
        screen = follow(screen);
        // The seeded cart line (product 100) shows its product name.
        List<String> texts = texts(screen.getWindow().getDecorView());
        assertTrue(screen.getClass().getName() + " " + texts, texts.contains("Gold ring"));
    }
}
