/*
 * Routes clicks from many screens through one View.OnClickListener. The constructor stores an
 * integer kind and two untyped objects, and onClick switches on kind, casting target and extra to
 * whatever that branch needs. Several kinds forward to list adapters or their callbacks, one
 * recolours a pair of scanner segment buttons and saves the choice, and two open date pickers.
 * Kind 2 drives the bottom tab bar: for an unselected tab, the tab's enum ordinal picks a screen
 * or a server request using login data and settings from the AppConfig singleton, and afterwards
 * the bar's onTabClick callback runs whenever nothing has thrown.
 */
package app.menu;

import app.account.callbacks.ClickAction;

import app.cart.CartTotalDialog;
import app.cart.OptionSheet;

import app.tabbar.BottomBar;
import app.tabbar.BottomBarTab;
import app.tabbar.MenuOptionHandler;
import app.tabbar.StoreLocationListener;
import app.tabbar.WhatsAppContactListener;

import app.base.BaseActivity;
import app.base.PreferenceStore;
import prefs.AppPreferences;

import app.ui.AppConfig;
import app.ui.CallbackInvoker;
import app.ui.UserSession;

import app.ui.extensions.ViewExtensionsKt;

import app.theme.ThemeColors;

import app.kam.handlers.DateSetTextListener2;

import databinding.JfLayoutBarcodeDecoderBinding;

import app.feature.listeners.KamOrderFragment;

import app.catalogue3.KamOrderAdapter;
import app.catalogue3.OrderAdapter;

import app.ui.list.ImageAdapter;

import kotlin.jvm.functions.Function1;
import checks.Preconditions;
import app.text.StringUtils;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import server.config.ApiConfig;
import app.text.StringHelper;
import app.work.Logger;
import dates.DateFormatter;
import app.totals.CartTotals;
import app.media.ZoomEvent;
import adapters.FolderAdapter;
import app.callbacks.ItemCallbackWrapper;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.common.models.LocationModel;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.CreateKamMultiOrderActivity;
import com.evravan.jewelflowpro.feature_kam.KamFilterActivity;
import com.evravan.jewelflowpro.feature_keywordsearch.SearchInKeywords;
import com.evravan.jewelflowpro.feature_liverate.GoldRateNewActivity;
import com.evravan.jewelflowpro.feature_named_wishlist.ui.NamedWishlistActivity;
import com.evravan.jewelflowpro.feature_order.AllOrders;
import com.evravan.jewelflowpro.feature_order.AllorderNewActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.feature_store.StoreLocationBottomSheetActivity;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import kotlin.NoWhenBranchMatchedException;

/**
 * Click listener shared by several screens; {@code kind} selects which action runs.
 */
public final class MenuClickListener implements View.OnClickListener {

    /**
     * Each branch casts target to its own type, so a listener built with a kind that does not
     * match its objects fails with ClassCastException only when clicked, not when constructed.
     */
    public final Object target;
    /**
     * Second object for the chosen branch. Depending on kind it is a callback, an adapter, an
     * activity or a fragment, and it is cast the same unchecked way as target.
     */
    public final Object extra;
    /**
     * Picks the onClick branch. Values 0 to 9 have their own cases, and any other value falls to
     * the default branch, which dismisses a bottom sheet.
     */
    public final int kind;

    /**
     * Stores the three values without checking them. Each mismatch between kind and object types
     * surfaces later as a cast failure in onClick.
     */
    public MenuClickListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(View view) {

        switch (kind) {
            case 0:
                    // Hands the holder and a ClickAction wrapping extra to onBindingPosition. Kind
                    // 1 follows the same pattern but with a Function1 wrapped in CallbackInvoker.
                    ViewExtensionsKt.onBindingPosition((RecyclerView.ViewHolder) target, new ClickAction(extra, 1));
                    break;

            case 1:
                    ViewExtensionsKt.onBindingPosition((RecyclerView.ViewHolder) target, new CallbackInvoker((Function1) extra, 1));
                    break;

            case 2:
                 {
                    // Kind 2 expects the tapped tab as target and its owning bar as extra.
                    BottomBarTab tab = (BottomBarTab) target;
                    BottomBar bar = (BottomBar) extra;

                    // Tapping the tab that is already selected starts no screen or request;
                    // control skips straight to the onTabClick call below.
                    if (!tab.isSelected()) {
                        UserSession.Companion companion = UserSession.Companion;

                        // Cases follow the declaration order of the tab type enum.
                        switch (tab.getShortCode().ordinal()) {
                            case 0: // home
                                {
                                    // Replaces the shared category filter map with an empty one
                                    // before going home, so filters chosen elsewhere are dropped.
                                    AppConfig.getInstance().categoryFilters = new HashMap<>();
                                    MainActivity.startMainActivity(bar.getActivity(), Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    break;
                                }

                            case 1: // cart
                                {
                                    // The user counts as logged in only when loginData holds the
                                    // value "1" under is_logged_in; otherwise the login screen
                                    // opens and the cart is not shown.
                                    boolean loggedIn = Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1");
                                    Context context = bar.getActivity();
                                    if (!loggedIn) {
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                        break;
                                    }
                                    Intent intent;
                                    // Picks one of three cart screens. For example, cart_style "1"
                                    // with show_cartVC_with_paging_options "yes" gives V3,
                                    // cart_style "1" with any other paging value gives V2, and any
                                    // other cart_style gives V1.
                                    if (StringUtils.equals(AppConfig.getInstance().settings.get("cart_style"), "1", true)) {
                                        if (StringUtils.equals(AppConfig.getInstance().settings.get("show_cartVC_with_paging_options"), "yes", true)) {
                                            intent = new Intent(context, ProductCartShortlistV3Activity.class);
                                        } else {
                                            intent = new Intent(context, ProductCartShortlistV2Activity.class);
                                        }
                                    } else {
                                        intent = new Intent(context, ProductCartShortlistV1Activity.class);
                                    }
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    context.startActivity(intent);
                                    break;
                                }

                            case 2: // shortlist
                                {
                                    boolean loggedIn = Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1");
                                    Context context = bar.getActivity();
                                    if (!loggedIn) {
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                        break;
                                    }
                                    // The named wishlist screen replaces the shortlist only when
                                    // enable_shortlist and show_named_wishlist_app both compare
                                    // equal to "Yes"; if either fails, the cart-style choice below
                                    // runs.
                                    if (StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true)
                                            && StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
                                        context.startActivity(new Intent(context, NamedWishlistActivity.class));
                                        break;
                                    }
                                    Intent intent;
                                    if (StringUtils.equals(AppConfig.getInstance().settings.get("cart_style"), "1", true)) {
                                        if (StringUtils.equals(AppConfig.getInstance().settings.get("show_cartVC_with_paging_options"), "yes", true)) {
                                            intent = new Intent(context, ProductCartShortlistV3Activity.class);
                                        } else {
                                            intent = new Intent(context, ProductCartShortlistV2Activity.class);
                                        }
                                    } else {
                                        intent = new Intent(context, ProductCartShortlistV1Activity.class);
                                    }
                                    // Same activity choice as the cart tab; this extra is the only
                                    // difference, and it asks the screen to open on its shortlist
                                    // instead of the cart.
                                    intent.putExtra("openWhat", "SHORTLIST");
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    context.startActivity(intent);
                                    break;
                                }

                            case 3: // live rate
                                {
                                    Context context = bar.getActivity();
                                    // Both locals hold the same activity, one typed as Context.
                                    // This launch adds no NO_ANIMATION flag, unlike the home,
                                    // cart, search and account tabs.
                                    BaseActivity activity = bar.getActivity();
                                    context.startActivity(new Intent(activity, GoldRateNewActivity.class));
                                    break;
                                }

                            case 4: // search
                                {
                                    Context context = bar.getActivity();
                                    Intent intent = new Intent(context, SearchInKeywords.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    context.startActivity(intent);
                                    break;
                                }

                            case 5: // locate us
                                {
                                    BaseActivity activity = bar.getActivity();
                                    ApiConfig apiConfig = new ApiConfig((Context) activity);
                                    // Builds the request URL by joining the configured base URL,
                                    // API path and the Locateus endpoint name, then sends the
                                    // company code and stored user id with it.
                                    String url = StringHelper.concat(apiConfig.baseUrl, apiConfig.apiPath, "Locateus");
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                                    params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                                    // The reply is handled by StoreLocationListener, built with
                                    // the activity; this branch itself opens nothing.
                                    ApiClient.request(activity, url, params, "bottomBar", "LocateUs", new StoreLocationListener(activity));
                                    break;
                                }

                            case 6: // video call
                                {
                                    Context context = bar.getActivity();
                                    BaseActivity activity = bar.getActivity();
                                    context.startActivity(new Intent(activity, VideoCallingList.class));
                                    break;
                                }

                            case 7:
                                {
                                    boolean loggedIn = Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1");
                                    Context context = bar.getActivity();
                                    if (!loggedIn) {
                                        context.startActivity(new Intent(context, LoginActivity.class));
                                        break;
                                    }
                                    // Only constructs a CartTotalDialog with the activity context;
                                    // no further call is made on it here.
                                    new CartTotalDialog(context);
                                    break;
                                }

                            case 8: // orders
                                {
                                    boolean loggedIn = Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1");
                                    BaseActivity activity = bar.getActivity();
                                    if (!loggedIn) {
                                        activity.startActivity(new Intent(activity, LoginActivity.class));
                                        break;
                                    }
                                    // Option list for the order sheet, which always starts with
                                    // the App Order entry and may gain two more from the settings
                                    // below.
                                    ArrayList list = new ArrayList<>();
                                    list.add(new LocationModel(0, "app_order", "App Order"));
                                    String showPastOrder = AppConfig.getInstance().loginData.get("show_past_order");
                                    if (showPastOrder == null) {
                                        showPastOrder = "";
                                    }
                                    // A missing show_past_order becomes "" and then "0", so the
                                    // past-order entry needs an explicit "1" plus
                                    // show_syod_pastorder "Yes". Example: show_past_order "1",
                                    // show_syod_pastorder "Yes" and bulk module off give two
                                    // options, App Order and the syod title.
                                    if ((showPastOrder.length() == 0 ? "0" : showPastOrder).equalsIgnoreCase("1")
                                            && StringUtils.equals(AppConfig.getInstance().settings.get("show_syod_pastorder"), "Yes", true)) {
                                        // Titles pass through CartTotals.orEmpty before use, and
                                        // the sheet title falls back to "Kam Order" when
                                        // kam_module_title is absent.
                                        String syodTitle = CartTotals.orEmpty(AppConfig.getInstance().settings.get("syod_pastorder_title"));
                                        list.add(new LocationModel(0, "syod", syodTitle));
                                    }
                                    if (StringUtils.equals(AppConfig.getInstance().settings.get("online_show_bulk_order_module"), "Yes", true)) {
                                        String bulkTitle = CartTotals.orEmpty(AppConfig.getInstance().settings.get("bulk_order_module_title"));
                                        list.add(new LocationModel(0, "bulk_order", bulkTitle));
                                    }
                                    String kamTitle = AppConfig.getInstance().settings.get("kam_module_title");
                                    String title = kamTitle == null ? "Kam Order" : kamTitle;
                                    // The selected option is delivered to a MenuOptionHandler that
                                    // names BottomBar's handleOrderOption method taking a
                                    // LocationModel, bound to this bar.
                                    MenuOptionHandler handler = new MenuOptionHandler(1, bar, BottomBar.class, "handleOrderOption",
                                            "handleOrderOption(Lcom/evravan/jewelflowpro/common/models/LocationModel;)V",
                                            0, 0);
                                    OptionSheet sheet = new OptionSheet();
                                    Bundle bundle = new Bundle();
                                    // The options, a fixed result code and the title travel to the
                                    // sheet as fragment arguments, so they must be set before
                                    // show.
                                    bundle.putParcelableArrayList("option_list", Logger.toParcelableList(list));
                                    bundle.putInt("result_code", 3456);
                                    bundle.putString("title", title);
                                    sheet.setArguments(bundle);
                                    sheet.setOnSelected(handler);
                                    // Shown through the activity's support fragment manager with
                                    // an empty tag.
                                    sheet.show(activity.getSupportFragmentManager(), "");
                                    break;
                                }

                            case 9: // store locator
                                {
                                    Context context = bar.getActivity();
                                    BaseActivity activity = bar.getActivity();
                                    context.startActivity(new Intent(activity, StoreLocationBottomSheetActivity.class));
                                    break;
                                }

                            case 10: // my account
                                {
                                    Context context = bar.getActivity();
                                    Intent intent = new Intent(context, MyAccountActivityNew.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                    intent.putExtra("from", "home");
                                    context.startActivity(intent);
                                    break;
                                }

                            case 11: // whatsapp
                                {
                                    BaseActivity activity = bar.getActivity();
                                    ApiConfig apiConfig = new ApiConfig((Context) activity);
                                    // Same request shape as the locate-us tab but aimed at the
                                    // Whatsapp endpoint. WhatsAppContactListener receives both the
                                    // activity and the bar.
                                    String url = StringHelper.concat(apiConfig.baseUrl, apiConfig.apiPath, "Whatsapp");
                                    HashMap<String, String> params = new HashMap<>();
                                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                                    params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                                    ApiClient.request(activity, url, params, "bottomBar", "Whatsapp", new WhatsAppContactListener(activity, bar));
                                    break;
                                }

                            case 12: // my orders
                                {
                                    boolean loggedIn = Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1");
                                    Context context = bar.getActivity();
                                    if (loggedIn) {
                                        Intent intent = new Intent(context, AllOrders.class);
                                        // AllOrders is the default listing; the setting value
                                        // "new" swaps in AllorderNewActivity before the flag is
                                        // added.
                                        if (StringUtils.equals(AppConfig.getInstance().settings.get("all_order_listing_style"), "new", true)) {
                                            intent = new Intent(context, AllorderNewActivity.class);
                                        }
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                                        context.startActivity(intent);
                                        break;
                                    }
                                    context.startActivity(new Intent(context, LoginActivity.class));
                                    break;
                                }

                            default:
                                // Reached only when an ordinal has no case here, i.e. beyond 12,
                                // and it skips the onTabClick call below.
                                throw new NoWhenBranchMatchedException();
                        }
                    }

                    // Runs after any navigation above, and also when the tab was already selected,
                    // so the bar's own tab-click handling happens on every completed tap.
                    bar.getOnTabClick().invoke(tab);
                    break;
                }

            case 3:
                {
                    JfLayoutBarcodeDecoderBinding binding = (JfLayoutBarcodeDecoderBinding) target;

                    // Kind 3 marks the design-master segment as active with the theme's active
                    // colours and a rounded background built from the active background colour.
                    binding.btnDesignMaster.setTextColor(ThemeColors.getColor("menu_segment_active_fg"));

                    int activeBg = ThemeColors.getColor("menu_segment_active_bg");

                    PosScannerActivity activity = (PosScannerActivity) extra;

                    GradientDrawable designBg = PosScannerActivity.Companion.createRoundedColorDrawable(activeBg);

                    binding.btnDesignMaster.setBackground(designBg);

                    Button otherButton = binding.btnInventoryMaster;
                    // Removes the other button's drawable, sets its inactive text colour and
                    // leaves it a transparent background, so only one segment looks selected.
                    otherButton.setBackground(null);
                    otherButton.setTextColor(ThemeColors.getColor("menu_segment_inactive_fg"));
                    otherButton.setBackgroundColor(Color.TRANSPARENT);

                    // The activity field is set before it is saved, so the stored preference and
                    // the in-memory choice match.
                    activity.whichMaster = "design_master";

                    PreferenceStore prefs = new AppPreferences(activity);
                    String master = activity.whichMaster;
                    // Persisted under intDesScanProd through AppPreferences, which is created from
                    // the scanner activity.
                    prefs.putString("intDesScanProd", master);
                    break;
                }

            // Kind 4 forwards the ZoomEvent held in extra to the folder adapter's onFolderClick
            // callback.
            case 4:
                ((FolderAdapter) target).onFolderClick.invoke((ZoomEvent) extra);
                break;

            case 5:
                Calendar calendar = Calendar.getInstance();
                TextView textView = (TextView) target;
                // Starts from today and moves to the date already shown in the field only when
                // DateFormatter can parse it; an empty or unparsable text leaves today.
                Date date = DateFormatter.parse(textView.getText().toString());
                if (date != null) {
                    calendar.setTime(date);
                }
                CreateKamMultiOrderActivity activity = (CreateKamMultiOrderActivity) extra;
                // Calendar fields 1, 2 and 5 are YEAR, MONTH and DAY_OF_MONTH; the month is
                // zero-based, which is what DatePickerDialog expects. DateSetTextListener2
                // receives the same TextView.
                DatePickerDialog datePickerDialog = new DatePickerDialog(
                        activity,
                        new DateSetTextListener2(textView),
                        calendar.get(1),
                        calendar.get(2),
                        calendar.get(5)
                );
                // The minimum date is today, so a later date already shown can still be changed to
                // an earlier one.
                datePickerDialog.getDatePicker().setMinDate(Calendar.getInstance().getTime().getTime());
                datePickerDialog.show();
                break;
            case 6:{
                // Kind 6 resolves the starting date the same way as kind 5 but leaves the picker
                // to KamFilterActivity.showDatePicker, passing false as its third argument.
                Calendar calendar3 = Calendar.getInstance();
                TextView textView3 = (TextView) target;
                Date date2 = DateFormatter.parse(textView3.getText().toString());
                if (date2 != null) {
                    calendar3.setTime(date2);
                }
                KamFilterActivity activity2 = (KamFilterActivity) extra;
                activity2.showDatePicker(textView3, calendar3, false);
                break;
            }

            case 7:
                // Reads the holder's position at click time rather than at bind time, so it
                // matches the current list.
                int position = ((ImageAdapter.ImageViewHolder) target).getAbsoluteAdapterPosition();

                // A value of -1 means the holder is not bound to any position, and the click is
                // ignored.
                if (position != -1) {
                    ImageAdapter adapter = (ImageAdapter) extra;

                    // Positions past the item list belong to the trailing entry.
                    if (position >= adapter.getItems().size()) {
                        // Example: with three items, position 3 triggers onAddClick, while
                        // position 1 passes item 1 and the index 1 to onItemClick.
                        adapter.getListener().onAddClick();
                    } else {
                        ImageItem2 item = adapter.getItems().get(position);
                        adapter.getListener().onItemClick(item, position);
                    }
                } else {
                    return;
                }
                break;

            case 8:{
                KamOrderAdapter kamAdapter = (KamOrderAdapter) target;
                KamOrderAdapter.KamOrderViewHolder holder = (KamOrderAdapter.KamOrderViewHolder) extra;
                int kamPosition = holder.getAbsoluteAdapterPosition();
                // Kind 8 ignores clicks on a holder with no position; otherwise the order at that
                // index goes to the adapter's onImageClick callback.
                if (kamPosition == RecyclerView.NO_POSITION) {
                    return;
                }
                kamAdapter.onImageClick.invoke(kamAdapter.orders.get(kamPosition));
                break;
            }

            case 9:
                {
                    OrderAdapter adapter = (OrderAdapter) extra;
                    OrderAdapter.OrderViewHolder holder = (OrderAdapter.OrderViewHolder) target;
                    // Kind 9 wraps the order adapter and its holder in an ItemCallbackWrapper of
                    // type 2 and hands it to onBindingPosition along with the holder.
                    ViewExtensionsKt.onBindingPosition(holder, new ItemCallbackWrapper(2, adapter, holder));
                    break;
                }

            // Any kind outside 0 to 9 lands here, and the sheet is dismissed before the fragment
            // opens its image zoom.
            default:
                ((com.google.android.material.bottomsheet.BottomSheetDialog) target).dismiss();
                ((KamOrderFragment) extra).openImageZoom();
                break;
        }

    }

}
