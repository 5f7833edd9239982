/*
 * Holds integer resource identifiers for string entries, so code can refer to each string by field
 * name instead of by its number. The private constructor prevents instances. The fields are static
 * but not final, so they are not compile-time constants. Each read goes through the field at run
 * time, and an assignment would change what every reader sees.
 */
package app.notification;

public final class StringResources {
  private StringResources() {
  }

  /**
   * The abc_ entries cover action bar and action mode descriptions, the activity chooser, capital
   * on/off labels, menu shortcut key labels, search view descriptions, share provider titles and
   * the toolbar collapse description.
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
   * A single entry named androidx_startup, kept alongside the abc_ group.
   */
  public static int androidx_startup = 2131951753;

  /**
   * The common_ entries hold enable, install and update prompts with their button, text and title
   * variants. The group also includes a notification channel name and ticker, unknown-issue and
   * unsupported texts, and sign-in button texts in short and long forms.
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
   * Label used for a fallback notification channel.
   */
  public static int fcm_fallback_notification_channel_label = 2131952090;

  /**
   * The notification_permission entries hold a permission name for a title and a message for the
   * permission settings.
   */
  public static int notification_permission_name_for_title = 2131952575;

  public static int notification_permission_settings_message = 2131952576;

  /**
   * The three permission_not_available entries hold a title, a message and an open-settings
   * option.
   */
  public static int permission_not_available_message = 2131952631;

  public static int permission_not_available_open_settings_option = 2131952632;

  public static int permission_not_available_title = 2131952633;

  /**
   * A title for the search menu.
   */
  public static int search_menu_title = 2131952800;

  /**
   * Text used when the status bar notification info overflows.
   */
  public static int status_bar_notification_info_overflow = 2131952925;
}
