/*
 * Shows a server-defined popup in an AlertDialog and reports the user's response to the server.
 * The show method first checks the popup's code against a comma-separated list of blocked codes in
 * the "valvaro_hsp" preferences. It then inflates the dialog and picks image, video or text-only
 * content from the popup's subtitle, sizing media through layout listeners that run once the frame
 * has been laid out. The static isShowing and inProgress flags are shared by every instance, so
 * only one popup opens at a time. PopupDismissListener clears isShowing, saves the code when "not
 * again" is ticked, calls logPopupAction with "1" or "0", and releases any player stored in
 * player.
 */
package app.cart;

import app.account.callbacks.CategoryClickListener;

import app.ui.UiHelper;
import app.ui.UserSession;

import com.google.android.exoplayer2.SimpleExoPlayer;

import app.base.PreferenceStore;

import app.lifecycle.CompanyCodeProvider;

import server.config.ApiConfig;

import app.network.ApiClient;

import app.theme.ThemeColors;

import app.style.SwitchCallback;

import kotlin.text.StringsKt;

import checks.Preconditions;

import prefs.AppPreferences;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SearchFormState;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.exoplayer2.ui.PlayerView;

import java.util.HashMap;

/**
 * Shows the home screen popup and records the user's response to it
 *
 */
public final class HomeScreenPopup {
    /** The alert dialog instance */
    public AlertDialog dialog;
    /** The context */
    public final Activity activity;
    /** The SearchFormState instance */
    public final SearchFormState popup;
    /**
     * Whether a popup is currently shown
     */
    public static boolean isShowing;
    /**
     * Whether a popup has already been opened
     */
    public static boolean inProgress;
    /**
     * The video player
     */
    public SimpleExoPlayer player;

    /**
     * Constructor
     *
     * @param context - The hosting activity
     * @param popup   - The Object Contains Popup Information
     */
    public HomeScreenPopup(FragmentActivity context, SearchFormState popup) {
        this.activity = context;
        this.popup = popup;
        // The handler is built once per popup and is exposed through getHandler.
        this.handler = new CategoryClickListener(this, 2);
    }

    /**
     * Show the Popup
     */
    public void show() {
        // Both static flags must be false; while either one is set, show returns without doing
        // anything for any instance.
        if (!isShowing && !inProgress) {

            PreferenceStore allyPreferenceStore = new AppPreferences(activity, "valvaro_hsp");
            PreferenceStore blockPopupPref = allyPreferenceStore;
            // The popup's category is the code used both for the block check here and for the list
            // that the dismiss listener appends to.
            String popupCode = (String)popup.category;
            Preconditions.checkParameterNotNull(popupCode, "popupCode");

            String savedValue = blockPopupPref.getString("block_popup_codes", "");
            String current = "," + savedValue + ",";

            String normalizedCode = "," + popupCode + ",";

            // Wrapping the saved list and the code in commas makes the match whole-entry only.
            // With saved "3,12", the string ",3,12," contains ",12," so code 12 is blocked, while
            // code 2 becomes ",2," and is not matched inside 12.
            boolean isBlocked = StringsKt.contains(current, normalizedCode, false);
            if (!isBlocked) {
                // The flags are set before the dialog is built, so a second show call made in the
                // meantime is ignored.
                isShowing = true;
                inProgress = true;
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                LayoutInflater layoutInflater = activity.getLayoutInflater();
                View view = layoutInflater.inflate(R.layout.popup_activity, null);
                builder.setView(view);
                dialog = builder.create();
                dialog.show();
                Window window = dialog.getWindow();
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                Preconditions.checkNotNull(UiHelper.cachedInstance);
                if (UiHelper.isTablet(activity)) {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    // The current attributes are copied first, so every other window setting is
                    // kept and only the width changes, to 400dp converted to pixels for this
                    // screen.
                    lp.copyFrom(window.getAttributes());
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    Preconditions.checkNotNull(UiHelper.cachedInstance);
                    lp.width = UiHelper.dpToPx(activity, 400);
                    window.setAttributes(lp);
                }

                ImageView thumbView = view.findViewById(R.id.popup_thumbnail);
                ProgressBar spinner = view.findViewById(R.id.popup_progress);
                PlayerView videoView = view.findViewById(R.id.player_view);
                View frame = view.findViewById(R.id.frm_popup);

                // The subtitle string selects the content kind, compared without regard to case;
                // any other value hides both the image and the video views.
                if (((String) popup.subtitle).equalsIgnoreCase("Image And Text Popup") || ((String) popup.subtitle).equalsIgnoreCase("Only Image Popup")) {
                    videoView.setVisibility(View.GONE);
                    // The aspect ratio defaults to 9/16 (0.5625) and becomes 4/3 (about 1.333)
                    // only when priceRange is "4:3". It is handed to a layout listener because the
                    // frame has no measured size until layout has run.
                    double ratio = 9.0 / 16.0;
                    if (((String) popup.priceRange).equalsIgnoreCase("4:3")) {
                        ratio = 4.0 / 3.0;
                    }
                    ViewTreeObserver vto2 = frame.getViewTreeObserver();
                    vto2.addOnGlobalLayoutListener(new ThumbnailLayoutListener(this, frame, ratio, thumbView));
                } else if (((String) popup.subtitle).equalsIgnoreCase("Video And Text Popup") || ((String) popup.subtitle).equalsIgnoreCase("Only Video Popup")) {
                    // Video mode hides the thumbnail and the spinner here, but the spinner is
                    // still passed to the video listener.
                    thumbView.setVisibility(View.GONE);
                    spinner.setVisibility(View.GONE);
                    videoView.setVisibility(View.VISIBLE);
                    double ratio = 9.0 / 16.0;
                    if (((String) popup.priceRange).equalsIgnoreCase("4:3")) {
                        ratio = 4.0 / 3.0;
                    }
                    ViewTreeObserver vto2 = frame.getViewTreeObserver();
                    vto2.addOnGlobalLayoutListener(new VideoLayoutListener(this, frame, ratio, videoView, spinner));
                } else {
                    thumbView.setVisibility(View.GONE);
                    videoView.setVisibility(View.GONE);
                }
                TextView str = view.findViewById(R.id.popup_desc);
                // The description, taken from popup.region, is shown only for the three kinds that
                // include text.
                if (((String) popup.subtitle).equalsIgnoreCase("Image And Text Popup") || ((String) popup.subtitle).equalsIgnoreCase("Video And Text Popup") || ((String) popup.subtitle).equalsIgnoreCase("Only Text Popup")) {
                    str.setText((String) popup.region);
                } else {
                    str.setVisibility(View.GONE);
                }
                CheckBox checkBox = view.findViewById(R.id.notagain);
                // A version of "0" hides the "not again" box with INVISIBLE, so it keeps its space
                // in the layout; the dismiss listener still reads its checked state.
                if (((String) popup.version).equalsIgnoreCase("0")) {
                    checkBox.setVisibility(View.INVISIBLE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }

                Button okButton = (Button) view.findViewById(R.id.btn_ok);

                // The OK button uses the same colour for both its fill and its border.
                int bgColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
                int borderColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
                GradientDrawable gd = new GradientDrawable();
                gd.setShape(GradientDrawable.RECTANGLE);
                gd.setCornerRadius(8);
                gd.setColor(bgColor);
                gd.setStroke(3, borderColor);
                okButton.setBackground(gd);

                int fgColor = ThemeColors.getColor("nav_secondary_bar_button_fg");
                okButton.setTextColor(fgColor);

                okButton.setOnClickListener(new DialogDismissListener(this));

                Button actionButton = view.findViewById(R.id.btn_user_actn);
                // A minValue of "1" turns the popup into a two-button prompt: OK is relabelled
                // Cancel, and the action button is shown with its own border colour and a
                // LoginOrMatrixClickListener. For any other value the action button keeps its
                // layout visibility.
                if (((String) popup.minValue).equalsIgnoreCase("1")) {
                    okButton.setText("Cancel");
                    actionButton.setVisibility(View.VISIBLE);
                    bgColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
                    borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
                    gd = new GradientDrawable();
                    gd.setShape(GradientDrawable.RECTANGLE);
                    gd.setCornerRadius(8);
                    gd.setColor(bgColor);
                    gd.setStroke(3, borderColor);
                    actionButton.setBackground(gd);

                    fgColor = ThemeColors.getColor("nav_secondary_bar_button_fg");
                    actionButton.setTextColor(fgColor);

                    actionButton.setOnClickListener(new LoginOrMatrixClickListener(this));
                }
                // This is set last, so every dismissal clears isShowing, records the checkbox
                // choice and releases the player.
                dialog.setOnDismissListener(new PopupDismissListener(this, checkBox));
            }
        }
    }

    public final CategoryClickListener handler;

    public final CategoryClickListener getHandler() {
        return handler;
    }

    /**
     * Sends the user's action on the popup to the server
     *
     * @param popup     - The SearchFormState Object Contains Popup Information
     * @param isBlocked - "1" if the user blocked the popup, else "0"
     */
    public static void logPopupAction(HomeScreenPopup homeScreenPopup, Activity activity, SearchFormState popup, String isBlocked) {

        // Reads the stored user id and builds the log URL from the host, the base path and
        // "Homescreen/hsp_log", appended in that order.
        String user_id = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
        ApiConfig apiConfig = new ApiConfig(activity);
        String urlLog = SwitchCallback.appendAll(new StringBuilder().append(apiConfig.host), apiConfig.basePath, "Homescreen/hsp_log");
        HashMap<String, String> params = new HashMap<>();
        final String company_code = CompanyCodeProvider.getCompanyCode();
        params.put("company_code", company_code);
        // The popup's title field carries the popup id that is sent to the server.
        params.put("home_screen_popup_id", (String) popup.title);
        params.put("user_id", user_id);
        params.put("is_blocked", isBlocked);
        // LogCallback ignores start, success and error, so a failed log is neither retried nor
        // shown to the user.
        ApiClient.request(activity, urlLog, params, false, "HomeScreenPopup", "Homescreen/hsp_log", new LogCallback());
    }

}
