/*
 * Wraps the account screen in the view binding shape. inflate or bind receives the root
 * LinearLayout, and the private constructor looks up every other view by id once, keeping each one
 * in a public final field for the screen to use. mainLayout is the root itself rather than a
 * separate lookup. Every lookup is findViewById on the root, so an id absent from the layout
 * leaves its field null instead of failing here. The cast in bind throws ClassCastException if the
 * layout's root is not a LinearLayout.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/**
 * View binding of layout activity_my_account_new (the account screen): the root (mainLayout) and
 * every row, text and icon the screen colours, shows or hides.
 */
public final class ActivityMyAccountNewBinding implements ViewBinding {
    /**
     * The inflated layout's root, returned by getRoot and also exposed as mainLayout.
     */
    public final LinearLayout rootView;
    /**
     * The same view as rootView, kept under a second name.
     */
    public final LinearLayout mainLayout;
    /**
     * Header texts: welcome line, subtitle, and the current session name.
     */
    public final TextView welcomeText;
    public final TextView subtitleText;
    public final TextView sessionNameText;
    /**
     * Status lines for the Bluetooth and offline state, followed by the app version text.
     */
    public final TextView bluetoothStatusText;
    public final TextView offlineStatusText;
    public final TextView versionText;
    /**
     * Section headings, found by the ids section_title1, section_title2 and info_section_title.
     */
    public final TextView sectionTitle1;
    public final TextView sectionTitle2;
    public final TextView infoSectionTitle;
    /**
     * Texts inside the price type, user preferences, change password, delete account and feedback
     * rows, which the screen can rewrite or recolour apart from their rows.
     */
    public final TextView priceTypeText;
    public final TextView tvDefaultPriceVisible;
    public final TextView userPreferencesText;
    public final TextView changePasswordText;
    public final TextView deleteAccountText;
    public final TextView feedbackText;
    /**
     * Numbered cell texts, bound to the ids cell_text1 to cell_text17; which row each one labels
     * is fixed only by the layout.
     */
    public final TextView cellText1;
    public final TextView cellText2;
    public final TextView cellText3;
    public final TextView cellText4;
    public final TextView cellText5;
    public final TextView cellText6;
    public final TextView cellText7;
    public final TextView cellText8;
    public final TextView cellText9;
    public final TextView cellText10;
    public final TextView cellText11;
    public final TextView cellText12;
    public final TextView cellText13;
    public final TextView cellText14;
    public final TextView cellText15;
    public final TextView cellText16;
    public final TextView cellText17;
    /**
     * Back arrow in the header.
     */
    public final ImageView backButton;
    /**
     * Numbered icon views, bound to accent_icon1 to accent_icon6 and row_icon1 to row_icon12; the
     * layout decides which row each one sits in.
     */
    public final ImageView accentIcon1;
    public final ImageView accentIcon2;
    public final ImageView accentIcon3;
    public final ImageView accentIcon4;
    public final ImageView accentIcon5;
    public final ImageView accentIcon6;
    public final ImageView rowIcon1;
    public final ImageView rowIcon2;
    public final ImageView rowIcon3;
    public final ImageView rowIcon4;
    public final ImageView rowIcon5;
    public final ImageView rowIcon6;
    public final ImageView rowIcon7;
    public final ImageView rowIcon8;
    public final ImageView rowIcon9;
    public final ImageView rowIcon10;
    public final ImageView rowIcon11;
    public final ImageView rowIcon12;
    /**
     * Container of each menu entry, one field per row id, so a whole entry can be shown, hidden or
     * given a click listener through a single view.
     */
    public final LinearLayout allOrdersRow;
    public final LinearLayout runningStyleRow;
    public final LinearLayout editProfileRow;
    public final LinearLayout priceTypeRow;
    public final LinearLayout userPreferencesRow;
    public final LinearLayout currencyRow;
    public final LinearLayout sessionRow;
    public final LinearLayout changePasswordRow;
    public final LinearLayout changeDistributorRow;
    public final LinearLayout editStoreRow;
    public final LinearLayout posScannerRow;
    public final LinearLayout offlineModeRow;
    public final LinearLayout offlineWidgetRow;
    public final LinearLayout serverConfigRow;
    public final LinearLayout shareAppRow;
    public final LinearLayout feedbackRow;
    public final LinearLayout clearCacheRow;
    public final LinearLayout termsRow;
    public final LinearLayout privacyPolicyRow;
    public final LinearLayout deleteAccountRow;
    public final LinearLayout loginRow;
    public final LinearLayout registerRow;
    public final LinearLayout logoutRow;
    public final LinearLayout noActionRow;
    public final LinearLayout plainRow;
    /**
     * Group of setting rows under a common heading, bound to settings_section.
     */
    public final LinearLayout settingsSection;
    /**
     * Inner container holding the menu content below the header, bound to content_layout.
     */
    public final LinearLayout contentLayout;
    /**
     * Card groups of the menu, bound to menu_card1 to menu_card4.
     */
    public final CardView menuCard1;
    public final CardView menuCard2;
    public final CardView menuCard3;
    public final CardView menuCard4;
    /**
     * The only toggle on the screen, bound to consumer_mode_switch.
     */
    public final SwitchCompat consumerModeSwitch;

    /**
     * Private so instances come only from inflate or bind, which guarantee a LinearLayout root.
     */
    private ActivityMyAccountNewBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // No lookup needed: the root view is the main layout.
        this.mainLayout = rootView;
        // Each lookup runs once here, so the screen reads fields instead of calling findViewById
        // again later.
        this.welcomeText = rootView.findViewById(R.id.welcome_text);
        this.subtitleText = rootView.findViewById(R.id.subtitle_text);
        this.sessionNameText = rootView.findViewById(R.id.session_name_text);
        this.bluetoothStatusText = rootView.findViewById(R.id.bluetooth_status_text);
        this.offlineStatusText = rootView.findViewById(R.id.offline_status_text);
        this.versionText = rootView.findViewById(R.id.version_text);
        this.sectionTitle1 = rootView.findViewById(R.id.section_title1);
        this.sectionTitle2 = rootView.findViewById(R.id.section_title2);
        this.infoSectionTitle = rootView.findViewById(R.id.info_section_title);
        this.priceTypeText = rootView.findViewById(R.id.price_type_text);
        this.tvDefaultPriceVisible = rootView.findViewById(R.id.tv_default_price_visible);
        this.userPreferencesText = rootView.findViewById(R.id.user_preferences_text);
        this.changePasswordText = rootView.findViewById(R.id.change_password_text);
        this.deleteAccountText = rootView.findViewById(R.id.delete_account_text);
        this.feedbackText = rootView.findViewById(R.id.feedback_text);
        this.cellText1 = rootView.findViewById(R.id.cell_text1);
        this.cellText2 = rootView.findViewById(R.id.cell_text2);
        this.cellText3 = rootView.findViewById(R.id.cell_text3);
        this.cellText4 = rootView.findViewById(R.id.cell_text4);
        this.cellText5 = rootView.findViewById(R.id.cell_text5);
        this.cellText6 = rootView.findViewById(R.id.cell_text6);
        this.cellText7 = rootView.findViewById(R.id.cell_text7);
        this.cellText8 = rootView.findViewById(R.id.cell_text8);
        this.cellText9 = rootView.findViewById(R.id.cell_text9);
        this.cellText10 = rootView.findViewById(R.id.cell_text10);
        this.cellText11 = rootView.findViewById(R.id.cell_text11);
        this.cellText12 = rootView.findViewById(R.id.cell_text12);
        this.cellText13 = rootView.findViewById(R.id.cell_text13);
        this.cellText14 = rootView.findViewById(R.id.cell_text14);
        this.cellText15 = rootView.findViewById(R.id.cell_text15);
        this.cellText16 = rootView.findViewById(R.id.cell_text16);
        this.cellText17 = rootView.findViewById(R.id.cell_text17);
        this.backButton = rootView.findViewById(R.id.back_button);
        this.accentIcon1 = rootView.findViewById(R.id.accent_icon1);
        this.accentIcon2 = rootView.findViewById(R.id.accent_icon2);
        this.accentIcon3 = rootView.findViewById(R.id.accent_icon3);
        this.accentIcon4 = rootView.findViewById(R.id.accent_icon4);
        this.accentIcon5 = rootView.findViewById(R.id.accent_icon5);
        this.accentIcon6 = rootView.findViewById(R.id.accent_icon6);
        this.rowIcon1 = rootView.findViewById(R.id.row_icon1);
        this.rowIcon2 = rootView.findViewById(R.id.row_icon2);
        this.rowIcon3 = rootView.findViewById(R.id.row_icon3);
        this.rowIcon4 = rootView.findViewById(R.id.row_icon4);
        this.rowIcon5 = rootView.findViewById(R.id.row_icon5);
        this.rowIcon6 = rootView.findViewById(R.id.row_icon6);
        this.rowIcon7 = rootView.findViewById(R.id.row_icon7);
        this.rowIcon8 = rootView.findViewById(R.id.row_icon8);
        this.rowIcon9 = rootView.findViewById(R.id.row_icon9);
        this.rowIcon10 = rootView.findViewById(R.id.row_icon10);
        this.rowIcon11 = rootView.findViewById(R.id.row_icon11);
        this.rowIcon12 = rootView.findViewById(R.id.row_icon12);
        this.allOrdersRow = rootView.findViewById(R.id.all_orders_row);
        this.runningStyleRow = rootView.findViewById(R.id.running_style_row);
        this.editProfileRow = rootView.findViewById(R.id.edit_profile_row);
        this.priceTypeRow = rootView.findViewById(R.id.price_type_row);
        this.userPreferencesRow = rootView.findViewById(R.id.user_preferences_row);
        this.currencyRow = rootView.findViewById(R.id.currency_row);
        this.sessionRow = rootView.findViewById(R.id.session_row);
        this.changePasswordRow = rootView.findViewById(R.id.change_password_row);
        this.changeDistributorRow = rootView.findViewById(R.id.change_distributor_row);
        this.editStoreRow = rootView.findViewById(R.id.edit_store_row);
        this.posScannerRow = rootView.findViewById(R.id.pos_scanner_row);
        this.offlineModeRow = rootView.findViewById(R.id.offline_mode_row);
        this.offlineWidgetRow = rootView.findViewById(R.id.offline_widget_row);
        this.serverConfigRow = rootView.findViewById(R.id.server_config_row);
        this.shareAppRow = rootView.findViewById(R.id.share_app_row);
        this.feedbackRow = rootView.findViewById(R.id.feedback_row);
        this.clearCacheRow = rootView.findViewById(R.id.clear_cache_row);
        this.termsRow = rootView.findViewById(R.id.terms_row);
        this.privacyPolicyRow = rootView.findViewById(R.id.privacy_policy_row);
        this.deleteAccountRow = rootView.findViewById(R.id.delete_account_row);
        this.loginRow = rootView.findViewById(R.id.login_row);
        this.registerRow = rootView.findViewById(R.id.register_row);
        this.logoutRow = rootView.findViewById(R.id.logout_row);
        this.noActionRow = rootView.findViewById(R.id.no_action_row);
        this.plainRow = rootView.findViewById(R.id.plain_row);
        this.settingsSection = rootView.findViewById(R.id.settings_section);
        this.contentLayout = rootView.findViewById(R.id.content_layout);
        this.menuCard1 = rootView.findViewById(R.id.menu_card1);
        this.menuCard2 = rootView.findViewById(R.id.menu_card2);
        this.menuCard3 = rootView.findViewById(R.id.menu_card3);
        this.menuCard4 = rootView.findViewById(R.id.menu_card4);
        this.consumerModeSwitch = rootView.findViewById(R.id.consumer_mode_switch);
    }

    /**
     * Inflates without a parent, so layout_ attributes on the layout's root are ignored; suited to
     * setContentView(binding.getRoot()).
     */
    public static ActivityMyAccountNewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent is nullable for the no-parent case; attachToParent then decides whether the new root
     * is added to it.
     */
    public static ActivityMyAccountNewBinding inflate(LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflated with attach set to false, so the returned view is the layout's own root
        // rather than the parent, while parent still supplies layout params.
        View root = inflater.inflate(R.layout.activity_my_account_new, parent, false);
        if (attachToParent) {
            // Attaching by hand after inflation keeps bind receiving the layout's root, which the
            // LinearLayout cast in bind relies on.
            parent.addView(root);
        }
        // Both inflate paths end in bind, so the lookups live only in the constructor.
        return bind(root);
    }

    /**
     * Also works on a view that was inflated elsewhere, for example by setContentView with the
     * layout id, as long as its root is a LinearLayout.
     */
    public static ActivityMyAccountNewBinding bind(View root) {
        return new ActivityMyAccountNewBinding((LinearLayout) root);
    }

    /**
     * Required by ViewBinding; the caller passes this view to setContentView or adds it to a
     * container.
     */
    @NonNull
    @Override
    public LinearLayout getRoot() {
        // Returns the same view as mainLayout.
        return rootView;
    }
}
