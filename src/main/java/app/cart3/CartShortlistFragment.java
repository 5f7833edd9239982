/*
 * Shows the user's cart or shortlist, picked by the MODE argument, as server-grouped rows with
 * weight, quantity, piece and carat totals, and runs checkout, clear-all and move-to-cart from its
 * buttons. onCreateView binds and themes the layout, adds toolbar buttons to the host activity's
 * container, and starts the first fetchCartList once every view it touches is bound. onResume,
 * swipe refresh and a group-by choice call fetchCartList again with the chosen grouping code.
 * fetchCartList parses the reply into cartItems and groupByItems, builds one cartRows entry per
 * group, then refreshes totals, visibility and a new CartAdapter. updateCartItem and
 * removeProductFromCart patch one group from a later server reply, find it through the random code
 * shared by a group and its products, and recompute grand totals from every group.
 */
package app.cart3;

import app.account.callbacks.SwitchTask;
import app.cart.adapter.CartAdapter;
import app.callbacks2.DoneCallback;
import app.callbacks2.Refreshable;
import app.util.MapUtils;
import server.config.ApiConfig;
import network.NetworkChecker;
import app.cart.CartTotalDialog;
import app.format.NumberFormatter;
import app.lifecycle.CompanyCodeProvider;
import app.work.Logger;
import app.network.ApiClient;
import app.picker.OptionPicker;
import app.pos.JewelPosMode;
import app.tabbar.BottomBar;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AlertDialogHelper;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;
import util.NumberUtils;
import views.ViewHelper;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.VolleyError;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.common.models.Collection2;
import com.evravan.jewelflowpro.common.models.SelectionState;
import com.evravan.jewelflowpro.common.models.StoneInfo;
import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;
import com.evravan.jewelflowpro.feature_cart_v2.ProductCartShortlistV2Activity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_pos_scanner.PosScannerActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * As a DoneCallback, onDone reloads the list with the current grouping, which is also what the
 * group-by picker calls after a selection.
 */
public class CartShortlistFragment extends Fragment implements DoneCallback {

    /**
     * Stores the mode under "MODE". onCreateView reads it through getArguments() and checks for
     * "CART" ignoring case, so "cart" or "Cart" open the cart and any other string, such as
     * "WISHLIST", opens the shortlist. A fragment built with the bare constructor has no
     * arguments, and onCreateView throws.
     */
    public static CartShortlistFragment newInstance(String str) {
        CartShortlistFragment cartShortListStyle1Fragment = new CartShortlistFragment();
        Bundle bundle = new Bundle();
        bundle.putString("MODE", str);
        cartShortListStyle1Fragment.setArguments(bundle);
        return cartShortListStyle1Fragment;
    }

    public RecyclerView cartRecyclerView;
    /**
     * Either "temp_cart" or "temp_wishlist". It is sent as the server table in fetchCartList and
     * updateCartParams, passed as the adapter source, and decides what the checkout button and the
     * empty-state text do.
     */
    public String cartGroupTag;
    public TextView grossWtText, netWtText, quantityText, pieceText,
            stoneChargeText, carats, makingChargeText, sessionLabel;

    public ProductCartShortlistV2Activity cartActivity;
    public Handler handler;
    public Runnable pendingRunnable;
    public Button checkoutButton;
    /**
     * Points at the host activity's cartContainer in cart mode or its shortlistContainer
     * otherwise. hideCartContents dims its children and showCartContents re-enables them.
     */
    public LinearLayout actionContainer;
    public LinearLayout cartFooterLayout;
    public LinearLayout emptyCartLayout;
    public View rootView;
    public SwipeRefreshLayout swipeRefresh;
    public OptionPicker groupByFilter;
    public LinearLayout groupByContainer;
    /**
     * Stays -1 until the user taps a group-by option. Any value outside groupByItems, including
     * -1, makes callers fall back to the cart_group_based_on setting. onDone, onResume, swipe
     * refresh, updateCartParams and transferAllProducts all repeat the same bounds check.
     */
    public int selectedGroupIndex = -1;
    public TextView sessionText;
    /**
     * The static request helpers build their URLs from baseUrl plus apiPath on this object, so
     * they need onCreateView or fetchCartList to have set it first.
     */
    public ApiConfig apiClient;
    public RelativeLayout sessionLayout;
    public ImageView sessionIcon;
    public LinearLayout paddedLayout;
    public LinearLayout cartTotalLayout;
    public BottomSheetDialog loadingDialog;
    /**
     * Holds only the most recent loading dialog. showLoadingDialog dismisses the previous one
     * before it replaces this reference, so a later dismiss still reaches the dialog on screen.
     */
    public AlertDialog progressDialog;


    /**
     * One Collection2 per server group. Its id, name, type and status hold the group's total gross
     * weight, net weight, quantity and piece count as strings, and label holds cart_count. Grand
     * totals are summed from these strings.
     */
    public final ArrayList<Collection2> cartItems = new ArrayList<>();
    /**
     * Group-by options from the reply's group_by array: name is the caption shown in the picker,
     * code is the short_code sent back as the type, and value is the is_selected flag.
     */
    public final ArrayList<StoneInfo> groupByItems = new ArrayList<>();
    /**
     * The list the CartAdapter displays. fetchCartList adds one row per group with isLoading true
     * and collection set. findCartItem and removeProductFromCart recognise group rows by exactly
     * those two properties.
     */
    public final ArrayList<SelectionState> cartRows = new ArrayList<>();
    /**
     * Set to true after a load that returns at least one group. setupCartAdapter clears it 200 ms
     * after building the adapter when exactly one group is present.
     */
    public boolean hasLoadedOnce = false;

    public LinearLayout extraLayout;
    public TextView grossWtLabel, netWtLabel, quantityLabel, pieceLabel, cartTitleLabel;
    public TextView discountLabel, makingChargeLabel, stoneChargeLabel, otherChargeLabel, taxLabel;
    public TextView netTotalLabel;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        rootView = inflater.inflate(R.layout.cart_style3,container,false);
        setHasOptionsMenu(true);
        // The host must be a ProductCartShortlistV2Activity. Any other host throws
        // ClassCastException here, and later code reads that activity's cartContainer,
        // shortlistContainer and cartSummary.
        cartActivity = (ProductCartShortlistV2Activity) getActivity();
        // Selects the server table and which of the host's toolbar containers receives this
        // fragment's action buttons.
        if(getArguments().getString("MODE").equalsIgnoreCase("CART")){
            cartGroupTag = "temp_cart";
            actionContainer = cartActivity.cartContainer;
        }else {
            cartGroupTag = "temp_wishlist";
            actionContainer = cartActivity.shortlistContainer;
        }
        // Created before any request is made, because the delete-all and checkout handlers build
        // URLs from it.
        apiClient = new ApiConfig(getActivity());
        sessionText = rootView.findViewById(R.id.sessionText);
        sessionLayout = rootView.findViewById(R.id.sessionLayout);
        sessionIcon =rootView.findViewById( R.id.sessionIcon);
        // The session header appears only when cart operations are session based. A sessionId of
        // "0" means no session is chosen, so the header reads "No Session Selected" and the icon
        // is hidden. Settings lookups use equals on the returned value, so these keys must be
        // present.
        if(AppConfig.getInstance().settings.get("cart_operation_based_on_session").equals("Yes")){
            sessionLayout.setVisibility(View.VISIBLE);
            sessionText.setTextColor(ThemeColors.getColor("shimmer_view_fg_color"));
            if(AppConfig.getInstance().sessionId.equals("0")){
                sessionText.setText("No Session Selected");
                sessionIcon.setVisibility(View.GONE);
            }else{
                SwitchTask.appendAndSetText(new StringBuilder("Session: "),AppConfig.getInstance().sessionName,sessionText);
                sessionIcon.setVisibility(View.VISIBLE);
            }
        }else {
            sessionLayout.setVisibility(View.GONE);
        }
        // The listener is set even when the header is hidden. With no session the tap opens the
        // session list; otherwise it opens the current session for editing, passing its id, code,
        // type and the "SimmerEdit" mode.
        sessionLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(AppConfig.getInstance().sessionId.equals("0")){
                    Intent intent = new Intent(getContext(),
                            CartSessionListActivity.class);
                    getContext().startActivity(intent);
                }else{
                    FinalizeOrderActivity.launchEditSession(getContext(), AppConfig.getInstance().sessionId, AppConfig.getInstance().sessionCode, AppConfig.getInstance().sessionType,"SimmerEdit");

                }



            }
        });
        // The session shortcut and the QR button are cart-only extras and are added straight to
        // the host's cartContainer, which in cart mode is also actionContainer.
        if(cartGroupTag.equalsIgnoreCase("temp_cart")){
            if(AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")){
                // Text button labelled "SS" that opens the session list. Its background is a
                // GradientDrawable with a 2 px border and 4 dp corners, and its right margin is 8
                // dp on tablets and 6 dp elsewhere so it spaces like the image buttons.
                TextView button = new TextView(getActivity());
                Refreshable refreshable = new Refreshable() {
                    @Override
                    public void refresh() {
                        Intent intent = new Intent(getActivity(), CartSessionListActivity.class);
                        startActivity(intent);
                    }
                };
                button.setText("SS");
                button.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
                button.setPadding(dpToPx(8), 0, dpToPx(8), 0);
                button.setGravity(Gravity.CENTER);
                button.setTextAppearance(getActivity(), R.style.PoppinsMedium);
                button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, dpToPx(35));
                if (UiHelper.UiHelperProvider.getInstance().isTabletActivity(getActivity())) {
                    params.rightMargin = dpToPx(8);
                } else {
                    params.rightMargin = dpToPx(6);
                }
                button.setLayoutParams(params);
                int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
                int bgColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
                GradientDrawable shape = new GradientDrawable();
                shape.setColor(bgColor);
                shape.setStroke(2, borderColor);
                shape.setCornerRadius(UiHelper.UiHelperProvider.getInstance().dpToPx(getActivity(), 4));
                button.setBackground(shape);
                // The click goes through CloseClickListener2 with the refreshable above.
                button.setOnClickListener(new CloseClickListener2(refreshable));
                // hideCartContents leaves a TextView tagged "SS" enabled, so the session shortcut
                // stays usable on an empty cart.
                button.setTag("SS");
                cartActivity.cartContainer.addView(button);
            }
            if(AppConfig.getInstance().settings.get("show_qr_scanner_in_cart").equalsIgnoreCase("Yes")){
                // The scanner choice is made at tap time, so settings and session changes made
                // after onCreateView still take effect.
                ImageButton button = createActionButton(R.drawable.qr_scan_filled, new Refreshable() {
                    @Override
                    public void refresh() {
                        // show_pos_scanner_in_cart equal to "show" opens PosScannerActivity in
                        // product_search_via_qrcode mode; any other value opens QrCodeScanner. In
                        // both branches a session-based cart with sessionId "0" goes to the
                        // session list first instead of the scanner.
                        if(AppConfig.getInstance().settings.get("show_pos_scanner_in_cart").equalsIgnoreCase("show")){
                            if(AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")){
                                if(AppConfig.getInstance().sessionId.equals("0")){
                                    Intent intent = new Intent(getContext(),
                                            CartSessionListActivity.class);
                                    getContext().startActivity(intent);
                                }else {
                                    Intent intent = new Intent(getActivity(), PosScannerActivity.class);
                                    intent.putExtra("mode", "product_search_via_qrcode");
                                    intent.putExtra("title_text", "Scan Products");
                                    startActivity(intent);
                                }
                            }else{
                                Intent intent = new Intent(getActivity(), PosScannerActivity.class);
                                intent.putExtra("mode", "product_search_via_qrcode");
                                intent.putExtra("title_text", "Scan Products");
                                startActivity(intent);
                            }
                        }else{
                            if(AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")){
                                if(AppConfig.getInstance().sessionId.equals("0")){
                                    Intent intent = new Intent(getContext(),
                                            CartSessionListActivity.class);
                                    getContext().startActivity(intent);
                                }else {
                                    startActivity(new Intent(getActivity(), QrCodeScanner.class));
                                }
                            }else{
                                startActivity(new Intent(getActivity(), QrCodeScanner.class));
                            }
                        }
                    }
                });
                // hideCartContents exempts an ImageButton tagged "qr_code_btn", so scanning stays
                // available on an empty cart.
                button.setTag("qr_code_btn");
                cartActivity.cartContainer.addView(button);
            }
        }

        // The more-menu button appears unless enable_shortlist is "no", or both enable_shortlist
        // and show_named_wishlist_app are "Yes". For example "Yes" with "No" gives the more menu,
        // "Yes" with "Yes" gives delete-all, and an empty enable_shortlist gives the more menu.
        if (!AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no")
                && (!AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("Yes")
                || !AppConfig.getInstance().settings.get("show_named_wishlist_app").equalsIgnoreCase("Yes"))) {
            // Built with a null refreshable, then its listener is replaced by
            // ShortlistMoreMenuClickListener, which receives this fragment.
            ImageButton btn = createActionButton(R.drawable.vertical_more, null);
            btn.setOnClickListener(new ShortlistMoreMenuClickListener(this));
            actionContainer.addView(btn);
        } else {
            // Delete-all asks for confirmation first. The wording names the cart or the shortlist
            // according to cartGroupTag.
            actionContainer.addView(createActionButton(R.drawable.icon_delete_all_filled, new Refreshable() {
                @Override
                public void refresh() {
                    String message = cartGroupTag.equalsIgnoreCase("temp_cart") ?
                            "Are you sure want to delete all items from  "+getString(R.string.cart_label) :
                            "Are you sure want to delete all items from "+getString(R.string.shortlist_label);
                    AlertBuilder alert = AlertBuilder.create(getActivity());
                    alert.setMessage(getString(R.string.gc_delete),true);
                    alert.setSubtitle(message,true);
                    alert.setPositiveButton(getString(R.string.gc_yes_delete));
                    alert.setNegativeButton(getString(R.string.gc_no),true);
                    alert.showCloseButton = Boolean.FALSE;
                    alert.setColors(ThemeColors.getColor("btn_primary_color"),ThemeColors.getColor("btn_primary_foreground_color"),ThemeColors.getColor("btn_primary_color"),ThemeColors.getColor("btn_primary_foreground_color"));
                    alert.iconType = 4;
                    alert.buttonListener = new AlertBuilder.ButtonListener() {
                        @Override
                        public void onPositive() {
                            // Only the positive button clears, sending the current table and user
                            // id. The negative button does nothing.
                            clearCart(CartShortlistFragment.this, cartGroupTag, UserSession.prefs.getUserId());
                        }

                        @Override
                        public void onNegative() {}
                    };
                    alert.show();
                }
            }));
        }

        RelativeLayout mainContainer = rootView.findViewById(R.id.mainContainer);
        mainContainer.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));

        swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        // Pull-to-refresh repeats the session header logic from above and then reloads with the
        // selected grouping.
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {

                if(AppConfig.getInstance().settings.get("cart_operation_based_on_session").equals("Yes")){
                    sessionLayout.setVisibility(View.VISIBLE);
                    sessionText.setTextColor(ThemeColors.getColor("shimmer_view_fg_color"));
                    if(AppConfig.getInstance().sessionId.equals("0")){
                        sessionText.setText("No Session Selected");
                        sessionIcon.setVisibility(View.GONE);
                    }else{
                        SwitchTask.appendAndSetText(new StringBuilder("Session: "),AppConfig.getInstance().sessionName,sessionText);
                        sessionIcon.setVisibility(View.VISIBLE);
                    }
                }else {
                    sessionLayout.setVisibility(View.GONE);
                }
                // Uses the short_code of the tapped group-by option when selectedGroupIndex is in
                // range, and the configured cart_group_based_on otherwise.
                String filterType = AppConfig.getInstance().settings.get("cart_group_based_on");
                if (selectedGroupIndex >= 0 && groupByItems != null && selectedGroupIndex < groupByItems.size()) {
                    filterType = groupByItems.get(selectedGroupIndex).code;
                }
                showLoadingDialog(getActivity());
                fetchCartList(cartGroupTag,filterType, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                // The swipe spinner is stopped as soon as the request is started; the loading
                // dialog shows progress until the reply arrives.
                swipeRefresh.setRefreshing(false);
            }
        });
        groupByContainer = rootView.findViewById(R.id.groupByContainer);
        groupByContainer.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));
        TextView headerText = rootView.findViewById(R.id.headerText);
        headerText.setTextColor(ThemeColors.getColor("cart_group_by_label_color"));
        // The picker starts with an empty list. updateGroupByFilter fills it after each fetch from
        // groupByItems, and the container stays hidden when the reply has no group_by options.
        OptionPicker picker = OptionPicker.create(getActivity());
        picker.itemHeight = 50;
        picker.layoutType = 36665;
        picker.layoutStyle = 36662;
        picker.setItems(new ArrayList<>());
        picker.itemSpacing = 12;
        picker.textMatchMode = true;
        picker.flexboxEnabled = false;
        picker.setColors(ThemeColors.getColor("button_unselected_bg_color"),ThemeColors.getColor("btn_primary_color"),ThemeColors.getColor("button_unselected_fg_color"),ThemeColors.getColor("btn_primary_foreground_color"),ThemeColors.getColor("button_unselected_border_color"),ThemeColors.getColor("btn_primary_color"));
        // The picker's position matches the index in groupByItems, because updateGroupByFilter
        // adds names in that order. onDone then refetches with that option's code.
        picker.itemClickListener = new OptionPicker.ItemClickListener() {
            @Override
            public void onItemSelected(int position, String item) {
                selectedGroupIndex = position;
                onDone();
            }
        };
        groupByFilter = picker;

        // The picker supplies its own RecyclerView, which is placed inside groupByContainer.
        groupByContainer.addView(picker.buildRecyclerView());
        paddedLayout = rootView.findViewById(R.id.paddedLayout);
        cartTotalLayout = rootView.findViewById(R.id.cartTotalLayout);
        cartTotalLayout.setBackgroundColor(ThemeColors.getColor("cart_total_bg_color"));

        /* Bottom Totals */
        cartFooterLayout = rootView.findViewById(R.id.cartFooterLayout);
        LinearLayout grossLayout = rootView.findViewById(R.id.grossLayout);
        LinearLayout netLayout = rootView.findViewById(R.id.netLayout);
        extraLayout = rootView.findViewById(R.id.extraLayout);
        LinearLayout quantityLayout = rootView.findViewById(R.id.quantityLayout);
        LinearLayout pieceLayout = rootView.findViewById(R.id.pieceLayout);
        LinearLayout cartTitleLayout = rootView.findViewById(R.id.cartTitleLayout);
        LinearLayout discounLayout = rootView.findViewById(R.id.discounLayout);
        LinearLayout makingChargeLayout = rootView.findViewById(R.id.makingChargeLayout);
        LinearLayout stoneChargeLayout = rootView.findViewById(R.id.stoneChargeLayout);
        LinearLayout otherChargeLayout = rootView.findViewById(R.id.otherChargeLayout);

        grossWtLabel = rootView.findViewById(R.id.grossWtLabel);
        netWtLabel = rootView.findViewById(R.id.netWtLabel);
        quantityLabel = rootView.findViewById(R.id.quantityLabel);
        pieceLabel = rootView.findViewById(R.id.pieceLabel);
        cartTitleLabel = rootView.findViewById(R.id.cartTitleLabel);
        discountLabel = rootView.findViewById(R.id.discountLabel);
        makingChargeLabel = rootView.findViewById(R.id.makingChargeLabel);
        stoneChargeLabel = rootView.findViewById(R.id.stoneChargeLabel);
        otherChargeLabel = rootView.findViewById(R.id.otherChargeLabel);
        taxLabel = rootView.findViewById(R.id.taxLabel);
        netTotalLabel = rootView.findViewById(R.id.netTotalTitleLabel);

        grossWtLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        netWtLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        quantityLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        pieceLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        cartTitleLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        discountLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        makingChargeLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        stoneChargeLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        otherChargeLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        taxLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        netTotalLabel.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        grossWtLabel.setText(getString(R.string.cart_gross_label));

        // The extra totals row is hidden here, and nothing later in this fragment shows it again.
        extraLayout.setVisibility(View.GONE);

        emptyCartLayout = rootView.findViewById(R.id.emptyCartLayout);


        cartRecyclerView = rootView.findViewById(R.id.cartRecyclerView);
        // setHasFixedSize tells the RecyclerView that content changes do not alter its own size,
        // so notifyItemChanged and notifyItemRemoved do not force a full relayout of the list
        // container.
        cartRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        cartRecyclerView.setLayoutManager(mLayoutManager);

        // Tapping the totals footer opens a CartTotalDialog for the host activity.
        cartFooterLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new CartTotalDialog(getActivity());
            }
        });

        grossWtText = rootView.findViewById(R.id.grossWtText);
        netWtText = rootView.findViewById(R.id.netWtText);
        quantityText = rootView.findViewById(R.id.quantityText);
        pieceText = rootView.findViewById(R.id.pieceText);
        stoneChargeText = rootView.findViewById(R.id.stoneChargeText);
        carats = rootView.findViewById(R.id.carats);
        makingChargeText = rootView.findViewById(R.id.makingChargeText);
        sessionLabel = rootView.findViewById(R.id.sessionLabel);

        grossWtText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        netWtText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        carats.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        quantityText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        pieceText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        stoneChargeText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        makingChargeText.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        sessionLabel.setTextColor(ThemeColors.getColor("cart_total_value_color"));

        // Opens a summary dialog with a mail field. The send button is handled by
        // EmptyFieldClickListener with that field, and close dismisses this dialog only.
        sessionLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                LayoutInflater inflater = getLayoutInflater();
                View dialogView = inflater.inflate(R.layout.style2_email_password_dialog23, null);
                builder.setView(dialogView);
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                TextView text1 = dialogView.findViewById(R.id.title);
                text1.setText(getString(R.string.add_summary_label));
                text1.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                text1.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                MaterialEditText mail = (MaterialEditText) ViewHelper.colorAndFind("highlight_color",
                        (TextView) dialogView.findViewById(R.id.email), dialogView, R.id.mail);
                mail.setPrimaryColor(ThemeColors.getColor("highlight_color"));
                Button sendLinkNow = dialogView.findViewById(R.id.send);
                sendLinkNow.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                Drawable background = sendLinkNow.getBackground();
                // The button's existing background drawable is tinted with SRC_IN, so its shape is
                // kept and only its colour changes to the primary button colour.
                background.setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                sendLinkNow.setOnClickListener(new EmptyFieldClickListener(CartShortlistFragment.this, mail));
                TextView mobileNo = (TextView) ViewHelper.colorAndFind("highlight_color",
                        (TextView) dialogView.findViewById(R.id.mobile_no_title), dialogView, R.id.mobile_no);
                mobileNo.setText(getString(R.string.email_label));
                Button closeButton = dialogView.findViewById(R.id.close);
                closeButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                background = closeButton.getBackground();
                background.setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                closeButton.setOnClickListener(new DismissDialogClickListener(alertDialog));

            }
        });

        // Checkout behaviour depends on the mode: the shortlist moves everything to the cart,
        // while the cart goes through the optional minimum-weight check and then one of three
        // order paths.
        checkoutButton = rootView.findViewById(R.id.checkout);
        checkoutButton.setBackgroundResource(R.drawable.ripple_effect);
        checkoutButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        checkoutButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        checkoutButton.setTextSize(16);
        checkoutButton.setTextAppearance(getActivity(), R.style.PoppinsMedium);
        checkoutButton.setText(AppConfig.getInstance().settings.get("confirm_order_button_text"));
        checkoutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // cartRows is empty when the last fetch returned no groups or when removals
                // emptied it, so checkout stops with a toast instead of calling the server.
                if (cartRows == null || cartRows.isEmpty() || cartRows.size() == 0) {
                    ThemeColors.showToast(getActivity(), Toast.LENGTH_LONG, getString(R.string.min_cart_items_error));
                    return;
                }

                // In shortlist mode the button reads "MOVE ALL TO CART", and every product moves
                // from temp_wishlist to temp_cart using the current grouping type.
                if(cartGroupTag.equalsIgnoreCase("temp_wishlist")){
                    transferAllProducts(CartShortlistFragment.this, "temp_wishlist", "temp_cart");
                }else {
                    /* Minimum Order Quantity Check */
                    if (AppConfig.getInstance().settings.get("enable_minimum_cart_quantity").equalsIgnoreCase("Yes")) {
                        // The running total sums group totals from cartItems rather than cartRows,
                        // so it counts every group loaded by the last fetch or left after
                        // removals.
                        double newTotal = 0.0;
                        double minimumCartQtyToCompare = 0.0;

                        // Calculating Quantity Based On Gross Weight/NWT
                        for (Collection2 obj : cartItems) {
                            // A basis of "gross_wt" sums each group's gross weight; any other
                            // value sums net weight. Commas are stripped first, so "1,250.5"
                            // parses as 1250.5. A value that still cannot be parsed throws out of
                            // the click handler.
                            if (AppConfig.getInstance().settings.get("compare_minimum_cart_quantity_based_on").equalsIgnoreCase("gross_wt")) {
                                newTotal = newTotal + Double.parseDouble(NumberUtils.stripCommas(obj.id));
                            } else {
                                newTotal = newTotal + Double.parseDouble(NumberUtils.stripCommas(obj.name));
                            }
                        }

                        // The minimum comes from the user's minimum_cart_quantity setting, and the
                        // message below quotes that raw value in grams.
                        minimumCartQtyToCompare = Double.parseDouble(NumberUtils.stripCommas(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "minimum_cart_quantity")));
                        // Example: gross basis with groups "12.5" and "6.25" gives 18.75, and a
                        // minimum of "20" fails, so the alert shows. Because the test is a negated
                        // >=, a NaN total also counts as not meeting the minimum.
                        if (!(newTotal >= minimumCartQtyToCompare)) {
                            // Not Meeting Minimum Quantity Criteria

                            String message = "Order cannot be processed as the minimum order weight is less than "
                                    + UserSession.UserPrefs.resolveSetting(UserSession.prefs, "minimum_cart_quantity") + " grams.";
                            // Only the OK button is passed with true; no listener is set, so
                            // closing the alert simply leaves the cart as it is.
                            AlertBuilder alert = AlertBuilder.create(requireActivity());
                            alert.setMessage("", false);
                            alert.setSubtitle(message, true);
                            alert.setPositiveButton(getString(R.string.ok_text));
                            alert.setNegativeButton(getString(R.string.gc_no), false);
                            alert.showCloseButton = Boolean.FALSE;
                            alert.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                            alert.iconType = 4;
                            alert.show();

                        } else {
                            // With the review screen enabled, an availability check is sent first
                            // and PlaceOrderResponseListener handles the reply. Otherwise the
                            // order goes straight to the finalise-fields screen or to
                            // finalizeOrder.
                            if (AppConfig.getInstance().settings.get("show_review_order_screen").equalsIgnoreCase("Yes")) {
                                String urlStepCheck = apiClient.baseUrl + apiClient.apiPath + "Finalize/check_only_availability";
                                HashMap<String, String> paramsStepCheck = new HashMap<>();
                                paramsStepCheck.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                                paramsStepCheck.put("company_code", CompanyCodeProvider.getCompanyCode());

                                // The POS mode flag is sent only while JewelPosMode reports it
                                // enabled, so the server sees no sb_jewelpos_mode key otherwise.
                                if (new JewelPosMode(getActivity()).isEnabled()) {
                                    paramsStepCheck.put("sb_jewelpos_mode", new JewelPosMode(getActivity()).getMode());
                                }
                                ApiClient.request(getActivity(), urlStepCheck, paramsStepCheck, true, "Cart", "Finalize/check_availability", new PlaceOrderResponseListener(CartShortlistFragment.this));
                            } else {
                                if (AppConfig.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("Yes")) {
                                    // The finalise screen receives the total quantity exactly as
                                    // shown in quantityText, so updateTotals must have run for the
                                    // current data.
                                    FinalizeOrderActivity.launchWithTotalPcs(getActivity(), quantityText.getText().toString());
                                } else {
                                    finalizeOrder(CartShortlistFragment.this);
                                }
                            }
                        }
                    } else {
                        // This is the same three-way order path as above, used when the
                        // minimum-weight check is switched off.
                        if (AppConfig.getInstance().settings.get("show_review_order_screen").equalsIgnoreCase("Yes")) {
                            String urlStepCheck = apiClient.baseUrl + apiClient.apiPath + "Finalize/check_only_availability";
                            HashMap<String, String> paramsStepCheck = new HashMap<>();
                            paramsStepCheck.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                            paramsStepCheck.put("company_code", CompanyCodeProvider.getCompanyCode());

                            if (new JewelPosMode(getActivity()).isEnabled()) {
                                paramsStepCheck.put("sb_jewelpos_mode", new JewelPosMode(getActivity()).getMode());
                            }
                            ApiClient.request(getActivity(), urlStepCheck, paramsStepCheck, true, "Cart", "Finalize/check_availability", new PlaceOrderResponseListener(CartShortlistFragment.this));
                        } else {
                            if (AppConfig.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("Yes")) {
                                FinalizeOrderActivity.launchWithTotalPcs(getActivity(), quantityText.getText().toString());
                            } else {
                                finalizeOrder(CartShortlistFragment.this);
                            }
                        }
                    }
                }
            }
        });

        /* Empty Cart Layout */
        TextView message = rootView.findViewById(R.id.message);
        // The empty-state message and icon depend on the mode. The shortlist text joins
        // no_items_label with the configured shortlist_label.
        message.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        ImageView icon = rootView.findViewById(R.id.icon);
        if(cartGroupTag.equalsIgnoreCase("temp_cart")){
            message.setText(getString(R.string.empty_cart_label));

            icon.setImageResource(R.drawable.empty_cart_filled);
        }else{
            icon.setImageResource(R.drawable.icon_empty_shortlist);
            SwitchTask.appendAndSetText(new StringBuilder().append(getString(R.string.no_items_label)), AppConfig.getInstance().settings.get("shortlist_label"),message);
        }
        icon.setVisibility(View.VISIBLE);
        // The first load runs last, after every view the reply callback touches (picker, totals,
        // recycler, empty layout) has been bound.
        showLoadingDialog(getActivity());
        fetchCartList(cartGroupTag, AppConfig.getInstance().settings.get("cart_group_based_on"), UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        return rootView;
    }

    /**
     * Builds a 35 dp square toolbar icon with 6 dp padding, tinted with the secondary bar colours.
     * Its right margin is 8 dp on tablets and 6 dp on phones.
     */
    public final ImageButton createActionButton(int tag, Refreshable refreshable) {
        FragmentActivity context = this.getActivity();
        ImageButton btn = new ImageButton(context);
        btn.setImageResource(tag);
        btn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // SRC_IN replaces every opaque pixel of the icon with the foreground colour, so any
        // drawable takes the toolbar tint.
        btn.setColorFilter(ThemeColors.getColor("nav_secondary_bar_button_fg"), PorterDuff.Mode.SRC_IN);
        btn.setPadding(UiHelper.UiHelperProvider.getInstance().dpToPx(this.getActivity(), 6),
                UiHelper.UiHelperProvider.getInstance().dpToPx(this.getActivity(), 6),
                UiHelper.UiHelperProvider.getInstance().dpToPx(this.getActivity(), 6),
                UiHelper.UiHelperProvider.getInstance().dpToPx(this.getActivity(), 6));

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                UiHelper.UiHelperProvider.getInstance().dpToPx(this.getActivity(), 35),
                UiHelper.UiHelperProvider.getInstance().dpToPx(this.getActivity(), 35)
        );

        if (UiHelper.UiHelperProvider.getInstance().isTabletActivity(this.getActivity())) {
            params.rightMargin = UiHelper.UiHelperProvider.getInstance().dpToPx(this.getActivity(), 8);
        } else {
            params.rightMargin = UiHelper.UiHelperProvider.getInstance().dpToPx(this.getActivity(), 6);
        }

        btn.setLayoutParams(params);
        btn.setBackgroundColor(ThemeColors.getColor("nav_secondary_bar_button_bg"));
        // The click goes through CloseClickListener with the given refreshable, which may be null
        // when the caller sets its own listener afterwards.
        btn.setOnClickListener(new CloseClickListener(refreshable));
        // The tag "cart" is not in hideCartContents' exempt list, so these buttons are dimmed and
        // disabled while the list is empty.
        btn.setTag("cart");
        return btn;
    }

    /**
     * Shows the empty state and dims the toolbar. showCartContents reverses each step.
     */
    public final void hideCartContents() {
        cartTotalLayout.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the list's layout space while the empty layout is
        // shown.
        cartRecyclerView.setVisibility(View.INVISIBLE);
        emptyCartLayout.setVisibility(View.VISIBLE);
        for (int i = 0; i < actionContainer.getChildCount(); i++) {
            View child = actionContainer.getChildAt(i);
            // The QR button, a rate calculator button and the "SS" session text stay enabled;
            // every other child is disabled at 60% opacity. This reads each child's tag with
            // toString, so every child in the container needs a tag.
            if ((child instanceof ImageButton && (child.getTag().toString().equalsIgnoreCase("qr_code_btn") || child.getTag().toString().equalsIgnoreCase("rateCalculator"))) || (child instanceof TextView && child.getTag().toString().equalsIgnoreCase("SS"))) {
            } else {
                child.setEnabled(false);
                child.setAlpha(0.6f);
            }
        }
    }

    /**
     * Converts dp using the screen density and truncates. For example, 35 dp at density 2.0 gives
     * 70 px, and 6 dp at density 2.75 gives 16.5, which becomes 16.
     */
    public final int dpToPx(int dp) {
        int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
        return px;
    }

    /**
     * Input dialog for summary text. Its constructor builds and shows a separate AlertDialog from
     * the number input layout.
     */
    public final class CartInputDialog extends Dialog implements
            android.view.View.OnClickListener {
        public final EditText inputField;
        public final Button okButton;
        public final CartShortlistFragment cartFragment = CartShortlistFragment.this;

        /**
         * Text colours are swapped between title and button from the nav bar colours. The OK
         * button is handled by SummaryEmailClickListener, which receives this dialog, the activity
         * and the AlertDialog it must close.
         */
        public CartInputDialog(FragmentActivity activity) {
            super(activity);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.style2_number_text_input_dialog, null);
            builder.setView(dialogView);
            AlertDialog alertDialog = builder.create();
            alertDialog.show();

            setTitle(CartShortlistFragment.this.getString(R.string.summary_max_char));
            inputField = dialogView.findViewById(R.id.inputField);
            TextView text = dialogView.findViewById(R.id.text);
            okButton = dialogView.findViewById(R.id.ok);
            text.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            okButton.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            okButton.setBackgroundColor(ThemeColors.getColor("nav_bar_foreground_color"));
            text.setText(CartShortlistFragment.this.getString(R.string.summary_dlg_msg));
            text.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            okButton.setOnClickListener(new SummaryEmailClickListener(this, activity, alertDialog));
        }
        @Override
        public void onClick(View v) {

        }
    }

    /**
     * Loads every group in the given table, grouped by type, and rebuilds cartItems, groupByItems
     * and cartRows from the reply. Callers show the loading dialog first, and each path through
     * the callback dismisses it.
     */
    public final void fetchCartList(String table, String type, String user_id) {

        // apiClient is recreated on each fetch, so the static helpers use the configuration
        // current at the last fetch.
        apiClient = new ApiConfig(getActivity());
        String url = apiClient.baseUrl + apiClient.apiPath + "Cart/FetchCartListGrouped";
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        params.put("table", table);
        params.put("user_id", user_id);
        params.put("type", type);
        // The callback runs after the request finishes. Its onStart does nothing, so the dialog
        // shown by the caller is the only progress indicator.
        ApiClient.request(getActivity(), url, params, 200000, 1, true, "Style1CartShortListFragment", "Cart/FetchCartListGrouped", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(String response) {
                try {

                    Logger.log("cart_group_responce", response);
                    // Both lists are cleared before parsing. If parsing fails partway, they hold
                    // only the entries read before the failure, and the empty state is shown.
                    cartItems.clear();
                    groupByItems.clear();
                    JSONObject jobject = new JSONObject(response);
                    // group_by is optional. Without it groupByItems stays empty and
                    // updateGroupByFilter hides the picker.
                    if (jobject.has("group_by")) {
                        JSONArray groupByArray = new JSONObject(response).getJSONArray("group_by");

                        for (int i = 0; i < groupByArray.length(); i++) {
                            JSONObject groupbyobj = groupByArray.getJSONObject(i);
                            StoneInfo item = new StoneInfo();
                            item.name = groupbyobj.getString("caption");
                            item.code = groupbyobj.getString("short_code");
                            item.value = groupbyobj.getString("is_selected");
                            groupByItems.add(item);
                        }
                    }

                    // The picker is refreshed before cart_data is read, so it shows the new
                    // options even when the cart part of the reply fails to parse.
                    updateGroupByFilter(CartShortlistFragment.this);
                    // cart_data is required; a reply without it throws JSONException and ends in
                    // the empty state.
                    JSONArray jArray = new JSONObject(response).getJSONArray("cart_data");
                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject obj = jArray.getJSONObject(i);
                        Collection2 crtnData = new Collection2();
                        // A read whose value is dropped still needs its key. If labour_type or any
                        // of the other discarded getString keys below is missing, this group and
                        // the whole reply fail to parse.
                        obj.getString("labour_type");
                        // The group totals go into the generic Collection2 fields: gross in id,
                        // net in name, quantity in type, pieces in status, labour type name in
                        // code, cart_count in label and wastage in notes.
                        crtnData.id = obj.getString("total_gross_wt");
                        crtnData.name = obj.getString("total_net_wt");
                        crtnData.type = obj.getString("total_quantity");
                        // total_piece may be absent and then counts as "0", while the other totals
                        // must be present.
                        crtnData.status = obj.optString("total_piece","0");
                        crtnData.code = obj.getString("labour_type_name");
                        crtnData.label = obj.getString("cart_count");
                        crtnData.notes = obj.getString("wastage");
                        // The random code is stored on the group and on each of its products as
                        // createdAt. findCartItem, updateCartItem and removeProductFromCart use it
                        // to find a product's group.
                        long timeStamp = generateRandomCode(CartShortlistFragment.this);
                        crtnData.timestamp = timeStamp;

                        JSONArray custArray = obj.getJSONArray("product_details");
                        for (int j = 0; j < custArray.length(); j++) {
                            // Entries of product_details that are not JSON objects are skipped
                            // without error.
                            if (custArray.get(j) instanceof JSONObject) {
                                JSONObject cusObj = custArray.getJSONObject(j);
                                Collection2.Product cartId = new Collection2.Product();
                                cartId.sku = cusObj.getString("id");
                                cartId.name = cusObj.getString("which_master");

                                // metal takes design_master_id or inventory_master_id according to
                                // which_master. Any other which_master value leaves metal unset.
                                if (cusObj.getString("which_master").equalsIgnoreCase("design_master")) {
                                    cartId.metal = cusObj.getString("design_master_id");
                                } else if (cusObj.getString("which_master").equalsIgnoreCase("inventory_master")) {
                                    cartId.metal = cusObj.getString("inventory_master_id");
                                }
                                cusObj.getString("parent_id");
                                // stone, weight, color and size receive the category name, search
                                // item code, mfg code and product name. The last three are set
                                // only when their keys exist.
                                cartId.stone = cusObj.getString("cat_name");
                                if(cusObj.has("search_item_code")){
                                    cartId.weight = cusObj.getString("search_item_code");
                                }
                                if(cusObj.has("mfg_code")){
                                    cartId.color = cusObj.getString("mfg_code");
                                }
                                if(cusObj.has("product_name")){
                                    cartId.size = cusObj.getString("product_name");
                                }

                                cartId.clarity = cusObj.getString("design_files");
                                cartId.cut = cusObj.getString("image_path");
                                cusObj.getString("user_expired");
                                if (cusObj.has("status_popup_text")) {
                                    cusObj.getString("status_popup_text");
                                }
                                // piece defaults to "1" when absent. It is stored in shape, and
                                // the quantity string goes into imageUrl.
                                cartId.shape = cusObj.optString("piece","1");
                                cusObj.getString("quantity");
                                cartId.imageUrl = cusObj.getString("quantity");
                                cusObj.getString("gross_wt");
                                if(cusObj.has("total_fine_wt")){
                                    cusObj.getString("total_fine_wt");
                                }
                                cusObj.getString("nwt_wt");
                                // The remarks string is stored in price.
                                cartId.price = cusObj.getString("remarks");

                                if (cusObj.has("total_less_amount")) {
                                    cusObj.getString("total_less_amount");
                                }
                                if (cusObj.has("product_price")) {
                                    cusObj.getString("product_price");
                                }
                                // Products without dia_wt get "0.0", so the carat sum in
                                // updateTotals can still parse every product.
                                cartId.carat = cusObj.has("dia_wt") ? cusObj.getString("dia_wt") : "0.0";

                                // An empty or missing min_order_quantity becomes "0".
                                // max_order_quantity is copied as given, or "0" when missing.
                                cartId.quantity = cusObj.has("min_order_quantity")
                                        ? (cusObj.getString("min_order_quantity").equalsIgnoreCase("")
                                        ? "0" : cusObj.getString("min_order_quantity"))
                                        : "0";

                                cartId.reservedQuantity = cusObj.has("max_order_quantity")
                                        ? cusObj.getString("max_order_quantity") : "0";

                                // This links the product to the group built above through the
                                // shared random code.
                                cartId.createdAt = timeStamp;
                                cartId.remark = cusObj.optString("enable_set_and_pcs_logic","0");
                                // labour_details is optional. Each entry keeps only its badge
                                // background and border colours, stored in attachments.
                                if (cusObj.has("labour_details")) {
                                    JSONArray planetNames = cusObj.getJSONArray("labour_details");
                                    cartId.attachments = new ArrayList<>();
                                    for (int k = 0; k < planetNames.length(); k++) {
                                        JSONObject planetObj = planetNames.getJSONObject(k);
                                        CartItem.LabourBadge planet = new CartItem.LabourBadge();
                                        planet.bgColor = planetObj.getString("badge_bg_color");
                                        planet.borderColor = planetObj.getString("badge_border_color");
                                        cartId.attachments.add(planet);
                                    }
                                }
                                // Each checkbox entry becomes a CartProduct in images.
                                // category_name is preferred over cat_name, and mfgCode defaults
                                // to an empty string.
                                if (cusObj.has("checkboxes")) {
                                    JSONArray bindings = cusObj.getJSONArray("checkboxes");
                                    cartId.images = new ArrayList<>();
                                    for (int b = 0; b < bindings.length(); b++) {
                                        JSONObject cardId = bindings.getJSONObject(b);
                                        CartItem.CartProduct binding = new CartItem.CartProduct();
                                        binding.productId = cardId.getString("id");
                                        binding.inCart = cardId.getString("in_cart");
                                        if (cardId.has("category_name")) {
                                            binding.categoryName = cardId.getString("category_name");
                                        } else {
                                            binding.categoryName = cardId.getString("cat_name");
                                        }
                                        binding.categoryAlias = cardId.getString("cat_alias");
                                        if (cardId.has("search_item_code")) {
                                            binding.searchItemCode = cardId.getString("search_item_code");
                                        }
                                        if (cardId.has("product_name")) {
                                            binding.productName = cardId.getString("product_name");
                                        }
                                        binding.mfgCode = cardId.has("mfg_code") ? cardId.getString("mfg_code") : "";
                                        cartId.images.add(binding);
                                    }
                                }
                                // default_selection_id must be a JSON object, or this product and
                                // the whole reply fail to parse.
                                JSONObject defaultVideo = cusObj.getJSONObject("default_selection_id");
                                cartId.videos = new ArrayList<>();
                                // With checkboxes, each checkbox id that is also a key of
                                // default_selection_id adds one selection to videos, in checkbox
                                // order. Ids without a key add nothing.
                                if (cartId.images != null && cartId.images.size() > 0) {
                                    for (int v = 0; v < cartId.images.size(); v++) {
                                        if (defaultVideo.has(cartId.images.get(v).productId)) {
                                            JSONArray videoArray = defaultVideo.getJSONArray(cartId.images.get(v).productId);
                                            // Only the first element of each selection array is
                                            // read.
                                            JSONObject video = videoArray.getJSONObject(0);
                                            CartItem.CartProduct seq = new CartItem.CartProduct();
                                            seq.productId = video.getString("product_id");
                                            seq.rawJson = video.toString();
                                            seq.inCart = video.getString("in_cart");
                                            seq.categoryName = video.getString("cat_name");
                                            seq.searchItemCode = video.getString("search_item_code");
                                            seq.random = video.getString("random");
                                            // The detailed fields are read only when in_cart is
                                            // "1". The selection is still added to videos when it
                                            // is not in the cart, carrying just its id, category,
                                            // code, random value and raw JSON.
                                            if (seq.inCart != null && seq.inCart.equalsIgnoreCase("1")) {
                                                video.getString("id");
                                                seq.selectedGrossWt = video.getString("selected_gross_wt");
                                                seq.netWt = video.getString("net_wt");
                                                seq.size = video.getString("size");
                                                seq.karat = video.getString("karat");
                                                seq.piece = video.getString("piece");
                                                seq.tone = video.getString("tone");
                                                seq.certification = video.getString("certification");
                                                seq.hallmarking = video.getString("hallmarking");
                                                video.getString("price");
                                                seq.diamondCatalogueId = video.getString("diamond_catalogue_id");
                                                seq.quantity = video.getString("quantity");
                                                seq.remarks = video.getString("remarks");
                                                if (video.has("length_(inches)")) {
                                                    seq.lengthInches = video.getString("length_(inches)");
                                                }
                                                if (video.has("variant")) {
                                                    seq.variant = video.getString("variant");
                                                }
                                                // Material types are appended to the product's
                                                // extras, skipping any already present.
                                                if (video.has("material_types")) {
                                                    JSONArray exArr = video.getJSONArray("material_types");
                                                    for (int m = 0; m < exArr.length(); m++) {
                                                        if (!cartId.extras.contains(exArr.getString(m))) {
                                                            cartId.extras.add(exArr.getString(m));
                                                        }
                                                    }
                                                }

                                                // Each material detail object is added both to the
                                                // product's variants and to this selection's
                                                // materials, so both lists hold the same objects.
                                                if (video.has("material_details")) {
                                                    JSONArray materialsJson = video.getJSONArray("material_details");
                                                    if (materialsJson.length() > 0) {
                                                        seq.materials = new ArrayList<>();
                                                        for (int k = 0; k < materialsJson.length(); k++) {
                                                            JSONObject mJson = materialsJson.getJSONObject(k);
                                                            CartItem.MaterialDetail md = new CartItem.MaterialDetail();
                                                            md.id = mJson.getString("id");
                                                            md.cartId = mJson.getString("cart_id");
                                                            md.materialTableId = mJson.getString("material_table_id");
                                                            md.materialId = mJson.getString("material_id");
                                                            md.weight = mJson.getString("weight");
                                                            md.cts = mJson.getString("cts");
                                                            md.pieces = mJson.getString("pieces");
                                                            md.shapeId = mJson.getString("shape_id");
                                                            md.cutId = mJson.getString("cut_id");
                                                            md.colorId = mJson.getString("color_id");
                                                            md.clarityId = mJson.getString("clarity_id");
                                                            md.sieveSizeId = mJson.getString("sieve_size_id");
                                                            md.materialType = mJson.getString("material_type");
                                                            md.total = mJson.getString("total");
                                                            cartId.variants.add(md);
                                                            seq.materials.add(md);
                                                        }
                                                    }
                                                }

                                            }
                                            cartId.videos.add(seq);
                                        }
                                    }
                                } else {

                                    // Without checkboxes, only the first key returned by keys() is
                                    // used, and an empty default_selection_id adds no selection.
                                    Iterator<String> keys = defaultVideo.keys();
                                    String defaultKey = "";
                                    if (keys.hasNext()) {
                                        defaultKey = keys.next();
                                    }
                                    if (!defaultKey.isEmpty()) {
                                        JSONArray videoArray = defaultVideo.getJSONArray(defaultKey);
                                        JSONObject video = videoArray.getJSONObject(0);
                                        CartItem.CartProduct seq = new CartItem.CartProduct();
                                        seq.productId = video.getString("product_id");
                                        seq.rawJson = video.toString();
                                        seq.inCart = video.getString("in_cart");
                                        seq.categoryName = video.getString("cat_name");
                                        seq.searchItemCode = video.getString("search_item_code");
                                        seq.random = video.getString("random");
                                        if (seq.inCart != null && seq.inCart.equalsIgnoreCase("1")) {
                                            video.getString("id");
                                            seq.selectedGrossWt = video.getString("selected_gross_wt");
                                            seq.netWt = video.getString("net_wt");
                                            seq.size = video.getString("size");
                                            seq.karat = video.getString("karat");
                                            seq.piece = video.getString("piece");
                                            seq.tone = video.getString("tone");
                                            seq.certification = video.getString("certification");
                                            seq.hallmarking = video.getString("hallmarking");
                                            video.getString("price");
                                            seq.diamondCatalogueId = video.getString("diamond_catalogue_id");
                                            seq.quantity = video.getString("quantity");
                                            seq.remarks = video.getString("remarks");
                                            if (video.has("length_(inches)")) {
                                                seq.lengthInches = video.getString("length_(inches)");
                                            }
                                            if (video.has("variant")) {
                                                seq.variant = video.getString("variant");
                                            }
                                            if (video.has("material_types")) {
                                                JSONArray exArr = video.getJSONArray("material_types");
                                                for (int m = 0; m < exArr.length(); m++) {
                                                    if (!cartId.extras.contains(exArr.getString(m))) {
                                                        cartId.extras.add(exArr.getString(m));
                                                    }
                                                }
                                            }

                                            if (video.has("material_details")) {
                                                JSONArray materialsJson = video.getJSONArray("material_details");
                                                if (materialsJson.length() > 0) {
                                                    seq.materials = new ArrayList<>();
                                                    for (int k = 0; k < materialsJson.length(); k++) {
                                                        JSONObject mJson = materialsJson.getJSONObject(k);
                                                        CartItem.MaterialDetail md = new CartItem.MaterialDetail();
                                                        md.id = mJson.getString("id");
                                                        md.cartId = mJson.getString("cart_id");
                                                        md.materialTableId = mJson.getString("material_table_id");
                                                        md.materialId = mJson.getString("material_id");
                                                        md.weight = mJson.getString("weight");
                                                        md.cts = mJson.getString("cts");
                                                        md.pieces = mJson.getString("pieces");
                                                        md.shapeId = mJson.getString("shape_id");
                                                        md.cutId = mJson.getString("cut_id");
                                                        md.colorId = mJson.getString("color_id");
                                                        md.clarityId = mJson.getString("clarity_id");
                                                        md.sieveSizeId = mJson.getString("sieve_size_id");
                                                        md.materialType = mJson.getString("material_type");
                                                        md.total = mJson.getString("total");
                                                        cartId.variants.add(md);
                                                        seq.materials.add(md);
                                                    }
                                                }
                                            }

                                        }
                                        cartId.videos.add(seq);
                                    }
                                }
                                // status_details may be an object with status_name,
                                // background_color and foreground_color, or an array whose first
                                // three entries hold the same values. Arrays with fewer than three
                                // entries are ignored.
                                if (cusObj.has("status_details")) {
                                    if (cusObj.get("status_details") instanceof JSONObject) {
                                        // It's an object
                                        JSONObject statusDetailsObj = cusObj.optJSONObject("status_details");
                                        if (statusDetailsObj != null) {
                                            cartId.discount = statusDetailsObj.getString("status_name");
                                            cartId.total = statusDetailsObj.getString("background_color");
                                            cartId.description = statusDetailsObj.getString("foreground_color");
                                        }
                                    } else if (cusObj.get("status_details") instanceof JSONArray) {
                                        // It's an array
                                        JSONArray statusDetailsArray = cusObj.getJSONArray("status_details");
                                        if (!cusObj.isNull("status_details") && cusObj.getJSONArray("status_details").length() >= 3) {
                                            cartId.discount = statusDetailsArray.getString(0);
                                            cartId.total = statusDetailsArray.getString(1);
                                            cartId.description = statusDetailsArray.getString(2);
                                        }
                                    }
                                }
                                // params is required. Only its first element is read.
                                JSONArray custArr = cusObj.getJSONArray("params");
                                if (custArr.length() > 0) {
                                    JSONObject paramsObj = custArr.getJSONObject(0);
                                    // The first element's keys are read as "1", "2", up to its key
                                    // count. For {"1":…,"2":…} sections are added in that order,
                                    // and an object whose keys are not exactly 1 to n throws.
                                    for (int a = 0; a < paramsObj.length(); a++) {
                                        JSONObject appObj = paramsObj.getJSONObject("" + (a+1));
                                        Collection2.Section type = new Collection2.Section();
                                        type.id = appObj.getString("label");
                                        type.title = appObj.getString("selected_value");
                                        type.kind = appObj.getString("short_code");
                                        // display_width defaults to "b" when absent.
                                        type.label = appObj.has("display_width") ? appObj.getString("display_width") : "b";
                                        // The custom-input flag, the placeholder and the catalogue
                                        // list are looked up on the product object under keys
                                        // built from the section's short_code, for example
                                        // show_custom_input_for_size for kind "size".
                                        if(cusObj.has("show_custom_input_for_" + type.kind)){
                                            type.count = cusObj.getString("show_custom_input_for_" + type.kind);
                                        }
                                        if(cusObj.has("custom_input_placeholder_for_" + type.kind)){
                                            type.note = cusObj.getString("custom_input_placeholder_for_" + type.kind);
                                        }
                                        if(cusObj.has(type.kind + "_catalogue")){
                                            JSONArray typeArray = cusObj.getJSONArray(type.kind + "_catalogue");
                                            for (int b = 0; b < typeArray.length(); b++) {
                                                type.tags.add(typeArray.getString(b));
                                            }
                                        }
                                        // tags holds the short_code of every section in order,
                                        // alongside the full Section objects.
                                        cartId.tags.add(type.kind);
                                        cartId.sections.add(type);
                                    }
                                }
                                crtnData.products.add(cartId);
                            }
                        }
                        cartItems.add(crtnData);
                    }

                    // With no groups, the empty state is shown and the dialog dismissed here. The
                    // early return skips the dismiss at the end.
                    if (cartItems.size() == 0) {
                        hideCartContents();
                        dismissLoadingDialog(getActivity());
                        return;
                    }

                    hasLoadedOnce = true;
                    double ttlGrossWt = 0, ttlNetWt = 0;
                    int ttlQuantity = 0, ttlPiece = 0;
                    cartRows.clear();
                    for (Collection2 cartData : cartItems) {
                        // Each group becomes one row with isLoading true and the group attached.
                        // The search loops elsewhere depend on these two properties to find group
                        // rows.
                        SelectionState cartRow = new SelectionState();
                        cartRow.isLoading = true;
                        cartRow.isEdited = false;
                        cartRow.isSaved = false;

                        // The result is dropped, but a non-integer cart_count throws outside the
                        // inner try, sending the whole reply to the empty state.
                        Integer.parseInt(cartData.label);
                        cartRow.collection = cartData;
                        cartRows.add(cartRow);


                        // Sums are added one at a time, so a bad value keeps earlier fields of the
                        // same group. For example, gross "2.5", net "1.9" and quantity "x" add 2.5
                        // and 1.9, then skip quantity and pieces.
                        try {
                            ttlGrossWt = ttlGrossWt + Double.parseDouble(cartData.id);
                            ttlNetWt = ttlNetWt + Double.parseDouble(cartData.name);
                            ttlQuantity = ttlQuantity + Integer.parseInt(cartData.type);
                            ttlPiece = ttlPiece + Integer.parseInt(cartData.status);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // Totals are written before the list is shown, and a new adapter is built last
                    // so it sees the complete cartRows.
                    refreshTotals(CartShortlistFragment.this, ttlGrossWt, ttlNetWt, ttlQuantity, ttlPiece);
                    showCartContents(CartShortlistFragment.this);
                    setupCartAdapter(CartShortlistFragment.this);



                } catch (Exception e) {
                    // Any parse failure, including a bad carat value inside updateTotals, ends in
                    // the empty state. The dismiss below still runs.
                    e.printStackTrace();
                    hideCartContents();
                }

                dismissLoadingDialog(getActivity());
            }

            @Override
            public void onError(VolleyError error) {
                // A network or server error shows the empty state, the same as a reply with no
                // groups.
                error.printStackTrace();
                hideCartContents();
                dismissLoadingDialog(getActivity());
            }
        });
    }

    /**
     * Shows the totals, list and enabled toolbar. The checkout text comes from
     * confirm_order_button_text in cart mode and is fixed to "MOVE ALL TO CART" in shortlist mode.
     */
    public static void showCartContents(CartShortlistFragment fragment) {
        fragment.cartTotalLayout.setVisibility(View.VISIBLE);
        if(fragment.cartGroupTag.equalsIgnoreCase("temp_cart")){
            fragment.checkoutButton.setText(AppConfig.getInstance().settings.get("confirm_order_button_text"));
        }else {
            // Only shortlist mode adds 8 dp of top and bottom padding around the checkout area.
            fragment.paddedLayout.setPadding(0, UiHelper.UiHelperProvider.getInstance().dpToPx(fragment.getActivity(), 8),
                    0, UiHelper.UiHelperProvider.getInstance().dpToPx(fragment.getActivity(), 8));
            fragment.checkoutButton.setText("MOVE ALL TO CART");
        }
        fragment.cartRecyclerView.setVisibility(View.VISIBLE);
        fragment.emptyCartLayout.setVisibility(View.GONE);
        // Every toolbar child is re-enabled at full opacity, including those that hideCartContents
        // left untouched.
        for (int i = 0; i < fragment.actionContainer.getChildCount(); i++) {
            View child = fragment.actionContainer.getChildAt(i);
            child.setEnabled(true);
            child.setAlpha(1f);
        }
    }


    // Random 8-digit number whose first digit is never zero.
    public static long generateRandomCode(CartShortlistFragment fragment) {
        // A new Random is created on each call, and its seed is chosen by the library.
        Random rnd = new Random();
        char[] res = new char[8];

        // nextInt(9) returns 0 to 8, so this digit is '1' to '9', and the later digits use
        // nextInt(10) for '0' to '9'.
        res[0] = (char) ('1'+rnd.nextInt(9));
        for (int i = 1; i < res.length; i++) {
            res[i] = (char) ('0'+rnd.nextInt(10));
        }
        // The eight-digit result lies between 10,000,000 and 99,999,999, well inside long.
        long clCode = Long.parseLong(new String(res));
        return clCode;
    }

    /**
     * A null activity shows nothing. Otherwise any earlier dialog is dismissed first, so repeated
     * loads do not stack dialogs.
     */
    public final void showLoadingDialog(FragmentActivity activity) {
        if (activity != null) {
            dismissLoadingDialog(activity);

            LayoutInflater inflater = activity.getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.style2_view_progress_dialog2, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // Not cancelable, so back and outside taps cannot close it; only dismissLoadingDialog
            // removes it.
            builder.setCancelable(false);

            builder.setView(dialogView);
            progressDialog = builder.create();
            // A transparent window background leaves only the inflated progress layout visible.
            progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            progressDialog.show();
        }
    }
    /**
     * Dismisses only while the activity is alive and the dialog is showing. Any exception thrown
     * here is printed and swallowed.
     */
    public final void dismissLoadingDialog(FragmentActivity activity) {
        try {
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Used after a group-by selection and by any caller holding this fragment as a DoneCallback.
     * It resolves the grouping the same way as swipe refresh.
     */
    @Override
    public final void onDone() {
        String filterType = AppConfig.getInstance().settings.get("cart_group_based_on");
        if (selectedGroupIndex >= 0 && groupByItems != null && selectedGroupIndex < groupByItems.size()) {
            filterType = groupByItems.get(selectedGroupIndex).code;
        }
        showLoadingDialog(getActivity());
        fetchCartList(cartGroupTag,filterType, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
    }

    /**
     * Each resume checks connectivity, redraws the session header and refetches the list, so
     * changes made in other screens appear when the user returns.
     */
    @Override
    public void onResume() {
        super.onResume();

        // A lost connection only shows an error dialog; the fetch below is still attempted.
        NetworkChecker nct = new NetworkChecker(getActivity());
        nct.isConnected();
        if(!nct.isConnected()){
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    AlertDialogHelper.getInstance().showErrorDialog(getActivity(),getString(R.string.no_connectivity_title),getString(R.string.no_connectivity_msg));
                }
            });
        }

        if(AppConfig.getInstance().settings.get("cart_operation_based_on_session").equals("Yes")){
            sessionLayout.setVisibility(View.VISIBLE);
            // Here the session label gets a fixed background and white text, unlike the themed
            // text colour set in onCreateView and on swipe refresh.
            sessionText.setBackgroundColor(Color.parseColor("#00a040"));
            sessionText.setTextColor(Color.WHITE);
            if(AppConfig.getInstance().sessionId.equals("0")){
                sessionText.setText("No Session Selected");
                sessionIcon.setVisibility(View.GONE);
            }else{
                SwitchTask.appendAndSetText(new StringBuilder("Session: "),AppConfig.getInstance().sessionName,sessionText);
                sessionIcon.setVisibility(View.VISIBLE);
            }
        }else {
            sessionLayout.setVisibility(View.GONE);
        }
        // The same grouping is used as before, so a resumed screen keeps the user's group-by
        // choice.
        String filterType = AppConfig.getInstance().settings.get("cart_group_based_on");
        if (selectedGroupIndex >= 0 && groupByItems != null && selectedGroupIndex < groupByItems.size()) {
            filterType = groupByItems.get(selectedGroupIndex).code;
        }
        showLoadingDialog(getActivity());
        fetchCartList(cartGroupTag,filterType, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        swipeRefresh.setRefreshing(false);
    }

    /**
     * Grand totals are recomputed from every group rather than adjusted by a difference. A group
     * that fails to parse contributes nothing, as all four are parsed before any is added.
     */
    public final void updateGrandTotals() {
        double totalGross = 0, totalNet = 0;
        int totalQuantity = 0, totalPieces = 0;
        for (Collection2 item : cartItems) {
            try {
                double gross = Double.parseDouble(item.id), net = Double.parseDouble(item.name);
                int quantity = Integer.parseInt(item.type), pieces = Integer.parseInt(item.status);
                totalGross = totalGross + gross;
                totalNet = totalNet + net;
                totalQuantity = totalQuantity + quantity;
                totalPieces = totalPieces + pieces;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        updateTotals(totalGross, totalNet, totalQuantity, totalPieces);
    }

    /**
     * Writes the totals text. Callers pass the sums, but carats are summed here from every product
     * in cartItems.
     */
    public final void updateTotals(double gross, double net, int qty, int pcs) {
        // Gross and net weights use their own decimal-count settings and end in " gms".
        grossWtText.setText(NumberFormatter.format(AppConfig.getInstance().settings.get("gwt_decimal_count"),gross) + " gms");
        netWtText.setText(NumberFormatter.format(AppConfig.getInstance().settings.get("nwt_decimal_count"),net) + " gms");
        double caratVal = 0;
        // Example: products with carat "0.25", "1.10" and a default "0.0" give 1.35, formatted
        // with material_decimal_count plus " cts". A value that cannot be parsed throws out of
        // this method.
        for (Collection2 item : cartItems) {
            for (Collection2.Product p : item.products) {
                caratVal += Double.parseDouble(NumberUtils.stripCommas(p.carat));
            }
        }



        carats.setText(NumberFormatter.format(AppConfig.getInstance().settings.get("material_decimal_count"),caratVal) + " cts");
        quantityText.setText(qty + "");
        pieceText.setText(pcs + "");
    }
    /**
     * Updates one product and its group from a single-row server reply, for example after a
     * parameter change. partIndex is the product's row in cartRows, and picked.product.createdAt
     * finds its group.
     */
    public final void updateCartItem(int partIndex, SelectionState picked, JSONArray response) {
        // A null or empty reply leaves everything unchanged.
        if (response == null || response.length() <= 0) {
            return;
        }

        Logger.log("cart_data", response.toString());
         try {
             JSONObject arrayMc = response.getJSONObject(0);
             // If no group row has the code, findCartItem returns null, the next assignment
             // throws, and the catch leaves the product and totals unchanged.
             Collection2 tagObj = findCartItem(picked.product.createdAt);
             tagObj.id = arrayMc.getString("total_gross_wt");
             tagObj.name = arrayMc.getString("total_net_wt");
             tagObj.type = arrayMc.getString("total_quantity");
             tagObj.status = arrayMc.optString("total_piece","0");
             // Here product_details is a single object, while fetchCartList reads an array of
             // them.
             JSONObject cusObj = arrayMc.getJSONObject("product_details");

             if (cusObj != null) {
                 if (cusObj.length() > 0) {
                     // The product object in the row is updated in place, so every list that holds
                     // the same object sees the new values.
                     Collection2.Product cartId = cartRows.get(partIndex).product;
                     cartId.sku = cusObj.getString("id");
                     cartId.name = cusObj.getString("which_master");
                     if (cusObj.getString("which_master").equalsIgnoreCase("design_master")) {
                         cartId.metal = cusObj.getString("design_master_id");
                     } else if (cusObj.getString("which_master").equalsIgnoreCase("inventory_master")) {
                         cartId.metal = cusObj.getString("inventory_master_id");
                     }
                     cusObj.getString("parent_id");
                     cartId.stone = cusObj.getString("cat_name");
                     if(cusObj.has("search_item_code")){
                         cartId.weight = cusObj.getString("search_item_code");
                     }
                     if(cusObj.has("mfg_code")){
                         cartId.color = cusObj.getString("mfg_code");
                     }
                     if(cusObj.has("product_name")){
                         cartId.size = cusObj.getString("product_name");
                     }

                     cartId.clarity = cusObj.getString("design_files");
                     cartId.cut = cusObj.getString("image_path");
                     cusObj.getString("user_expired");
                     if (cusObj.has("status_popup_text")) {
                         cusObj.getString("status_popup_text");
                     }
                     cartId.shape = cusObj.optString("piece","1");
                     cusObj.getString("quantity");
                     cartId.imageUrl = cusObj.getString("quantity");
                     cusObj.getString("gross_wt");
                     if(cusObj.has("total_fine_wt")){
                         cusObj.getString("total_fine_wt");
                     }
                     cusObj.getString("nwt_wt");
                     cartId.price = cusObj.getString("remarks");

                     if (cusObj.has("total_less_amount")) {
                         cusObj.getString("total_less_amount");
                     }
                     if (cusObj.has("product_price")) {
                         cusObj.getString("product_price");
                     }
                     cartId.carat = cusObj.has("dia_wt") ? cusObj.getString("dia_wt") : "0.0";

                     cartId.quantity = cusObj.has("min_order_quantity")
                             ? (cusObj.getString("min_order_quantity").equalsIgnoreCase("")
                             ? "0" : cusObj.getString("min_order_quantity"))
                             : "0";

                     cartId.reservedQuantity = cusObj.has("max_order_quantity")
                             ? cusObj.getString("max_order_quantity") : "0";

                     cartId.remark = cusObj.optString("enable_set_and_pcs_logic","0");
                     // images is replaced only when checkboxes is present; otherwise the list from
                     // the previous load stays and drives the selection rebuild below.
                     if (cusObj.has("checkboxes")) {
                         JSONArray bindings = cusObj.getJSONArray("checkboxes");
                         cartId.images = new ArrayList<>();
                         for (int b = 0; b < bindings.length(); b++) {
                             JSONObject cardId = bindings.getJSONObject(b);
                             CartItem.CartProduct binding = new CartItem.CartProduct();
                             binding.productId = cardId.getString("id");
                             binding.inCart = cardId.getString("in_cart");
                             if(cardId.has("category_name")){
                                 binding.categoryName = cardId.getString("category_name");
                             }else{
                                 binding.categoryName = cardId.getString("cat_name");
                             }
                             binding.categoryAlias = cardId.getString("cat_alias");
                             if(cardId.has("search_item_code")){
                                 binding.searchItemCode = cardId.getString("search_item_code");
                             }
                             if(cardId.has("product_name")){
                                 binding.productName = cardId.getString("product_name");
                             }
                             binding.mfgCode = cardId.has("mfg_code") ? cardId.getString("mfg_code") : "";
                             cartId.images.add(binding);
                         }
                     }
                     JSONObject defaultVideo = cusObj.getJSONObject("default_selection_id");
                     // videos and variants are rebuilt from scratch, but extras is only appended
                     // to, so it keeps entries from earlier loads.
                     cartId.videos = new ArrayList<>();
                     // Clearing variants before the rebuild keeps material details from being
                     // added twice.
                     cartId.variants.clear();
                     if (cartId.images != null && cartId.images.size() > 0) {
                         for (int v = 0; v < cartId.images.size(); v++) {
                             if (defaultVideo.has(cartId.images.get(v).productId)) {
                                 JSONArray videoArray = defaultVideo.getJSONArray(cartId.images.get(v).productId);
                                 JSONObject video = videoArray.getJSONObject(0);
                                 CartItem.CartProduct seq = new CartItem.CartProduct();
                                 seq.productId = video.getString("product_id");
                                 seq.rawJson = video.toString();
                                 seq.inCart = video.getString("in_cart");
                                 seq.categoryName = video.getString("cat_name");
                                 seq.searchItemCode = video.getString("search_item_code");
                                 seq.random = video.getString("random");
                                 if (seq.inCart != null && seq.inCart.equalsIgnoreCase("1")) {
                                     video.getString("id");
                                     seq.selectedGrossWt = video.getString("selected_gross_wt");
                                     seq.netWt = video.getString("net_wt");
                                     seq.size = video.getString("size");
                                     seq.karat = video.getString("karat");
                                     seq.piece = video.getString("piece");
                                     seq.tone = video.getString("tone");
                                     seq.certification = video.getString("certification");
                                     seq.hallmarking = video.getString("hallmarking");
                                     video.getString("price");
                                     seq.diamondCatalogueId = video.getString("diamond_catalogue_id");
                                     seq.quantity = video.getString("quantity");
                                     seq.remarks = video.getString("remarks");
                                     if (video.has("length_(inches)")) {
                                         seq.lengthInches = video.getString("length_(inches)");
                                     }
                                     if (video.has("variant")) {
                                         seq.variant = video.getString("variant");
                                     }
                                     if (video.has("material_types")) {
                                         JSONArray exArr = video.getJSONArray("material_types");
                                         for (int m = 0; m < exArr.length(); m++) {
                                             if (!cartId.extras.contains(exArr.getString(m))) {
                                                 cartId.extras.add(exArr.getString(m));
                                             }
                                         }
                                     }

                                     if (video.has("material_details")) {
                                         JSONArray materialsJson = video.getJSONArray("material_details");
                                         if (materialsJson.length() > 0) {
                                             seq.materials = new ArrayList<>();
                                             for (int k = 0; k < materialsJson.length(); k++) {
                                                 JSONObject mJson = materialsJson.getJSONObject(k);
                                                 CartItem.MaterialDetail md = new CartItem.MaterialDetail();
                                                 md.id = mJson.getString("id");
                                                 md.cartId = mJson.getString("cart_id");
                                                 md.materialTableId = mJson.getString("material_table_id");
                                                 md.materialId = mJson.getString("material_id");
                                                 md.weight = mJson.getString("weight");
                                                 md.cts = mJson.getString("cts");
                                                 md.pieces = mJson.getString("pieces");
                                                 md.shapeId = mJson.getString("shape_id");
                                                 md.cutId = mJson.getString("cut_id");
                                                 md.colorId = mJson.getString("color_id");
                                                 md.clarityId = mJson.getString("clarity_id");
                                                 md.sieveSizeId = mJson.getString("sieve_size_id");
                                                 md.materialType = mJson.getString("material_type");
                                                 md.total = mJson.getString("total");
                                                 cartId.variants.add(md);
                                                 seq.materials.add(md);
                                             }
                                         }
                                     }

                                 }
                                 cartId.videos.add(seq);
                             }
                         }
                     } else {

                         Iterator<String> keys = defaultVideo.keys();
                         String defaultKey = "";
                         if (keys.hasNext()) {
                             defaultKey = keys.next();
                         }
                         if (!defaultKey.isEmpty()) {
                             JSONArray videoArray = defaultVideo.getJSONArray(defaultKey);
                             JSONObject video = videoArray.getJSONObject(0);
                             CartItem.CartProduct seq = new CartItem.CartProduct();
                             seq.productId = video.getString("product_id");
                             seq.rawJson = video.toString();
                             seq.inCart = video.getString("in_cart");
                             seq.categoryName = video.getString("cat_name");
                             seq.searchItemCode = video.getString("search_item_code");
                             seq.random = video.getString("random");
                             if (seq.inCart != null && seq.inCart.equalsIgnoreCase("1")) {
                                 video.getString("id");
                                 seq.selectedGrossWt = video.getString("selected_gross_wt");
                                 seq.netWt = video.getString("net_wt");
                                 seq.size = video.getString("size");
                                 seq.karat = video.getString("karat");
                                 seq.piece = video.getString("piece");
                                 seq.tone = video.getString("tone");
                                 seq.certification = video.getString("certification");
                                 seq.hallmarking = video.getString("hallmarking");
                                 video.getString("price");
                                 seq.diamondCatalogueId = video.getString("diamond_catalogue_id");
                                 seq.quantity = video.getString("quantity");
                                 seq.remarks = video.getString("remarks");
                                 if (video.has("length_(inches)")) {
                                     seq.lengthInches = video.getString("length_(inches)");
                                 }
                                 if (video.has("variant")) {
                                     seq.variant = video.getString("variant");
                                 }
                                 if (video.has("material_types")) {
                                     JSONArray exArr = video.getJSONArray("material_types");
                                     for (int m = 0; m < exArr.length(); m++) {
                                         if (!cartId.extras.contains(exArr.getString(m))) {
                                             cartId.extras.add(exArr.getString(m));
                                         }
                                     }
                                 }

                                 if (video.has("material_details")) {
                                     JSONArray materialsJson = video.getJSONArray("material_details");
                                     if (materialsJson.length() > 0) {
                                         seq.materials = new ArrayList<>();
                                         for (int k = 0; k < materialsJson.length(); k++) {
                                             JSONObject mJson = materialsJson.getJSONObject(k);
                                             CartItem.MaterialDetail md = new CartItem.MaterialDetail();
                                             md.id = mJson.getString("id");
                                             md.cartId = mJson.getString("cart_id");
                                             md.materialTableId = mJson.getString("material_table_id");
                                             md.materialId = mJson.getString("material_id");
                                             md.weight = mJson.getString("weight");
                                             md.cts = mJson.getString("cts");
                                             md.pieces = mJson.getString("pieces");
                                             md.shapeId = mJson.getString("shape_id");
                                             md.cutId = mJson.getString("cut_id");
                                             md.colorId = mJson.getString("color_id");
                                             md.clarityId = mJson.getString("clarity_id");
                                             md.sieveSizeId = mJson.getString("sieve_size_id");
                                             md.materialType = mJson.getString("material_type");
                                             md.total = mJson.getString("total");
                                             cartId.variants.add(md);
                                             seq.materials.add(md);
                                         }
                                     }
                                 }

                             }
                             cartId.videos.add(seq);
                         }
                     }
                     if (cusObj.has("status_details")) {
                         if (cusObj.get("status_details") instanceof JSONObject) {
                             // It's an object
                             JSONObject statusDetailsObj = cusObj.optJSONObject("status_details");
                             if (statusDetailsObj != null) {
                                 cartId.discount = statusDetailsObj.getString("status_name");
                                 cartId.total = statusDetailsObj.getString("background_color");
                                 cartId.description = statusDetailsObj.getString("foreground_color");
                             }
                         } else if (cusObj.get("status_details") instanceof JSONArray) {
                             // It's an array
                             JSONArray statusDetailsArray = cusObj.getJSONArray("status_details");
                             if (!cusObj.isNull("status_details") && cusObj.getJSONArray("status_details").length() >= 3) {
                                 cartId.discount = statusDetailsArray.getString(0);
                                 cartId.total = statusDetailsArray.getString(1);
                                 cartId.description = statusDetailsArray.getString(2);
                             }
                         }
                     }
                     // Tags and sections are cleared and rebuilt only when params has an entry; an
                     // empty params keeps the previous sections.
                     JSONArray custArr = cusObj.getJSONArray("params");
                     if (custArr.length() > 0) {
                         cartId.tags.clear();
                         cartId.sections.clear();
                         JSONObject paramsObj = custArr.getJSONObject(0);
                         for (int a = 0; a < paramsObj.length(); a++) {
                             JSONObject appObj = paramsObj.getJSONObject("" + (a+1));
                             Collection2.Section type = new Collection2.Section();
                             type.id = appObj.getString("label");
                             type.title = appObj.getString("selected_value");
                             type.kind = appObj.getString("short_code");
                             type.label = appObj.has("display_width") ? appObj.getString("display_width") : "b";
                             if(cusObj.has("show_custom_input_for_" + type.kind)){
                                 type.count = cusObj.getString("show_custom_input_for_" + type.kind);
                             }
                             if(cusObj.has("custom_input_placeholder_for_" + type.kind)){
                                 type.note = cusObj.getString("custom_input_placeholder_for_" + type.kind);
                             }
                             if(cusObj.has(type.kind + "_catalogue")){
                                 JSONArray typeArray = cusObj.getJSONArray(type.kind + "_catalogue");
                                 for (int b = 0; b < typeArray.length(); b++) {
                                     type.tags.add(typeArray.getString(b));
                                 }
                             }
                             cartId.tags.add(type.kind);
                             cartId.sections.add(type);
                         }
                     }
                 }
             }

             // Grand totals are recomputed from every group after this group's totals change, then
             // the product row is redrawn.
             updateGrandTotals();
             cartRecyclerView.getAdapter().notifyItemChanged(partIndex);
             // The group row with the same code is redrawn too, so its header shows the new
             // totals.
             for (int i = 0; i < cartRows.size(); i++) {
                 if (cartRows.get(i).isLoading &&
                         cartRows.get(i).collection != null &&
                         cartRows.get(i).collection.timestamp == picked.product.createdAt) {
                     cartRecyclerView.getAdapter().notifyItemChanged(i);
                     break;
                 }
             }
         } catch (Exception e) {
             e.printStackTrace();
        }
    }



    /**
     * Pushes the global cart count and total weight into the host's summary bar, if the host has
     * one, both as badge totals and as a count change.
     */
    public static void updateBottomBar(CartShortlistFragment fragment) {
        BottomBar sumBar = fragment.cartActivity.cartSummary;
        if (sumBar != null) {
            sumBar.updateBadgeTotals("" + AppConfig.getInstance().cartCount, AppConfig.getInstance().cartTotalWeight);
            BottomBar bar = fragment.cartActivity.cartSummary;
            String count = "" + AppConfig.getInstance().cartCount;
            bar.onCartCountChanged(count);
        }
    }

    /**
     * Returns the group of the first group row whose code matches, or null. Product rows are
     * skipped because they do not have isLoading set with a group attached.
     */
    public final Collection2 findCartItem(long timestamp) {
        for (int i = 0; i < cartRows.size(); i++) {
            if (cartRows.get(i).isLoading &&
                    cartRows.get(i).collection != null &&
                    cartRows.get(i).collection.timestamp == timestamp) {
                return cartRows.get(i).collection;
            }
        }
        return null;
    }

    /**
     * Applies a removal reply: updates the group's totals from mTag, drops the product from the
     * group and its row from the list, then removes the group row as well if it is now empty.
     */
    public static void removeProductFromCart(CartShortlistFragment fragment, int position, SelectionState picked, JSONObject mTag) {

        // An empty reply object leaves the list unchanged.
        if(mTag.length() > 0){
            Logger.log("cart_data",mTag.toString());
            try {

                Collection2 tagObj = fragment.findCartItem(picked.product.createdAt);
                tagObj.id = mTag.getString("total_gross_wt");
                tagObj.name = mTag.getString("total_net_wt");
                tagObj.type = mTag.getString("total_quantity");
                tagObj.status = mTag.optString("total_piece","0");
                tagObj.products.remove(picked.product);
                // remove with an object removes the row equal to picked, while remove(i) below
                // removes by index.
                fragment.cartRows.remove(picked);


                // Totals are recomputed after the group's new totals are stored and before the
                // group may be dropped. An empty group then adds its reply totals, which are
                // expected to be zero.
                fragment.updateGrandTotals();
                fragment.cartRecyclerView.getAdapter().notifyItemRemoved(position);
                for (int i=0;i<fragment.cartRows.size();i++){
                    if(fragment.cartRows.get(i).isLoading){
                        if(fragment.cartRows.get(i).collection != null && fragment.cartRows.get(i).collection.timestamp == picked.product.createdAt) {
                            if(fragment.cartRows.get(i).collection.products.size() == 0){
                                fragment.cartItems.remove(fragment.cartRows.get(i).collection);
                                // The group is removed from cartItems and its row from cartRows,
                                // so later totals and the adapter no longer include it.
                                fragment.cartRows.remove(i);
                                fragment.cartRecyclerView.getAdapter().notifyItemRemoved(i);
                            }else{
                                fragment.cartRecyclerView.getAdapter().notifyItemChanged(i);
                            }
                            // When nothing is left the empty state is shown. When exactly one row
                            // remains, ClickFirstItemRunnable is posted to the main thread 200 ms
                            // later.
                            if (fragment.cartItems.size() == 0 && fragment.cartRows.size() == 0) {
                                fragment.hideCartContents();
                            }else{
                                if (fragment.cartRows.size() == 1) {
                                    new Handler(Looper.getMainLooper()).postDelayed(new ClickFirstItemRunnable(fragment), 200);
                                }
                            }
                            break;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Forwards the sums to updateTotals.
     */
    public static void refreshTotals(CartShortlistFragment fragment, double totalGross, double totalNet, int totalQuantity, int totalPieces) {
        fragment.updateTotals(totalGross, totalNet, totalQuantity, totalPieces);
    }
    /**
     * Submits the cart as an order for this user from an android_mobile device.
     * OrderSubmitResponseListener handles the reply with this fragment.
     */
    public static void finalizeOrder(CartShortlistFragment fragment) {
        String cloudHost = fragment.apiClient.baseUrl + fragment.apiClient.apiPath + "Finalize";
        HashMap<String, String> body = new HashMap<>();
        body.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        body.put("device", "android_mobile");
        body.put("client_type", UserSession.UserPrefs.getClientType());
        body.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(fragment.getActivity(), cloudHost, body, 200000, 1, true, "Style1CartShortListFragment", "Finalize", new OrderSubmitResponseListener(fragment));
    }
    /**
     * Sends a single parameter change for one cart row in the current table with the resolved
     * grouping type. The caller's listener receives the reply, for example to pass it to
     * updateCartItem.
     */
    public static void updateCartParams(CartShortlistFragment fragment, String rowId, String key, String newValue, ApiClient.ApiCallback listener) {
        String cloudHost = fragment.apiClient.baseUrl + fragment.apiClient.apiPath + "Cart/UpdateCartParams";
        HashMap<String, String> body = new HashMap<>();
        body.put("table", fragment.cartGroupTag);
        body.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        body.put("row_id", rowId);
        body.put("update_param", key);
        body.put("update_value", newValue);
        String type = AppConfig.getInstance().settings.get("cart_group_based_on");
        if (fragment.selectedGroupIndex >= 0 && fragment.groupByItems != null && fragment.selectedGroupIndex < fragment.groupByItems.size()) {
            type = fragment.groupByItems.get(fragment.selectedGroupIndex).code;
        }
        body.put("type", type);
        ApiClient.request(fragment.getActivity(), cloudHost, body, true, "cart", "UpdateCartParams", listener);
    }

    /**
     * Clears every item of the given table for the user. ClearCartResponseListener handles the
     * reply with this fragment.
     */
    public static void clearCart(CartShortlistFragment fragment, String table, String userId) {
        String cloudHost = fragment.apiClient.baseUrl + fragment.apiClient.apiPath + "Cart/ClearCart";
        // The body starts from a map holding only the table key, and the company code and user id
        // are added to it.
        HashMap<String, String> body = MapUtils.mapOf("table", table);
        body.put("company_code", CompanyCodeProvider.getCompanyCode());
        body.put("user_id", userId);
        ApiClient.request(fragment.getActivity(), cloudHost, body, true, "Style1CartShortListFragment", "ClearCart", new ClearCartResponseListener(fragment));
    }

    /**
     * Sends the is_replace flag for the user's inventory cart, and CartRefreshCallback handles the
     * reply with this fragment.
     */
    public static void updateInventoryCart(CartShortlistFragment fragment, String replace) {
        String url = fragment.apiClient.baseUrl + fragment.apiClient.apiPath + "Finalize/update_inventory_cart";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("is_replace", replace);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(fragment.getActivity(), url, params, true, "Cart", "Finalize/update_inventory_cart", new CartRefreshCallback(fragment));
    }

    /**
     * A new adapter is built on each load, with the fragment's own cartRows as its items, so later
     * in-place changes followed by notify calls are reflected without rebuilding.
     */
    public static void setupCartAdapter(CartShortlistFragment fragment) {
        CartAdapter adapter = new CartAdapter();
        adapter.items = fragment.cartRows;
        // Row actions go through CartActionHandler, which receives this fragment, and the adapter
        // gets the table name as its source.
        adapter.listener = new CartActionHandler(fragment);
        adapter.source = fragment.cartGroupTag;
        adapter.activity = fragment.getActivity();
        fragment.cartRecyclerView.setAdapter(adapter);
        // hasLoadedOnce is cleared 200 ms after the adapter is set, and only when exactly one
        // group was loaded.
        if (fragment.cartItems.size() == 1 && fragment.hasLoadedOnce) {
            // DispatchRunnable kind 2: clear hasLoadedOnce.
            new Handler(Looper.getMainLooper()).postDelayed(() -> fragment.hasLoadedOnce = false, 200);
        }
    }

    /**
     * Rebuilds the picker labels from groupByItems and selects the last option whose is_selected
     * is "1". For example, flags "0","1","1" select index 2, and no "1" selects index 0.
     * selectedGroupIndex is not changed here.
     */
    public static void updateGroupByFilter(CartShortlistFragment fragment) {
        if (fragment.groupByItems != null && fragment.groupByItems.size() > 0) {
            fragment.groupByContainer.setVisibility(View.VISIBLE);
            ArrayList<String> items = new ArrayList<>();
            int defaultIdx = 0;
            for (int i = 0; i < fragment.groupByItems.size(); i++) {
                StoneInfo info = fragment.groupByItems.get(i);
                items.add(info.name);
                if (info.value.equalsIgnoreCase("1")) {
                    defaultIdx = i;
                }
            }
            fragment.groupByFilter.updateItems(items);
            fragment.groupByFilter.selectIndex(defaultIdx);
        } else {
            fragment.groupByContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Moves every product from one table to another for this user. CartTotalUpdateListener
     * receives this fragment and the source table.
     */
    public static void transferAllProducts(CartShortlistFragment fragment, String from, String to) {
        String cloudHost = fragment.apiClient.baseUrl + fragment.apiClient.apiPath + "Cart/TransferAllProducts";
        HashMap<String, String> body = MapUtils.mapOf("table_from", from,
                "table_to", to);
        body.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        body.put("company_code", CompanyCodeProvider.getCompanyCode());
        // The grouping type is resolved with the same fallback used for fetching.
        String type = AppConfig.getInstance().settings.get("cart_group_based_on");
        if (fragment.selectedGroupIndex >= 0 && fragment.groupByItems != null && fragment.selectedGroupIndex < fragment.groupByItems.size()) {
            type = fragment.groupByItems.get(fragment.selectedGroupIndex).code;
        }
        body.put("type", type);
        ApiClient.request(fragment.getActivity(), cloudHost, body, true, "Style1CartShortListFragment", "TransferAllProducts", new CartTotalUpdateListener(fragment, from));
    }
}
