/*
 * Builds the account screen: it inflates a view binding, attaches handlers to the menu rows, and
 * on every resume runs applyTheme, which colours the rows and decides which are visible from
 * AppConfig settings, login data and the user session. Feature flags are copied into fields at
 * construction, and onCreate may overwrite them for the kam source before the first applyTheme
 * call reads them. Row handlers start other activities, open bottom sheets and dialogs, or send
 * requests through ApiClient to paths under ApiConfig's base URL and folder, passing this activity
 * to the response listeners. A local broadcast receiver, registered in onResume and unregistered
 * in onDestroy, keeps the Bluetooth status label current. Two inner dialog classes list and add
 * sessions and share the dialog field.
 */
package com.evravan.jewelflowpro.feature_account;

import app.adapter.CurrencyAdapter;
import server.config.ApiConfig;
import app.base.BaseActivity;
import app.base.PreferenceStore;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import callbacks.AddSessionResponseListener;
import app.account.callbacks.BottomSheetDismissListener;
import app.account.callbacks.ClickAction;
import callbacks.DeleteAccountResponseListener;
import app.account.callbacks.DialogCancelListener;
import app.account.callbacks.DialogDismissClickListener;
import app.account.callbacks.ExitAppConfirmListener;
import app.account.callbacks.MarkupResponseListener;
import callbacks.MyAccountCancelListener;
import app.account.callbacks.MyAccountConfirmListener;
import app.account.callbacks.MyAccountDismissClickListener;
import app.account.callbacks.MyAccountMenuListener;
import callbacks.MyAccountSheetDismissListener;
import app.account.callbacks.PasswordCheckCallback;
import app.account.callbacks.ReturnHomeResponseListener;
import app.account.callbacks.ServerConfigFormListener;
import app.account.callbacks.ServerConfigSaveListener;
import app.account.callbacks.ShareAppClickListener;
import app.account.callbacks.SwitchTask;
import checks.Preconditions;
import app.lifecycle.CompanyCodeProvider;
import app.ui.AccountSession;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;
import databinding.ActivityMyAccountNewBinding;
import app.totals.CartTotals;
import kotlin.jvm.functions.Function1;
import app.ui.list.SortOptionAdapter;
import app.util.MapUtils;
import app.network.ApiClient;
import app.format.NumberFormatter;
import prefs.AppPreferences;
import app.pos.JewelPosMode;
import app.prefs.PreferenceHelper;
import app.prefs.PrefsStore;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import kotlin.Unit;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.feature_store.StoreEdit;
import com.evravan.jewelflowpro.utils.app_widget.OfflinePosModeWidget;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Extends BaseActivity and supplies the screen background colour and status bar mode through the
 * two overrides below; everything else hangs off the binding created in onCreate.
 */
public class MyAccountActivityNew extends BaseActivity {
    /**
     * Raw setting strings copied from AppConfig when the activity is constructed. applyTheme
     * compares them case-insensitively against values such as Yes, no, 1 and show, and onCreate
     * overwrites all five when the screen is opened from the kam source.
     */
    public String showPosScannerInCart, hasUserPreferences, showRunningStyles, showCurrency, showCpSpForUsers;
    public static final int DEFAULT_INDEX = 0;

    /**
     * Computed once in onCreate from the settings and login data; decides whether the all-orders
     * chooser offers the KAM module option.
     */
    public boolean showKamModule = false;
    /**
     * Empty until the share dialog finds a referral code while the referral setting is Yes.
     * Nothing here clears it, so it keeps the last such value for the life of the activity.
     */
    public String referralText = "";
    /**
     * Holds the AlertDialog created by whichever session dialog was built last; AddSessionDialog's
     * save button cancels through this field, so a newer dialog replaces the reference.
     */
    public androidx.appcompat.app.AlertDialog dialog;
    /**
     * Set to this in onCreate; read by the all-orders handler for the tablet check and resources,
     * and by the edit-store handler as the intent context.
     */
    public MyAccountActivityNew activity;
    /**
     * Taken from the from extra in onCreate; stays home when the extra is absent, null or empty.
     * The value kam switches off several features.
     */
    public String source = "home";
    /**
     * Cleared and refilled on each all-orders tap, so it always starts with App Order, followed by
     * the past-order, KAM and bulk-order titles in that order when each is enabled.
     */
    public final ArrayList<String> orderOptions = new ArrayList<>();
    /**
     * Sheet and behaviour for the most recent all-orders chooser. The offline-mode handler
     * declares locals with the same names, so it leaves these fields untouched.
     */
    public BottomSheetDialog bottomSheetDialog;
    public BottomSheetBehavior<View> bottomSheetBehavior;
    /**
     * The valvaro preference store created in onCreate; holds status_stcm for the consumer mode
     * switch and sessionname shown in the session row.
     */
    public AppPreferences prefs;
    /**
     * Created in onCreate; its baseUrl and folder prefix every request path sent from this screen,
     * including those from the static helpers and inner dialogs.
     */
    public ApiConfig apiConfig;
    public ActivityMyAccountNewBinding binding;
    /**
     * Set by the share dialog to user_invite_share_text, or to share_app_text when the invite text
     * is empty.
     */
    public String shareText;

    /**
     * Runs before onCreate, so these reads depend on AppConfig already holding its settings. Only
     * show_cp_sp_for_users gets a default, No, when its key is missing; the other four keep
     * whatever get returns.
     */
    public MyAccountActivityNew() {
        this.showPosScannerInCart = AppConfig.getInstance().settings.get("show_pos_scanner_in_cart");
        this.hasUserPreferences = AppConfig.getInstance().settings.get("has_user_preferences");
        this.showRunningStyles = AppConfig.getInstance().settings.get("show_running_styles_in_app_myaccount");
        this.showCurrency = AppConfig.getInstance().settings.get("show_currency");
        this.showCpSpForUsers = AppConfig.getInstance().settings.get("show_cp_sp_for_users") != null ? AppConfig.getInstance().settings.get("show_cp_sp_for_users") : "No";
    }

    /**
     * Background colour BaseActivity asks for, taken from the theme entry myaccount_bg_color, the
     * same colour applyTheme paints on the section titles and content.
     */
    @Override
    public final int getScreenBackgroundColor() {
        return ThemeColors.getColor("myaccount_bg_color");
    }

    /**
     * Status bar colour mode read straight from the myaccount_app_statusbar_color_mode setting
     * each time BaseActivity asks.
     */
    @Override
    public final String getStatusBarColorMode() {
        return AppConfig.getInstance().settings.get("myaccount_app_statusbar_color_mode");
    }

    /**
     * Recomputes colours and the visibility of every row from the current settings, login state
     * and session. It runs on each resume and at the end of logout, so changes to these inputs
     * show only on the next call. Later checks can overwrite earlier ones, so the order of the
     * blocks below decides the final state.
     */
    @SuppressLint({"SetTextI18n"})
    public final void applyTheme() {
        // Each accent icon gets the primary colour tinted onto its background drawable with SRC_IN
        // and the primary foreground colour on the icon image itself.
        this.binding.accentIcon3.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        this.binding.accentIcon3.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        this.binding.accentIcon5.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        this.binding.accentIcon5.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        this.binding.accentIcon1.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        this.binding.accentIcon1.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        this.binding.accentIcon6.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        this.binding.accentIcon6.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        this.binding.accentIcon2.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        this.binding.accentIcon2.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        this.binding.accentIcon4.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        this.binding.accentIcon4.setColorFilter(ThemeColors.getColor("btn_primary_foreground_color"));
        // All twelve row icons are hidden unconditionally on every call, whatever the settings.
        this.binding.rowIcon2.setVisibility(View.GONE);
        this.binding.rowIcon3.setVisibility(View.GONE);
        this.binding.rowIcon6.setVisibility(View.GONE);
        this.binding.rowIcon10.setVisibility(View.GONE);
        this.binding.rowIcon11.setVisibility(View.GONE);
        this.binding.rowIcon9.setVisibility(View.GONE);
        this.binding.rowIcon5.setVisibility(View.GONE);
        this.binding.rowIcon12.setVisibility(View.GONE);
        this.binding.rowIcon7.setVisibility(View.GONE);
        this.binding.rowIcon8.setVisibility(View.GONE);
        this.binding.rowIcon4.setVisibility(View.GONE);
        this.binding.rowIcon1.setVisibility(View.GONE);

        // Text and background colours for the titles, cells and rows come from the theme; none of
        // these depend on login state, so they are safe to reapply on each resume.
        this.binding.welcomeText.setTextColor(ThemeColors.getColor("myaccount_welcome_title_fg_color"));
        this.binding.subtitleText.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));

        this.binding.backButton.setColorFilter(ThemeColors.getColor("myaccount_welcome_title_fg_color"));

        this.binding.sectionTitle2.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));
        this.binding.sectionTitle2.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));

        this.binding.infoSectionTitle.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));
        this.binding.infoSectionTitle.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));

        this.binding.sectionTitle1.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));
        this.binding.sectionTitle1.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));
        this.binding.menuCard1.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));

        this.binding.contentLayout.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));


        binding.cellText2.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));

        binding.cellText1.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));

        binding.cellText4.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));

        binding.cellText5.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));

        binding.cellText14.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));

        binding.cellText3.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));

        binding.menuCard3.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.menuCard4.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        binding.menuCard2.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));

        binding.sessionNameText.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.userPreferencesText.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText9.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.changePasswordText.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText6.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.deleteAccountText.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText12.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.priceTypeText.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText8.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText16.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.feedbackText.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText10.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText17.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText13.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText15.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText7.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        binding.cellText11.setTextColor(ThemeColors.getColor("myaccount_cell_fg_color"));
        this.binding.sessionRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.userPreferencesRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.changePasswordRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.currencyRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.plainRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.changeDistributorRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.offlineWidgetRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.offlineModeRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.shareAppRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.editStoreRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.feedbackRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.deleteAccountRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.clearCacheRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.termsRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.privacyPolicyRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.serverConfigRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));
        this.binding.posScannerRow.setBackgroundColor(ThemeColors.getColor("myaccount_cell_bg_color"));


        // Price-type row: needs the show_cp_sp_for_users flag at Yes and a client type of 2 or 3.
        // For example client type 1 with the flag at Yes keeps the row hidden but still sets its
        // text.
        UserSession.UserPrefs userPrefs = UserSession.prefs;
        if (this.showCpSpForUsers.equalsIgnoreCase("Yes")) {
            if (UserSession.UserPrefs.getClientType().equalsIgnoreCase("2") || UserSession.UserPrefs.getClientType().equalsIgnoreCase("3")) {
                binding.priceTypeRow.setVisibility(View.VISIBLE);
            } else {
                binding.priceTypeRow.setVisibility(View.GONE);
            }
            // Shows the user's default_price_visible value in upper case, so a stored cp appears
            // as CP.
            binding.priceTypeText.setText(UserSession.UserPrefs.resolveSetting(userPrefs, "default_price_visible").toUpperCase());
        } else {
            binding.priceTypeRow.setVisibility(View.GONE);
        }

        // Logged-in branch: swaps the login and register rows for profile and logout, and shows
        // the account-only rows according to their own flags.
        if (UserSession.UserPrefs.isLoggedIn()) {
            binding.loginRow.setVisibility(View.GONE);
            binding.registerRow.setVisibility(View.GONE);
            // show_past_order defaults to 0 when missing, which hides both the order list and
            // running style rows; when shown, runningStyleRow can still be hidden further down by
            // show_running_styles_in_app_myaccount.
            if (UserSession.UserPrefs.getSetting("show_past_order", "0").equalsIgnoreCase("0")) {
                binding.allOrdersRow.setVisibility(View.GONE);
                binding.runningStyleRow.setVisibility(View.GONE);
            } else {
                binding.allOrdersRow.setVisibility(View.VISIBLE);
                binding.runningStyleRow.setVisibility(View.VISIBLE);
            }
            binding.editProfileRow.setVisibility(View.VISIBLE);
            binding.logoutRow.setVisibility(View.VISIBLE);
            // The greeting is the welcome_user string followed directly by full_name; no separator
            // is added here, so any spacing must come from the string resource.
            binding.welcomeText.setText(getString(R.string.welcome_user) + UserSession.UserPrefs.resolveSetting(userPrefs, "full_name"));
            binding.subtitleText.setVisibility(View.VISIBLE);
            binding.subtitleText.setText(UserSession.UserPrefs.resolveSetting(userPrefs, "company_name"));
            binding.welcomeText.setTextColor(ThemeColors.getColor("myaccount_welcome_title_fg_color"));
            binding.subtitleText.setTextColor(ThemeColors.getColor("myaccount_section_title_text_fg_color"));
            // The feedback row has no else branch, so once shown it stays visible until logout or
            // until the activity is recreated.
            if (AppConfig.getInstance().settings.get("show_general_feedback").equalsIgnoreCase("Yes")) {
                binding.feedbackRow.setVisibility(View.VISIBLE);
                binding.feedbackText.setText(AppConfig.getInstance().settings.get("general_feedback_title_text"));
            }
            // The delete-account row and its label both come from settings; any value other than
            // Yes hides it.
            if (AppConfig.getInstance().settings.get("show_delete_account_myaccount_page_in_app").equalsIgnoreCase("Yes")) {
                this.binding.deleteAccountRow.setVisibility(View.VISIBLE);
                this.binding.deleteAccountText.setText(AppConfig.getInstance().settings.get("show_delete_account_button_title"));
            } else {
                this.binding.deleteAccountRow.setVisibility(View.GONE);
            }

            // The change-password flag decides the settings section first. The user-preferences
            // and currency checks below can show it again, so with change password at No and
            // has_user_preferences at 1 the section ends up visible.
            if (AppConfig.getInstance().settings.get("show_change_password_button").equalsIgnoreCase("Yes")) {
                this.binding.settingsSection.setVisibility(View.VISIBLE);
                this.binding.changePasswordRow.setVisibility(View.VISIBLE);
            } else {
                this.binding.settingsSection.setVisibility(View.GONE);
                this.binding.changePasswordRow.setVisibility(View.GONE);
            }

            // has_user_preferences must be exactly 1 (the kam source forces 0); its title text is
            // set near the end of the method.
            if (this.hasUserPreferences.equalsIgnoreCase("1")) {
                this.binding.settingsSection.setVisibility(View.VISIBLE);
                this.binding.userPreferencesRow.setVisibility(View.VISIBLE);
            } else {
                this.binding.userPreferencesRow.setVisibility(View.GONE);
            }

            // store_locator_edit_store defaults to 0, which hides the edit-store row.
            if (UserSession.UserPrefs.getSetting("store_locator_edit_store", "0").equalsIgnoreCase("1")) {
                this.binding.editStoreRow.setVisibility(View.VISIBLE);
            } else {
                this.binding.editStoreRow.setVisibility(View.GONE);
            }
            // Hidden in both the logged-in and logged-out branches; nothing in this method shows
            // the change-distributor row.
            this.binding.changeDistributorRow.setVisibility(View.GONE);

        } else {
            // Logged-out branch: the register row is shown only when show_register_button is Yes,
            // and this branch never hides it, so it relies on its previous state otherwise.
            this.binding.loginRow.setVisibility(View.VISIBLE);
            if (AppConfig.getInstance().settings.get("show_register_button").equalsIgnoreCase("Yes")) {
                this.binding.registerRow.setVisibility(View.VISIBLE);
            }
            this.binding.allOrdersRow.setVisibility(View.GONE);
            this.binding.runningStyleRow.setVisibility(View.GONE);
            this.binding.editProfileRow.setVisibility(View.GONE);
            this.binding.logoutRow.setVisibility(View.GONE);
            this.binding.settingsSection.setVisibility(View.GONE);
            // Logged out, the title is the plain account string; the subtitle is made visible but
            // its text is not changed here.
            binding.welcomeText.setText(getString(R.string.account));
            binding.subtitleText.setVisibility(View.VISIBLE);
            this.binding.changePasswordRow.setVisibility(View.GONE);
            this.binding.deleteAccountRow.setVisibility(View.GONE);
            this.binding.userPreferencesRow.setVisibility(View.GONE);
            this.binding.changeDistributorRow.setVisibility(View.GONE);
            this.binding.editStoreRow.setVisibility(View.GONE);
            this.binding.feedbackRow.setVisibility(View.GONE);
        }

        // Terms and privacy rows are hidden only on an explicit No; any other value leaves their
        // current visibility unchanged.
        if (AppConfig.getInstance().settings.get("show_terms_and_conditions_in_app").equalsIgnoreCase("No")) {
            binding.termsRow.setVisibility(View.GONE);
        }
        if (AppConfig.getInstance().settings.get("show_privacy_policy_in_app").equalsIgnoreCase("No")) {
            binding.privacyPolicyRow.setVisibility(View.GONE);
        }
        // The POS scanner row needs all three: the setting at show, API level 29 or above, and a
        // logged-in user. Failing any one of them hides it.
        if (!showPosScannerInCart.equalsIgnoreCase("show") || Build.VERSION.SDK_INT < 29 || !UserSession.UserPrefs.isLoggedIn()) {
            this.binding.posScannerRow.setVisibility(View.GONE);
        } else {
            this.binding.posScannerRow.setVisibility(View.VISIBLE);
        }
        // The info section title goes only when terms, privacy and app guide are all No; one of
        // them at Yes keeps the title.
        if (AppConfig.getInstance().settings.get("show_terms_and_conditions_in_app").equalsIgnoreCase("No") && AppConfig.getInstance().settings.get("show_privacy_policy_in_app").equalsIgnoreCase("No") && AppConfig.getInstance().settings.get("show_app_guide").equalsIgnoreCase("No")) {
            this.binding.infoSectionTitle.setVisibility(View.GONE);
        }
        // Running styles are removed here only on no; a Yes does not override the past-order rule
        // above.
        if (this.showRunningStyles.equalsIgnoreCase("no")) {
            binding.runningStyleRow.setVisibility(View.GONE);
        }
        // Currency is shown for any value other than no, and showing it also forces the settings
        // section visible, even for logged-out users.
        if (this.showCurrency.equalsIgnoreCase("no")) {
            binding.currencyRow.setVisibility(View.GONE);
        } else {
            binding.settingsSection.setVisibility(View.VISIBLE);
            binding.currencyRow.setVisibility(View.VISIBLE);
        }
        binding.clearCacheRow.setVisibility(View.GONE);
        // Salespeople get the session row with the saved session name appended; for other user
        // types this method leaves the row's visibility as it was, and logout hides it.
        if (UserSession.UserPrefs.getUserType().equalsIgnoreCase("salesperson")) {
            this.binding.sessionRow.setVisibility(View.VISIBLE);
            this.binding.sessionNameText.setText(getString(R.string.session_name) + prefs.getString("sessionname", ""));
        }
        // Offline rows depend on offline_status in the valvaro store, default No. The status label
        // shows the JewelPosMode value, or No when that is empty, and the widget row also needs
        // API 26, matching the pin-widget call in its handler.
        if (new AppPreferences(this, "valvaro").getString("offline_status", "No").equalsIgnoreCase("Yes")) {
            this.binding.offlineModeRow.setVisibility(View.VISIBLE);
            if (new JewelPosMode(this).getMode().isEmpty()) {
                this.binding.offlineStatusText.setText("No");
            } else {
                this.binding.offlineStatusText.setText(new JewelPosMode(this).getMode());
            }
            if (Build.VERSION.SDK_INT >= 26) {
                this.binding.offlineWidgetRow.setVisibility(View.VISIBLE);
            }
        }
        // The user-preferences label is the configured title passed through CartTotals.capitalize.
        this.binding.userPreferencesText.setText(CartTotals.capitalize(AppConfig.getInstance().settings.get("user_preferences_title")));
        // With the mpin password style the change-password row uses the MPIN label; otherwise the
        // layout's own text stays.
        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            this.binding.changePasswordText.setText(getString(R.string.change_mpin));
        }

        // Creates the AccountSession singleton the first time this runs, if nothing else has yet.
        if (AccountSession.instance == null) {
            AccountSession.instance = new AccountSession();
        }
        binding.serverConfigRow.setVisibility(View.GONE);
        // Shows the app version followed by its build number
        SwitchTask.appendAndSetText(new StringBuilder().append(getString(R.string.app_version_text1)).append("2024.6 (").append(getString(R.string.app_version_text2)), "112)", this.binding.versionText);
    }


    /**
     * Inflates the binding, creates the preference store and ApiConfig, applies the initial
     * Bluetooth state, resolves the source and the KAM flag, then attaches the row handlers.
     * Visibility is not decided here; applyTheme runs from onResume, after these fields are
     * settled.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityMyAccountNewBinding.inflate(this.getLayoutInflater());
        setContentView(binding.getRoot());
        // The activity field is set before any handler is attached, since the all-orders and
        // edit-store handlers read it.
        activity = this;
        this.prefs = new AppPreferences(this, "valvaro");
        this.apiConfig = new ApiConfig(this);
        binding.mainLayout.setBackgroundColor(ThemeColors.getColor("myaccount_bg_color"));
        // Shows the last known Bluetooth state from AppConfig; later changes arrive through
        // bluetoothStatusReceiver once onResume registers it.
        setBluetoothConnected(AppConfig.getInstance().isBluetoothConnected);

        // The source is replaced only when the from extra exists; a null or empty value falls back
        // to home rather than staying blank.
        if (getIntent() != null && getIntent().hasExtra("from")) {
            this.source = getIntent().getStringExtra("from");
            if (this.source == null || this.source.isEmpty()) {
                this.source = "home";
            }
        }

        // Opening from kam turns off five features by overwriting the constructor's flags; this
        // has to happen before onResume calls applyTheme, which reads them.
        if (source.equalsIgnoreCase("kam")) {
            this.showPosScannerInCart = "hide";
            this.hasUserPreferences = "0";
            this.showRunningStyles = "No";
            this.showCurrency = "No";
            this.showCpSpForUsers = "No";
        }
        this.binding.backButton.setOnClickListener(v -> onBackPressed());
        this.binding.loginRow.setOnClickListener(v -> startActivity(new Intent(MyAccountActivityNew.this, LoginActivity.class)));
        this.binding.registerRow.setOnClickListener(v -> startActivity(new Intent(MyAccountActivityNew.this, RegistrationActivity.class)));
        // The KAM module needs online_show_kam_module at yes and is_logged_in equal to 1. With
        // userwise control on it also needs show_kam_based_on_user at Yes; a missing or empty
        // value counts as No, so the module is off.
        if (AppConfig.getInstance().settings.get("online_show_kam_module").equalsIgnoreCase("yes") && Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            showKamModule = true;
            if (AppConfig.getInstance().settings.get("show_kam_module_userwise").equalsIgnoreCase("yes")) {
                String showKamBasedOnUser = AppConfig.getInstance().loginData.get("show_kam_based_on_user");
                if (showKamBasedOnUser == null) {
                    showKamBasedOnUser = "";
                }
                showKamModule = (showKamBasedOnUser.length() != 0 ? showKamBasedOnUser : "No").equalsIgnoreCase("Yes");
            }
        } else {
            showKamModule = false;
        }
        // Builds the list of order sources each time the row is tapped, then either offers a
        // chooser or opens the order list directly.
        this.binding.allOrdersRow.setOnClickListener(v -> {
            orderOptions.clear();
            orderOptions.add("App Order");
            String showPastOrder = AppConfig.getInstance().loginData.get("show_past_order");
            if (showPastOrder == null) {
                showPastOrder = "";
            }
            // A missing or empty show_past_order counts as 0; the past-order option needs it at 1
            // together with show_syod_pastorder at Yes.
            if ((showPastOrder.length() == 0 ? "0" : showPastOrder).equalsIgnoreCase("1") && AppConfig.getInstance().settings.get("show_syod_pastorder").equalsIgnoreCase("Yes")) {
                orderOptions.add(CartTotals.capitalize(AppConfig.getInstance().settings.get("syod_pastorder_title")));
            }
            if (showKamModule) {
                orderOptions.add(CartTotals.capitalize(AppConfig.getInstance().settings.get("kam_module_title")));
            }
            if (AppConfig.getInstance().settings.get("online_show_bulk_order_module").equalsIgnoreCase("Yes")) {
                orderOptions.add(CartTotals.capitalize(AppConfig.getInstance().settings.get("bulk_order_module_title")));
            }
            // More than one option opens a chooser sheet. With only App Order, for example when
            // past orders, KAM and bulk orders are all off, it goes straight to the order list
            // chosen by all_order_listing_style, new or any other value.
            if (orderOptions.size() > 1) {
                @SuppressLint("InflateParams") View orderBottomSheetView = getLayoutInflater().inflate(R.layout.sort_by_bottomsheet, null);
                TextView text = orderBottomSheetView.findViewById(R.id.bold_text);
                LinearLayout sortbg = orderBottomSheetView.findViewById(R.id.sortbg);
                text.setTextColor(ThemeColors.getColor("highlight_color"));
                sortbg.setBackgroundColor(ThemeColors.getColor("sort_popup_bg_color"));
                text.setText("All Order");
                RecyclerView sortRecycler = orderBottomSheetView.findViewById(R.id.showTimesList);
                sortRecycler.setHasFixedSize(true);
                LinearLayoutManager mm = new LinearLayoutManager(MyAccountActivityNew.this);
                mm.setOrientation(RecyclerView.VERTICAL);
                sortRecycler.setLayoutManager(mm);
                // MyAccountMenuListener receives the chosen option; the close icon dismisses the
                // sheet through MyAccountDismissClickListener.
                sortRecycler.setAdapter(new SortOptionAdapter(orderOptions, -1, false, new MyAccountMenuListener(MyAccountActivityNew.this)));
                ImageView close_ic = orderBottomSheetView.findViewById(R.id.close_ic);
                close_ic.setColorFilter(ThemeColors.getColor("sort_fg_color"));
                close_ic.setVisibility(View.VISIBLE);
                close_ic.setOnClickListener(new MyAccountDismissClickListener(MyAccountActivityNew.this));
                bottomSheetDialog = new BottomSheetDialog(MyAccountActivityNew.this);
                bottomSheetDialog.setContentView(orderBottomSheetView);
                // The behaviour comes from the content view's parent, which exists only after
                // setContentView, so this call must follow it.
                bottomSheetBehavior = BottomSheetBehavior.from((View) orderBottomSheetView.getParent());
                // Dragging is disabled, so the sheet cannot be swiped down to close.
                bottomSheetBehavior.setDraggable(false);
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                // On tablets the collapsed sheet peeks 600 pixels high; phones keep the default
                // peek height.
                if (UiHelper.isTablet(activity)) {
                    bottomSheetBehavior.setPeekHeight(600);
                }
                ((View) orderBottomSheetView.getParent()).setBackgroundColor(activity.getResources().getColor(android.R.color.transparent));
                bottomSheetDialog.show();
                // The dismiss listener is attached after show and is given this activity.
                bottomSheetDialog.setOnDismissListener(new MyAccountSheetDismissListener(MyAccountActivityNew.this));
            } else {
                if (AppConfig.getInstance().settings.get("all_order_listing_style").equalsIgnoreCase("new")) {
                    startActivity(new Intent(MyAccountActivityNew.this, AllorderNewActivity.class));
                } else {
                    startActivity(new Intent(MyAccountActivityNew.this, AllOrders.class));
                }
            }
        });
        // Running styles open MatrixActivity in the all_past_orders mode with the design_master
        // source and a fixed title.
        this.binding.runningStyleRow.setOnClickListener(v -> {
            MatrixActivity.startMode(MyAccountActivityNew.this, "all_past_orders", "Running Style", "design_master");
        });
        // Edit profile and logout: logout runs the static helper on this activity, which updates
        // the rows at once.
        this.binding.editProfileRow.setOnClickListener(v -> startActivity(new Intent(MyAccountActivityNew.this, EditProfile.class)));
        this.binding.logoutRow.setOnClickListener(v -> logout(MyAccountActivityNew.this));
        // Offline mode chooser: a Yes/No sheet whose local dialog and behaviour shadow the fields
        // of the same name. Yes goes to MyAccountConfirmListener and No to
        // MyAccountCancelListener, each given this sheet; the close control only dismisses it.
        this.binding.offlineModeRow.setOnClickListener(v -> {
            View view1 = getLayoutInflater().inflate(R.layout.dialog_module, null);
            TextView titleText = view1.findViewById(R.id.tv_title);
            TextView save = view1.findViewById(R.id.save_button2);
            save.setText("Yes");
            TextView cancel = view1.findViewById(R.id.alert_cancel);
            cancel.setText("No");
            TextView close = view1.findViewById(R.id.alert_close);
            BottomSheetDialog bottomSheetDialog = new BottomSheetDialog(MyAccountActivityNew.this);
            // Both answer listeners receive the activity and this sheet, so the choice and the
            // closing happen in those listeners.
            cancel.setOnClickListener(new MyAccountCancelListener(MyAccountActivityNew.this, bottomSheetDialog));
            save.setOnClickListener(new MyAccountConfirmListener(MyAccountActivityNew.this, bottomSheetDialog));
            close.setOnClickListener(new BottomSheetDismissListener(bottomSheetDialog));

            titleText.setText("Select Action");
            bottomSheetDialog.setContentView(view1);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from((View) view1.getParent());
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            if (UiHelper.isTablet(MyAccountActivityNew.this)) {
                bottomSheetBehavior.setPeekHeight(600);
            }
            ((View) view1.getParent()).setBackgroundColor(MyAccountActivityNew.this.getResources().getColor(android.R.color.transparent));
            bottomSheetDialog.getWindow().addFlags(67108864);
            bottomSheetDialog.show();
        });
        this.binding.offlineWidgetRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // isRequestPinAppWidgetSupported and requestPinAppWidget exist only from API 26,
                // so on older devices the tap does nothing.
                if (Build.VERSION.SDK_INT >= 26) {
                    Function1<? super Intent, Unit> intentHandler = OfflinePosModeWidget.Companion.getIntentHandler();
                    final MyAccountActivityNew that = MyAccountActivityNew.this;
                    int[] ids = AppWidgetManager.getInstance(that)
                            .getAppWidgetIds(new ComponentName(that, OfflinePosModeWidget.class));
                    // Asks the launcher to pin the widget only when none has been added yet
                    if (ids.length == 0) {
                        // A ClickAction for this activity is installed as the widget's intent
                        // handler before the pin request is made.
                        OfflinePosModeWidget.Companion.setIntentHandler(new ClickAction(that, 0));
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(that);
                        ComponentName componentName = new ComponentName(that, OfflinePosModeWidget.class);
                        // If the launcher cannot pin widgets, nothing is requested and no message
                        // is shown.
                        if (appWidgetManager.isRequestPinAppWidgetSupported()) {
                            // The success callback is an immutable broadcast aimed at the widget
                            // class itself, delivered when the pin request succeeds.
                            PendingIntent successCallback = PendingIntent.getBroadcast(that, 0, new Intent(that, OfflinePosModeWidget.class), PendingIntent.FLAG_IMMUTABLE);
                            appWidgetManager.requestPinAppWidget(componentName, null, successCallback);
                        }
                    } else {
                        Toast.makeText(that, "Offline POS mode widget already added", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
        // Fetches the session list for the current user; the response handler opens the list
        // dialog.
        this.binding.sessionRow.setOnClickListener(view -> {
            loadSessions(MyAccountActivityNew.this, UserSession.prefs.getUserId());
        });
        this.binding.userPreferencesRow.setOnClickListener(view -> startActivity(new Intent(MyAccountActivityNew.this, CheckoutFavourite.class)));
        this.binding.changePasswordRow.setOnClickListener(view -> startActivity(new Intent(MyAccountActivityNew.this, ChangePassword.class)));
        // Base currency picker. Without a currency list it shows a toast and returns before
        // building any dialog, so the null check further down always passes.
        this.binding.currencyRow.setOnClickListener(view -> {
            int currentSelected = 0;
            if (AppConfig.getInstance().currencies == null) {
                ThemeColors.showToast(this, Toast.LENGTH_LONG, "Currency data not found");
                return;
            }
            // The dialog hides its window title because the layout provides its own sort_title
            // header.
            final Dialog sortDialog = new Dialog(this);
            sortDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            PreferenceStore store = new PreferenceHelper(MyAccountActivityNew.this, "valvaro_currency_data");
            if (AppConfig.getInstance().currencies != null) {
                int index = 0;
                // Default index: the first currency whose country is 1, or 0 when none matches.
                // For example with three currencies where only the third has country 1, the
                // default is 2.
                while (true) {
                    if (index < AppConfig.getInstance().currencies.size()) {
                        if (AppConfig.getInstance().currencies.get(index).country.equalsIgnoreCase("1")) {
                            break;
                        } else {
                            index++;
                        }
                    } else {
                        index = 0;
                        break;
                    }
                }
                // A saved index under currency in valvaro_currency_data overrides that default,
                // and the stored text must parse as an integer. The result also goes to
                // selectedCurrencyIndex before the user picks anything.
                currentSelected = Integer.parseInt(store.getString("currency", String.valueOf(index)));
                AppConfig.getInstance().selectedCurrencyIndex = currentSelected;
            }
            // The adapter below gets the resolved index so the current currency is marked as
            // selected.
            sortDialog.setContentView(R.layout.order_by_dialog);
            TextView title = sortDialog.findViewById(R.id.sort_title);
            title.setText("Select base currency");
            title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            RecyclerView listView = sortDialog.findViewById(R.id.sort_list);
            listView.setHasFixedSize(true);
            LinearLayoutManager mm = new LinearLayoutManager(this);
            listView.setLayoutManager(mm);
            // MultiTaskHandler kind 0: keep the chosen currency in memory and in the store ("currency"
            // is the index read back above and at start-up), then close the picker dialog.
            CurrencyAdapter adapter = new CurrencyAdapter(this, AppConfig.getInstance().currencies, currentSelected, (position, value) -> {
                AppConfig.getInstance().selectedCurrencyIndex = position;
                store.putString("currency", String.valueOf(position));
                store.putString("currency_name", value);
                sortDialog.dismiss();
            });
            listView.setAdapter(adapter);
            sortDialog.show();
        });
        // Change-distributor confirmation. On Yes it builds a message from the user's profile and
        // opens a WhatsApp chat with it; Cancel does nothing in this code.
        this.binding.changeDistributorRow.setOnClickListener(v -> {
            AlertBuilder alertBuilder = AlertBuilder.create(MyAccountActivityNew.this);
            alertBuilder.setMessage("Request to change Distributor", true);
            alertBuilder.setSubtitle(AppConfig.getInstance().settings.get("request_to_change_distributor_confirmation_text"), true);
            alertBuilder.setPositiveButton(getString(R.string.yes));
            alertBuilder.setNegativeButton(getString(R.string.cancel), true);
            alertBuilder.showCloseButton = Boolean.FALSE;
            alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertBuilder.iconType = 4;
            alertBuilder.buttonListener = new AlertBuilder.ButtonListener() {
                @Override
                public void onPositive() {
                    // The message always contains company, contact name and mobile number read
                    // through resolveSetting.
                    UserSession.UserPrefs userPrefs = UserSession.prefs;
                    String msg = "I want to change my Distributor. Here are my details:\n\nCompany Name: " +
                            UserSession.UserPrefs.resolveSetting(userPrefs, "company_name") + "\n";

                    String city = UserSession.UserPrefs.resolveSetting(userPrefs, "city");
                    // City and current distributor lines are added only when non-empty, so a user
                    // without either sends just company, contact name and number.
                    if (!city.isEmpty())
                        msg += "City: " + city + "\n";
                    msg += "Contact Person Name: " +
                            UserSession.UserPrefs.resolveSetting(userPrefs, "full_name") + "\n" +
                            "Contact Number: " +
                            UserSession.UserPrefs.resolveSetting(userPrefs, "mobile_no") + "\n";
                    String distributorName = UserSession.UserPrefs.resolveSetting(userPrefs, "distributor_name");
                    if (!distributorName.isEmpty())
                        msg += "Current Distributor: " + distributorName;
                    // A missing whatsapp_number becomes empty, which then fails the length check
                    // below and shows the not-found toast.
                    String whatsappNumber = AppConfig.getInstance().settings.get("whatsapp_number");
                    String number = whatsappNumber == null ? "" : whatsappNumber;
                    NumberFormatter.prepare();
                    String cleanedNumber = CartTotals.sanitizePhone(number);
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // Fewer than 10 characters after sanitizing gives a toast. Exactly 10 get
                        // +91 in front, so a 10-digit number becomes a 13-character one; longer
                        // numbers are used as they are.
                        if (cleanedNumber.length() >= 10) {
                            if (cleanedNumber.length() <= 10)
                                cleanedNumber = "+91".concat(cleanedNumber);
                            String url = "http://api.whatsapp.com/send?phone=" + cleanedNumber + "&text=" + msg;
                            intent.setData(Uri.parse(url));
                            startActivity(intent);
                        } else
                            ThemeColors.showToast(MyAccountActivityNew.this, Toast.LENGTH_LONG, "Whats app Number not found");
                    } catch (Exception e) {
                        // Any exception while opening the link, such as no app to handle the view
                        // intent, is logged and shown as the install message.
                        e.printStackTrace();
                        ThemeColors.showToast(MyAccountActivityNew.this, Toast.LENGTH_LONG, "Your device dosen't have the WhatsApp installed.Please Download WhatsApp to continue");
                    }
                }

                @Override
                public void onNegative() {
                }
            };
            alertBuilder.show();
        });

        // Acts only when the stored status_stcm differs from the new switch state: checking with 0
        // stores 1 and sends status 1, unchecking with 1 stores 0 and sends 0. Any other stored
        // value, including the empty default, sends nothing; the preference changes before the
        // request returns.
        this.binding.consumerModeSwitch
                .setOnCheckedChangeListener((buttonView, isChecked) -> {
                    String statusStcm = prefs.getString("status_stcm", "");
                    UserSession.UserPrefs userPrefs = UserSession.prefs;
                    if (isChecked) {
                        if (statusStcm.equals("0")) {
                            prefs.putString("status_stcm", "1");
                            updateConsumerMode(MyAccountActivityNew.this, UserSession.UserPrefs.resolveSetting(userPrefs, "user_id"), 1);
                        }
                    } else if (statusStcm.equals("1")) {
                        prefs.putString("status_stcm", "0");
                        updateConsumerMode(MyAccountActivityNew.this, UserSession.UserPrefs.resolveSetting(userPrefs, "user_id"), 0);
                    }
                });
        // Share-app dialog: fills titles, referral block and share text from settings, then hands
        // the dialog to ShareAppClickListener.
        this.binding.shareAppRow.setOnClickListener(v -> {
            androidx.appcompat.app.AlertDialog.Builder dialog = new androidx.appcompat.app.AlertDialog.Builder(MyAccountActivityNew.this);
            View dialogView = getLayoutInflater().inflate(R.layout.share_app_layout, null);
            dialog.setView(dialogView);
            androidx.appcompat.app.AlertDialog b = dialog.create();
            TextView serverText = dialogView.findViewById(R.id.bold_text);
            TextView shareSATitle = dialogView.findViewById(R.id.share_sa_title);
            TextView hiddenText = dialogView.findViewById(R.id.hidden);
            TextView shareRefCode = dialogView.findViewById(R.id.share_sa_refcode);
            ImageView closeShareApp = dialogView.findViewById(R.id.close_ic);
            LinearLayout ll_referralcode = dialogView.findViewById(R.id.ll_referralcode);
            // Titles are upper-cased with the root locale so the result does not depend on the
            // device language.
            serverText.setText(AppConfig.getInstance().settings.get("menu_shareapp_title").toUpperCase(Locale.ROOT));
            shareSATitle.setText(AppConfig.getInstance().settings.get("menu_shareapp_title_content").toUpperCase(Locale.ROOT));
            shareSATitle.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
            hiddenText.setText(AppConfig.getInstance().settings.get("menu_shareapp_subtitle_content"));
            hiddenText.setTextColor(ThemeColors.getColor("order_placed_title_fg_color"));
            // Fixed sizes in sp: 24 for the title, 18 for the subtitle, and 28 for the referral
            // code below.
            shareSATitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24.0f);
            hiddenText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18.0f);
            UiHelper.Companion.getInstance();
            // Phones get 20 dp padding on both sides of title and subtitle; on tablets the
            // subtitle widens to 60 dp each side while the title stays at 20.
            int titlePadding = UiHelper.dpToPx(MyAccountActivityNew.this, 20);
            UiHelper.Companion.getInstance();
            shareSATitle.setPadding(titlePadding, 0, UiHelper.dpToPx(MyAccountActivityNew.this, 20), 0);
            UiHelper.Companion.getInstance();
            int subtitlePadding = UiHelper.dpToPx(MyAccountActivityNew.this, 20);
            UiHelper.Companion.getInstance();
            hiddenText.setPadding(subtitlePadding, 0, UiHelper.dpToPx(MyAccountActivityNew.this, 20), 0);
            UiHelper.Companion.getInstance();
            if (UiHelper.isTablet(MyAccountActivityNew.this)) {
                UiHelper.Companion.getInstance();
                int tabletTitlePadding = UiHelper.dpToPx(MyAccountActivityNew.this, 20);
                UiHelper.Companion.getInstance();
                shareSATitle.setPadding(tabletTitlePadding, 0, UiHelper.dpToPx(MyAccountActivityNew.this, 20), 0);
                UiHelper.Companion.getInstance();
                int tabletSubtitlePadding = UiHelper.dpToPx(MyAccountActivityNew.this, 60);
                UiHelper.Companion.getInstance();
                hiddenText.setPadding(tabletSubtitlePadding, 0, UiHelper.dpToPx(MyAccountActivityNew.this, 60), 0);
            }
            // The referral block shows only when a referral code exists, and is hidden again when
            // menu_shareapp_show_referral_code is No, whatever the code.
            UserSession.UserPrefs userPrefs = UserSession.prefs;
            if (UserSession.UserPrefs.resolveSetting(userPrefs, "referral_code").isEmpty()) {
                ll_referralcode.setVisibility(View.GONE);
            } else {
                ll_referralcode.setVisibility(View.VISIBLE);
            }
            shareRefCode.setText(UserSession.UserPrefs.resolveSetting(userPrefs, "referral_code"));
            shareRefCode.setTextSize(TypedValue.COMPLEX_UNIT_SP, 28.0f);
            if (AppConfig.getInstance().settings.get("menu_shareapp_show_referral_code").equalsIgnoreCase("No")) {
                ll_referralcode.setVisibility(View.GONE);
                shareRefCode.setVisibility(View.GONE);
            }
            // The user invite text wins when present; an empty one falls back to the general
            // share_app_text.
            if (AppConfig.getInstance().settings.get("user_invite_share_text").isEmpty()) {
                shareText = AppConfig.getInstance().settings.get("share_app_text");
            } else {
                shareText = AppConfig.getInstance().settings.get("user_invite_share_text");
            }
            // Needs both a code and the setting at Yes in any case; a value other than Yes or No
            // leaves the block visible but sets no referral text.
            if (!UserSession.UserPrefs.resolveSetting(userPrefs, "referral_code").isEmpty() && AppConfig.getInstance().settings.get("menu_shareapp_show_referral_code").equalsIgnoreCase("Yes")) {
                referralText = "Use Referral Code: ".concat(UserSession.UserPrefs.resolveSetting(userPrefs, "referral_code"));
            }
            Button shareBtn = dialogView.findViewById(R.id.share_app_keyword);
            shareBtn.setText(AppConfig.getInstance().settings.get("menu_shareapp_button_title"));
            shareBtn.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
            shareBtn.setBackgroundResource(R.drawable.button_rounded);
            shareBtn.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            // The share button and the close icon both receive the created dialog b; the close
            // icon only dismisses it.
            shareBtn.setOnClickListener(new ShareAppClickListener(MyAccountActivityNew.this, b));
            closeShareApp.setOnClickListener(new DialogDismissClickListener(b));
            b.show();
        });
        // Clears the valvaroSettings store only. applyTheme always keeps this row hidden.
        this.binding.clearCacheRow.setOnClickListener(v -> {
            new PrefsStore(this, "valvaroSettings").clear();
            ThemeColors.showToast(MyAccountActivityNew.this, Toast.LENGTH_SHORT, getString(R.string.app_cache_cleared));
        });
        // Terms and privacy rows both open WebViewActivity with a fixed title and the URL taken
        // from settings.
        this.binding.termsRow.setOnClickListener(v -> {
            Intent tnc_intent = new Intent(MyAccountActivityNew.this, WebViewActivity.class);
            tnc_intent.putExtra("title", "Terms & Conditions");
            tnc_intent.putExtra("url", AppConfig.getInstance().settings.get("terms_and_conditions"));
            startActivity(tnc_intent);
        });
        this.binding.privacyPolicyRow.setOnClickListener(v -> {
            Intent pp_intent = new Intent(MyAccountActivityNew.this, WebViewActivity.class);
            pp_intent.putExtra("title", "Privacy Policy");
            pp_intent.putExtra("url", AppConfig.getInstance().settings.get("privacy_policy"));
            startActivity(pp_intent);
        });
        this.binding.posScannerRow.setOnClickListener(new DisconnectClickListener(this));
        // General feedback opens FeedbackActivity with an empty message, titles from settings, the
        // myaccount origin and the general feedback type, plus the parsed field list.
        this.binding.feedbackRow.setOnClickListener(v -> {
            Intent intent = new Intent(MyAccountActivityNew.this, FeedbackActivity.class);
            intent.putExtra("msg", "");
            intent.putExtra("title", AppConfig.getInstance().settings.get("general_feedback_alert_title_text"));
            intent.putExtra("subtitle", AppConfig.getInstance().settings.get("general_feedback_alert_subtitle_text"));
            intent.putExtra("fromcome", "myaccount");
            intent.putExtra("feedbackType", "general");
            // The general feedback fields come in the settings, in the shape of an order's feedback_data.
            ArrayList<FilterParams> fields = new ArrayList<>();
            try {
                // Each JSON object maps field_name to cityId, short_code to areaId, required_field
                // to priceFrom, control_type to priceTo, control_value items to tagList and
                // validation_options to keyword; each of these keys must be present.
                JSONArray data = new JSONArray(AppConfig.getInstance().settings.get("general_feedback_data"));
                for (int i = 0; i < data.length(); i++) {
                    JSONObject obj = data.getJSONObject(i);
                    FilterParams field = new FilterParams();
                    field.cityId = obj.getString("field_name");
                    field.areaId = obj.getString("short_code");
                    field.priceFrom = obj.getString("required_field");
                    field.priceTo = obj.getString("control_type");
                    field.tagList = new ArrayList<>();
                    JSONArray values = obj.getJSONArray("control_value");
                    for (int j = 0; j < values.length(); j++) field.tagList.add(values.getString(j));
                    field.keyword = obj.getString("validation_options");
                    fields.add(field);
                }
            } catch (Exception e) {
                // A parse failure is only logged: fields parsed before it stay, the rest are
                // dropped, and the activity still starts. An unparsable setting gives an empty
                // list.
                e.printStackTrace();
            }
            intent.putExtra("FeedbackParam", fields);
            startActivity(intent);
        });
        // Delete-account confirmation; only Yes sends the request, and No does nothing in this
        // code.
        this.binding.deleteAccountRow.setOnClickListener(view -> {
            AlertBuilder alertBuilder = AlertBuilder.create(MyAccountActivityNew.this);
            alertBuilder.setMessage(getString(R.string.delete_account), true);
            alertBuilder.setSubtitle("Are you sure you want to delete this account?", true);
            alertBuilder.setPositiveButton(getString(R.string.yes));
            alertBuilder.setNegativeButton(getString(R.string.no), true);
            alertBuilder.showCloseButton = Boolean.FALSE;
            alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
            alertBuilder.iconType = 4;
            alertBuilder.buttonListener = new AlertBuilder.ButtonListener() {
                @Override
                public void onPositive() {
                    // The URL is the base URL followed by the folder and Login/delete_account,
                    // with the company code, current session id and user id as parameters;
                    // DeleteAccountResponseListener handles the reply.
                    String i = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.folder, "Login/delete_account");
                    HashMap<String, String> params = new HashMap<>();
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    params.put("session_id", AppConfig.getInstance().sessionId);
                    params.put("user_id", UserSession.prefs.getUserId());
                    ApiClient.request(MyAccountActivityNew.this, i, params, true, "MyAccountActivity", "delete account", new DeleteAccountResponseListener(MyAccountActivityNew.this));
                }

                @Override
                public void onNegative() {
                }

            };
            alertBuilder.show();
        });
        this.binding.noActionRow.setOnClickListener(new EmptyClickListener());


        // Changing the price type first asks for a password in a dialog that cannot be cancelled
        // but has a close button; PasswordCheckCallback receives what was entered.
        this.binding.priceTypeRow.setOnClickListener(view -> {
            AlertBuilder alertBuilder = AlertBuilder.create(MyAccountActivityNew.this);
            alertBuilder.setMessage("Password", true);
            alertBuilder.setSubtitle("", false);
            alertBuilder.setInput("Enter Password", "");
            alertBuilder.setPositiveButton(MyAccountActivityNew.this.getString(R.string.login));
            alertBuilder.cancelable = Boolean.FALSE;
            alertBuilder.inputKind = AlertBuilder.InputType.PASSWORD;
            alertBuilder.iconType = 5;
            alertBuilder.showCloseButton = Boolean.TRUE;
            alertBuilder.inputListener = new PasswordCheckCallback(MyAccountActivityNew.this);
            alertBuilder.show();
        });
        // Edit store opens StoreEdit with the activity field as context and a slide-in transition.
        this.binding.editStoreRow.setOnClickListener(view -> {
            Intent intent = new Intent(MyAccountActivityNew.this.activity, StoreEdit.class);
            // The transition override is applied after startActivity.
            MyAccountActivityNew.this.startActivity(intent);
            MyAccountActivityNew.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        });
        // Opens the server configuration form, pre-filled from valvaro_App_data with fallbacks.
        // applyTheme always keeps this row hidden.
        this.binding.serverConfigRow.setOnClickListener((View view) -> {
            AlertDialog.Builder alert = new AlertDialog.Builder(MyAccountActivityNew.this);
            View alertView = getLayoutInflater().inflate(R.layout.server_config_alert, null);
            alert.setView(alertView);
            AlertDialog alertDialog = alert.create();

            TextView save = alertView.findViewById(R.id.save);
            // Save and submit use separate listeners: save gets only the dialog, while submit also
            // gets the three input fields to read.
            save.setOnClickListener(new ServerConfigSaveListener(MyAccountActivityNew.this, alertDialog));

            EditText company_code = alertView.findViewById(R.id.company_code);
            EditText server = alertView.findViewById(R.id.server_path);
            EditText folder = alertView.findViewById(R.id.folder_name);

            // Missing keys fall back to fixed company code, server and folder values, so the form
            // is never shown empty.
            PreferenceStore appDataStore = new AppPreferences(MyAccountActivityNew.this, "valvaro_App_data");
            company_code.setText(appDataStore.getString("key_company_code", "DEMO"));
            server.setText(appDataStore.getString("key_server", "https://server.example/"));
            folder.setText(appDataStore.getString("key_folder", "online_api/v3/"));

            Button cancel = alertView.findViewById(R.id.cancel);
            cancel.setOnClickListener(new DialogCancelListener(alertDialog));
            Button submit = alertView.findViewById(R.id.submit);
            submit.setOnClickListener(new ServerConfigFormListener(MyAccountActivityNew.this, company_code, server, folder, alertDialog));

            alertDialog.show();
        });
    }

    /**
     * Removes the Bluetooth receiver registered in onResume, so status broadcasts stop reaching a
     * destroyed activity.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        BroadcastReceiver receiver = bluetoothStatusReceiver;
        if (receiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(receiver);
        }
    }

    /**
     * Listens for the local BluetoothConnectionStatus broadcast and passes its isConnected extra,
     * false when missing, to the status label. As a field it is the same instance that onResume
     * registers and onDestroy unregisters.
     */
    public final BroadcastReceiver bluetoothStatusReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("BluetoothConnectionStatus".equals(action)) {
                boolean isConnected = intent.getBooleanExtra("isConnected", false);
                setBluetoothConnected(isConnected);
            }
        }
    };


    /**
     * Registers for Bluetooth status broadcasts and reapplies the theme. Each resume replaces any
     * earlier registration, and the last one is removed in onDestroy.
     */
    @Override
    public final void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter("BluetoothConnectionStatus");
        LocalBroadcastManager.getInstance(this).unregisterReceiver(bluetoothStatusReceiver);
        LocalBroadcastManager.getInstance(this).registerReceiver(bluetoothStatusReceiver, filter);
        applyTheme();
    }

    /**
     * Sends the chosen price type, lower-cased, to UserDefaultPriceType/update_cp_sp with the user
     * id, company code and an empty random field; MarkupResponseListener receives the type in its
     * original case.
     */
    public static void updatePriceType(MyAccountActivityNew activity, String type) {
        String i = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.folder, "UserDefaultPriceType/update_cp_sp");
        HashMap<String, String> params = new HashMap<>();
        UserSession.UserPrefs userPrefs = UserSession.prefs;
        params.put("user_id", userPrefs.getUserId());
        params.put("session_id", userPrefs.getUserId());
        params.put("string_random_internal", "");
        params.put("price_type", type.toLowerCase());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(activity, i, params, true, "UserDefaultPriceType/update_cp_sp", "update_cp_sp", new MarkupResponseListener(activity, type));
    }

    /**
     * Sets the Bluetooth label to Connected in green or Disconnected in orange-red; called from
     * onCreate with the cached state and from the receiver on each broadcast.
     */
    public final void setBluetoothConnected(boolean connected) {

        if (connected) {
            binding.bluetoothStatusText.setText("Connected");
            binding.bluetoothStatusText.setTextColor(
                    getResources().getColor(R.color.text_color_green));
        } else {
            binding.bluetoothStatusText.setText("Disconnected");
            binding.bluetoothStatusText.setTextColor(
                    getResources().getColor(R.color.orange_red));
        }
    }

    /**
     * Switches the POS mode to Yes only when mode is exactly Yes; any other value, including yes
     * in lower case, sets No. Then it tells the user to restart, with ExitAppConfirmListener
     * handling the OK button.
     */
    public static void showRestartRequiredDialog(MyAccountActivityNew activity, String mode) {
        if (mode.equals("Yes")) {
            new JewelPosMode(activity).setMode("Yes", true);
        } else {
            new JewelPosMode(activity).setMode("No", false);
        }
        // Clears the stored sync status, date and range so the next sync starts from scratch under
        // the new mode.
        AppPreferences appPreferences = new AppPreferences(activity, "valvaro");
        appPreferences.setSyncStatus("0");
        appPreferences.setSyncDate("");
        appPreferences.setSyncFrom("");
        appPreferences.setSyncTo("");
        // The failure icon is hidden so the success layout shows only the restart title and
        // message.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.success_dialog_layout, null);
        builder.setView(view);
        final AlertDialog dialog = builder.create();

        TextView btn = view.findViewById(R.id.button_ok);
        TextView textTitle = view.findViewById(R.id.tv_title);
        TextView textMsg = view.findViewById(R.id.tv_msg);
        textTitle.setText("App Restart Required");
        textMsg.setText("You need to restart the app for the new mode to take effect. Kindly please restart the app.");

        btn.setOnClickListener(new ExitAppConfirmListener(activity, dialog));
        ImageView fail_ic = view.findViewById(R.id.fail_ic);
        fail_ic.setVisibility(View.GONE);

        dialog.show();
    }

    /**
     * Logs out through UserSession, creating its instance first if needed, and hides the
     * account-only rows straight away. applyTheme runs last so the full visibility rules are
     * applied again for the logged-out state.
     */
    public static void logout(MyAccountActivityNew activity) {
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession();
        }
        UserSession.logout(activity);
        activity.binding.allOrdersRow.setVisibility(View.GONE);
        activity.binding.runningStyleRow.setVisibility(View.GONE);
        activity.binding.editProfileRow.setVisibility(View.GONE);
        activity.binding.logoutRow.setVisibility(View.GONE);
        activity.binding.loginRow.setVisibility(View.VISIBLE);
        if (AppConfig.getInstance().settings.get("show_register_button").equalsIgnoreCase("Yes")) {
            activity.binding.registerRow.setVisibility(View.VISIBLE);
        }
        activity.binding.consumerModeSwitch.setVisibility(View.GONE);
        activity.binding.changePasswordRow.setVisibility(View.GONE);
        activity.binding.deleteAccountRow.setVisibility(View.GONE);
        activity.binding.userPreferencesRow.setVisibility(View.GONE);
        activity.binding.sessionRow.setVisibility(View.GONE);
        activity.binding.offlineModeRow.setVisibility(View.GONE);
        activity.binding.offlineWidgetRow.setVisibility(View.GONE);

        // Resets the sync and check times to 0 and clears the cached referral code, so the next
        // login starts without stale values.
        AppConfig.getInstance().lastSyncTime = 0L;
        AppConfig.getInstance().lastCheckTime = 0L;
        AppConfig.getInstance().loginData.put("referral_code", "");
        CartTotals.logTimestamp("" + AppConfig.getInstance().lastSyncTime);
        activity.applyTheme();
    }

    /**
     * Requests the user's sessions from Session_Master with the company code;
     * MyAccountSessionListResponseHandler gets the reply for this activity.
     */
    public static void loadSessions(MyAccountActivityNew activity, String userId) {
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.folder, "Session_Master");
        HashMap<String, String> params = MapUtils.mapOf("user_id", userId);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(activity, url, params, true, "MyAccountActivity", "Session_Master", new MyAccountSessionListResponseHandler(activity));
    }

    /**
     * Sends the consumer mode status, 1 for on and 0 for off, for the user;
     * ReturnHomeResponseListener handles the response.
     */
    public static void updateConsumerMode(MyAccountActivityNew activity, String userId, int i) {
        String url = SwitchCallback.appendPair(new StringBuilder().append(activity.apiConfig.baseUrl), activity.apiConfig.folder, "ConsumerMode");
        HashMap<String, String> params = MapUtils.mapOf("user_id", userId);
        params.put("status", "" + i);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(activity, url, params, true, "MyAccountActivity", "ConsumerMode", new ReturnHomeResponseListener(activity));
    }

    /**
     * The constructor builds and shows an AlertDialog from add_session_dialog and stores it in the
     * outer dialog field; the Dialog instance itself is not shown here.
     */
    public final class AddSessionDialog extends Dialog implements View.OnClickListener {
        public final EditText sessionNameInput;

        public AddSessionDialog(Context context) {
            super(context);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            View dialogView = getLayoutInflater().inflate(R.layout.add_session_dialog, null);
            builder.setView(dialogView);
            setTitle(MyAccountActivityNew.this.getString(R.string.add_session));
            sessionNameInput = dialogView.findViewById(R.id.searchDistributor);
            TextView titleView = dialogView.findViewById(R.id.dialog_title);
            TextView saveButton = dialogView.findViewById(R.id.save_session);
            titleView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            saveButton.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleView.setText(MyAccountActivityNew.this.getString(R.string.add_session));
            // An empty name gives a toast; otherwise the name and user id go to
            // Session_Master/addToSession and AddSessionResponseListener receives the user id. In
            // both cases the outer dialog is then cancelled.
            saveButton.setOnClickListener(v -> {
                if (SwitchCallback.isEmpty(sessionNameInput)) {
                    ThemeColors.showToast(context, Toast.LENGTH_SHORT, MyAccountActivityNew.this.getString(R.string.enter_session_name));
                } else {
                    String userId = UserSession.prefs.getUserId();
                    String sessionName = sessionNameInput.getText().toString();
                    String url = SwitchCallback.appendPair(new StringBuilder().append(apiConfig.baseUrl), apiConfig.folder, "Session_Master/addToSession");
                    HashMap<String, String> params = MapUtils.mapOf("user_id", userId, "session_name", sessionName);
                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    ApiClient.request(MyAccountActivityNew.this, url, params, true, "MyAccountActivity", "addToSession", new AddSessionResponseListener(MyAccountActivityNew.this, userId));
                }
                MyAccountActivityNew.this.dialog.cancel();
            });
            MyAccountActivityNew.this.dialog = builder.create();
            MyAccountActivityNew.this.dialog.show();
        }

        @Override
        public void onClick(View view) {
        }
    }

    /**
     * Follows the same pattern as AddSessionDialog: builds an AlertDialog from session_list, shows
     * it at once and stores it in the outer dialog field.
     */
    public final class SessionListDialog extends Dialog implements View.OnClickListener {
        /** The account screen that opened the list. */
        public final MyAccountActivityNew outer = MyAccountActivityNew.this;
        /**
         * Stays null when the constructor gets no list; searchWatcher checks the empty view before
         * touching it.
         */
        public SimpleAdapter adapter = null;
        public final TextView emptyView;
        public final ListView listView;
        public final EditText searchInput;

        public SessionListDialog(Context context, ArrayList<HashMap<String, String>> arrayList) {
            super(context);
            androidx.appcompat.app.AlertDialog.Builder builder = new androidx.appcompat.app.AlertDialog.Builder(context);
            View dialogView = getLayoutInflater().inflate(R.layout.session_list, null);
            builder.setView(dialogView);
            setTitle(getString(R.string.orderby));
            searchInput = dialogView.findViewById(R.id.searchDistributor);
            TextView titleView = dialogView.findViewById(R.id.dialog_title);
            TextView closeButton = dialogView.findViewById(R.id.btn_close_list);
            emptyView = dialogView.findViewById(R.id.empty_text);
            titleView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            closeButton.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            titleView.setText(getString(R.string.orderby));
            // The watcher is attached before the list and adapter are assigned; it reads them only
            // later, when the text changes.
            searchInput.addTextChangedListener(searchWatcher);
            listView = dialogView.findViewById(R.id.list_view);
            // A null list shows the empty text; a non-null list, even an empty one, shows the
            // list. Each row shows session_name above time_stamp.
            if (arrayList != null) {
                listView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                String[] fromKeys = {"session_name", "time_stamp"};
                int[] toIds = {android.R.id.text1, android.R.id.text2};
                adapter = new SimpleAdapter(context, arrayList, android.R.layout.simple_list_item_2, fromKeys, toIds);
                listView.setAdapter(adapter);
                listView.setOnItemClickListener(new MyAccountSessionItemClickListener(SessionListDialog.this));
            } else {
                listView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }

            // The close button and item clicks each go to a listener given this dialog, which
            // holds the outer activity.
            closeButton.setOnClickListener(new MyAccountSessionDialogButtonListener(SessionListDialog.this));
            dialog = builder.create();
            dialog.show();
        }

        @Override
        public void onClick(View view) {
        }


        // Filters the session list only while the list is shown
        public final TextWatcher searchWatcher = new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
            }

            @Override
            public void beforeTextChanged(CharSequence sequence, int start, int count, int after) {
            }


            @Override
            public void onTextChanged(CharSequence sequence, int start, int before, int count) {
                // Filtering is skipped while the empty view is visible, which is exactly the case
                // where adapter was never created.
                if (emptyView.getVisibility() == View.GONE) {
                    adapter.getFilter().filter(sequence);
                }
            }
        };

        /**
         * Detaches the search watcher when the dialog stops, so further text changes no longer
         * reach the adapter.
         */
        @Override
        public final void onStop() {
            searchInput.removeTextChangedListener(searchWatcher);
        }
    }
}
