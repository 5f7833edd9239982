package app.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import androidx.activity.OnBackPressedCallback;
import androidx.core.graphics.ColorUtils;
import androidx.core.view.WindowInsetsControllerCompat;

import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.AppConfig;

/**
 * The base of the app's screens. It colours the status bar and the window from the server's
 * settings, decides whether Back works, closes the shared loading dialog it leaves open, keeps the last
 * location a screen received; InjectingActivity gives screens their dependency component.
 * <p>
 * Screens change the look by overriding the hooks: getStatusBarColor, getStatusBarColorMode,
 * getScreenBackgroundColor, hasToolbar and isBackEnabled.
 */
public class BaseActivity extends InjectingActivity {

    /** The last location given to onLocationReceived, as decimal strings; empty when none. */
    public String latitude = "";
    public String longitude = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        applyWindowColors();
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(!isBackEnabled()) {
            @Override
            public void handleOnBackPressed() {
                // Enabled only when Back is turned off for the screen: the press is swallowed.
            }
        });
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if (!hasToolbar() && getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
    }

    @Override
    protected void onDestroy() {
        // A loading dialog left open would leak this window.
        LoadingDialogManager.getInstance().dismiss(this);
        super.onDestroy();
    }

    /** The status bar's colour; by default the toolbar colour of the settings. */
    public int getStatusBarColor() {
        return ThemeColors.getColor("nav_bar_bg_color");
    }

    /**
     * "light" for dark status bar icons, "dark" for light ones; anything else picks them from the
     * status bar colour.
     */
    public String getStatusBarColorMode() {
        if (AppConfig.getInstance().settings == null) {
            return null;
        }
        return AppConfig.getInstance().settings.get("app_statusbar_color_mode");
    }

    /** The window's background colour; by default the body colour of the settings. */
    public int getScreenBackgroundColor() {
        return ThemeColors.getColor("body_background");
    }

    /** Whether the screen shows an action bar; false hides the window's one. */
    public boolean hasToolbar() {
        return true;
    }

    /** Whether Back leaves the screen; false makes Back do nothing. */
    public boolean isBackEnabled() {
        return true;
    }

    /** Keeps the location received; screens that act on it override this. */
    public void onLocationReceived(String lat, String lon) {
        latitude = lat == null ? "" : lat;
        longitude = lon == null ? "" : lon;
    }

    /** Colours the status bar and the window background from the hooks. */
    public void applyWindowColors() {
        Window window = getWindow();
        int statusBarColor = getStatusBarColor();
        window.setStatusBarColor(statusBarColor);
        window.getDecorView().setBackgroundColor(getScreenBackgroundColor());

        String mode = getStatusBarColorMode();
        boolean lightBar;
        if ("light".equalsIgnoreCase(mode)) {
            lightBar = true;
        } else if ("dark".equalsIgnoreCase(mode)) {
            lightBar = false;
        } else {
            // Dark icons on a light bar, light icons on a dark or transparent one.
            lightBar = Color.alpha(statusBarColor) > 0 && ColorUtils.calculateLuminance(statusBarColor) > 0.5;
        }
        View decor = window.getDecorView();
        new WindowInsetsControllerCompat(window, decor).setAppearanceLightStatusBars(lightBar);
    }
}
