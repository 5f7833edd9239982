/*
 * Holds named int identifiers for string resources, grouped by prefix. The groups are abc_ action
 * bar, menu and search view labels, the app name, Google Play services prompts, location and
 * permission messages, a search menu title and a notification overflow label.
 */
package app.resources;

public final class StringResources {
    /**
     * The private constructor keeps the class from being instantiated outside it; it carries only
     * static fields.
     */
    private StringResources() { }
    /**
     * The fields are static but not final, so any code may reassign them. They are also not
     * compile-time constants, so they cannot be used as switch case labels.
     */
    public static int abc_action_bar_home_description = 2131951678;
    public static int abc_action_bar_up_description = 2131951679;
    public static int abc_action_menu_overflow_description = 2131951680;
    public static int abc_action_mode_done = 2131951681;
    public static int abc_activity_chooser_view_see_all = 2131951682;
    public static int abc_activitychooserview_choose_application = 2131951683;
    public static int abc_capital_off = 2131951684;
    public static int abc_capital_on = 2131951685;
    public static int abc_menu_alt_shortcut_label = 2131951686;
    public static int abc_menu_ctrl_shortcut_label = 2131951687;
    public static int abc_menu_delete_shortcut_label = 2131951688;
    public static int abc_menu_enter_shortcut_label = 2131951689;
    public static int abc_menu_function_shortcut_label = 2131951690;
    public static int abc_menu_meta_shortcut_label = 2131951691;
    public static int abc_menu_shift_shortcut_label = 2131951692;
    public static int abc_menu_space_shortcut_label = 2131951693;
    public static int abc_menu_sym_shortcut_label = 2131951694;
    public static int abc_prepend_shortcut_label = 2131951695;
    /**
     * The search hint and the search view's clear, query, search, submit and voice descriptions.
     */
    public static int abc_search_hint = 2131951696;
    public static int abc_searchview_description_clear = 2131951697;
    public static int abc_searchview_description_query = 2131951698;
    public static int abc_searchview_description_search = 2131951699;
    public static int abc_searchview_description_submit = 2131951700;
    public static int abc_searchview_description_voice = 2131951701;
    public static int abc_shareactionprovider_share_with = 2131951702;
    public static int abc_shareactionprovider_share_with_application = 2131951703;
    public static int abc_toolbar_collapse_description = 2131951704;
    /**
     * Values rise in declaration order but leave gaps between groups, for example 2131951704
     * followed by 2131951755. So no id may be worked out from another by adding an offset.
     */
    public static int app_name = 2131951755;
    /**
     * Google Play services prompt texts for enabling, installing and updating, plus notification,
     * open-on-phone and sign-in button labels.
     */
    public static int common_google_play_services_enable_button = 2131951867;
    public static int common_google_play_services_enable_text = 2131951868;
    public static int common_google_play_services_enable_title = 2131951869;
    public static int common_google_play_services_install_button = 2131951870;
    public static int common_google_play_services_install_text = 2131951871;
    public static int common_google_play_services_install_title = 2131951872;
    public static int common_google_play_services_notification_channel_name = 2131951873;
    public static int common_google_play_services_notification_ticker = 2131951874;
    public static int common_google_play_services_unknown_issue = 2131951875;
    public static int common_google_play_services_unsupported_text = 2131951876;
    public static int common_google_play_services_update_button = 2131951877;
    public static int common_google_play_services_update_text = 2131951878;
    public static int common_google_play_services_update_title = 2131951879;
    public static int common_google_play_services_updating_text = 2131951880;
    public static int common_google_play_services_wear_update_text = 2131951881;
    public static int common_open_on_phone = 2131951882;
    public static int common_signin_button_text = 2131951883;
    public static int common_signin_button_text_long = 2131951884;
    /**
     * The location permission title and settings message, followed by the general
     * permission-not-available strings.
     */
    public static int location_permission_name_for_title = 2131952405;
    public static int location_permission_settings_message = 2131952406;
    public static int permission_not_available_message = 2131952631;
    public static int permission_not_available_open_settings_option = 2131952632;
    public static int permission_not_available_title = 2131952633;
    /**
     * The last two entries are single ids, 2131952800 and 2131952925, each far from the group
     * before it.
     */
    public static int search_menu_title = 2131952800;
    public static int status_bar_notification_info_overflow = 2131952925;
}
