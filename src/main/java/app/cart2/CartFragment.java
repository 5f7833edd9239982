/*
 * Cart screen fragment that adds themed action buttons to the host activity's nav container, lays
 * out the cart list and footer, and drives server calls for the temp_cart table. onResume and
 * onDone show a loader and call fetchCartList, whose response goes to ItemsResponseListener, and
 * onDone also asks for the cart count. Clearing and finalizing are static helpers that take the
 * fragment, so the listener classes in this package can call them with the fragment they hold.
 * Checkout buttons require a non-empty cartItems and a passing isMinimumQuantityMet before they
 * finalize or open FinalizeOrderActivity.
 */
package app.cart2;

import app.ui.AppConfig;
import app.ui.AlertDialogHelper;
import app.ui.UiHelper;
import app.ui.UserSession;

import app.cart.CartTotalDialog;

import app.callbacks2.DoneCallback;
import app.callbacks2.Refreshable;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;

import cart.ui.CartViewAdapter;

import server.config.ApiConfig;
import network.NetworkChecker;

import app.pos.JewelPosMode;

import app.util.MapUtils;
import app.totals.CartTotals;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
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
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;

import kotlin.text.StringsKt;

/**
 * Implements DoneCallback so that a caller can trigger onDone, which reloads both the item list
 * and the cart count.
 */
public class CartFragment extends Fragment implements DoneCallback {
    public LinearLayout footerLayout;
    /**
     * Set in onCreateView by casting the host activity, so a host of any other type fails there
     * with ClassCastException. Its cartContainer receives every nav button built in this class.
     */
    public ProductCartShortlistV1Activity cartActivity;
    public View rootView;
    public CartViewAdapter cartAdapter;
    public RecyclerView cartList;
    public ArrayList<String> itemNames, itemIds;
    /**
     * Created in onCreateView. Its baseUrl plus apiPath prefix every endpoint URL built in this
     * package, for example baseUrl + apiPath + "Cart/ClearCart".
     */
    public ApiConfig serverConfig;
    /**
     * Each ApiClient.request call passes TAG_CART_FRAGMENT together with one of the four
     * per-request tags below.
     */
    private static final String TAG_CART_FRAGMENT = "CartFragment";
    private static final String TAG_FETCH_CARTS = "FetchCartList";
    private static final String TAG_CART_COUNT = "CartCount";
    private static final String TAG_CLEAR_CART = "ClearCart";
    private static final String TAG_FINALIZE = "Finalize";
    /**
     * Table name sent as "table" to the server. onResume, onDone and both clear-confirm listeners
     * all use it.
     */
    public final String tempCartTable = "temp_cart";
    public String currentTable = "", currentFilter = "";
    /**
     * Read by the checkout and totals buttons, which stop with an empty-cart toast when it has no
     * entries. Being final, the list object stays the same and only its contents can change.
     */
    public final ArrayList<CartItem> cartItems = new ArrayList<>();
    public Button finalizeButton;
    /**
     * Holds the AlertDialog that WishlistNameDialog builds and shows; it is assigned inside that
     * dialog's constructor.
     */
    public AlertDialog dialog;


    /**
     * The deprecation warning comes from setHasOptionsMenu and the Context-taking
     * setTextAppearance used below.
     */
    @SuppressWarnings("deprecation")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        rootView = inflater.inflate(R.layout.cart_layout, container, false);
        setHasOptionsMenu(true);

        // Host activity that owns the nav bar container
        cartActivity = (ProductCartShortlistV1Activity) getActivity();

        serverConfig = new ApiConfig(getActivity());
        // Initialize views
        LinearLayout wishlistLabelLayout = rootView.findViewById(R.id.labelLayout);
        TextView labelText = rootView.findViewById(R.id.label);
        TextView labelSubtext = rootView.findViewById(R.id.label_subtext);
        LinearLayout emptyListLayout = rootView.findViewById(R.id.listEmptyLayout);
        TextView noItemsTitle = rootView.findViewById(R.id.no_items_title);
        TextView noItemsSmallText = rootView.findViewById(R.id.no_items_small_text);
        cartList = rootView.findViewById(R.id.listProduct);
        cartList.setHasFixedSize(true);

        // The session button is text rather than an icon, so it is a TextView, and hideCartViews
        // therefore disables it whatever its tag.
        if (AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
            // session list icon button
            TextView sessionListButton = getCartNavButton("SS", new Refreshable() {
                @Override
                public void refresh() {
                    Intent intent = new Intent(getActivity(), CartSessionListActivity.class);
                    startActivity(intent);
                }
            });
            cartActivity.cartContainer.addView(sessionListButton);
        }

        if (AppConfig.getInstance().settings.get("show_qr_scanner_in_cart").equalsIgnoreCase("Yes")) {
            ImageButton qrScannerBtn = getCartNavIconButton(R.drawable.button_scan, new Refreshable() {
                @Override
                public void refresh() {
                    if (AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                        // With session mode on and AppConfig.sessionId equal to "0", a scan tap
                        // opens the session list instead of the scanner. In every other case the
                        // scanner opens.
                        if (AppConfig.getInstance().sessionId.equals("0")) {
                            Intent intent = new Intent(getContext(), CartSessionListActivity.class);
                            getContext().startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), QrCodeScanner.class);
                            startActivity(intent);
                        }
                    } else {
                        Intent intent = new Intent(getActivity(), QrCodeScanner.class);
                        startActivity(intent);
                    }

                }
            });
            // Overwrites the "cart" tag that getCartNavIconButton set. hideCartViews looks for
            // this exact tag to keep the scanner enabled while it greys out the rest of the
            // container.
            qrScannerBtn.setTag("qr_code_btn");
            cartActivity.cartContainer.addView(qrScannerBtn);
        }

        // cart totals button
        ImageButton minimumBtn = getCartNavIconButton(R.drawable.orange_round_weight, new Refreshable() {
            @Override
            public void refresh() {
                // The totals dialog is only constructed when cartItems has entries. Constructing
                // it is the whole action here.
                if (cartItems == null || cartItems.isEmpty() || cartItems.size() == 0) {
                    ThemeColors.showToast(getActivity(), Toast.LENGTH_LONG, getString(R.string.empty_cart));
                } else {
                    new CartTotalDialog(getActivity());
                }
            }
        });
        cartActivity.cartContainer.addView(minimumBtn);

        // The heart overflow menu is shown unless enable_shortlist is "no", or both
        // enable_shortlist and show_named_wishlist_app are "Yes" (case-insensitive). Those cases
        // get the brush button, which opens the clear-cart dialog directly. Example:
        // enable_shortlist "Yes" with show_named_wishlist_app "No" gives the heart.
        if (!AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") && !(StringsKt.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))) {
            // Passing null makes the OptionalClickListener a no-op, and the next line replaces
            // that listener in any case.
            ImageButton addToFavoriteIcon = getCartNavIconButton(R.drawable.heart_light, null);
            addToFavoriteIcon.setOnClickListener(new OverflowMenuListener(CartFragment.this));
            cartActivity.cartContainer.addView(addToFavoriteIcon);
        } else {
            ImageButton addToFavoriteIcon = getCartNavIconButton(R.drawable.dashbaord_brush_v3, new ShowClearDialogAction(CartFragment.this));
            cartActivity.cartContainer.addView(addToFavoriteIcon);
        }


        // Tablet layout handling
        if (UiHelper.getInstance().isTabletActivity(getActivity())) {
            int buttonBackgroundColor = ThemeColors.getColor("nav_bar_button_bg");
            int buttonTextColor = ThemeColors.getColor("nav_bar_button_fg");

            TextView checkoutButton = new TextView(getActivity());
            checkoutButton.setBackgroundResource(R.drawable.button_white);
            checkoutButton.setTextAppearance(getActivity(), R.style.ButtonTxtLblEmBold);
            checkoutButton.setTag("cart");
            checkoutButton.setText(R.string.label_submit_order);
            checkoutButton.setTextColor(buttonTextColor); // Dynamic text color
            // SRC_IN replaces the drawable's colour with the theme colour and keeps its shape and
            // transparency.
            checkoutButton.getBackground().setColorFilter(buttonBackgroundColor, PorterDuff.Mode.SRC_IN); // Dynamic background color
            checkoutButton.setPadding(dpToPx(8), dpToPx(6), dpToPx(8), dpToPx(6));
            checkoutButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

            // Uses the same 35dp height as the nav icon buttons.
            int height = dpToPx(35);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    height
            );
            checkoutButton.setLayoutParams(layoutParams);

            checkoutButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartItems == null || cartItems.isEmpty() || cartItems.size() == 0) {
                        ThemeColors.showToast(getActivity(), Toast.LENGTH_LONG, getString(R.string.empty_cart));
                    } else {
                        // Checks run in order: empty cart, then minimum weight, then
                        // show_finalise_fields, which chooses between FinalizeOrderActivity
                        // ("Yes") and a direct finalizeOrder call.
                        if (isMinimumQuantityMet(CartFragment.this)) {
                            if (AppConfig.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("Yes")) {
                                Context context = getActivity();

                                int flags = FinalizeOrderActivity.MODE_NONE;
                                Intent finalizeIntent = new Intent(
                                        context,
                                        FinalizeOrderActivity.class
                                );
                                context.startActivity(finalizeIntent);
                            } else {
                                finalizeOrder(CartFragment.this);
                            }
                        } else {
                            String minCartQuantity = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "minimum_cart_quantity");
                            // The raw setting string is inserted, not the parsed number. Example:
                            // minimum_cart_quantity "10" gives "...less than 10 grams."
                            String message = "Order cannot be processed as the minimum order weight is less than " + minCartQuantity + " grams.";
                            AlertBuilder alertBuilder = AlertBuilder.create(requireActivity());
                            alertBuilder.setMessage(getString(R.string.non_ecom_submit_order_v1), false);
                            alertBuilder.setSubtitle(message, true);
                            alertBuilder.setPositiveButton(getString(R.string.ok));
                            alertBuilder.setNegativeButton(getString(R.string.label_cancel), false);
                            alertBuilder.showCloseButton = Boolean.FALSE;
                            alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                            alertBuilder.iconType = 4;
                            alertBuilder.show();

                        }
                    }

                }
            });

            cartActivity.cartContainer.addView(checkoutButton);
        }

        // Add setup for RecyclerView
        LinearLayoutManager layoutManager;
        if (UiHelper.getInstance().isTabletActivity(getActivity())) {
            // The list scrolls horizontally on tablets and vertically on phones.
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        // Set the layout manager for the RecyclerView
        cartList.setHasFixedSize(true);
        cartList.setLayoutManager(layoutManager);

        // finalize button
        footerLayout = rootView.findViewById(R.id.footerLayoutLinearLayout);
        finalizeButton = rootView.findViewById(R.id.finalize);

        UiHelper.getInstance().isTabletActivity(getActivity());
        // Hide the footer for one partner build when the flag is zero
        if (AppConfig.getInstance().featureFlag.longValue() == 0L && getActivity().getPackageName().equals("com.example.catalog.partner")) {
            footerLayout.setVisibility(View.GONE);
        }

        // Set background and text color
        if (UiHelper.getInstance().isTabletActivity(getActivity())) {
            // Tablets always hide the footer, because the checkout button built above replaces
            // finalizeButton.
            footerLayout.setVisibility(View.GONE);
        } else {
            finalizeButton.setBackgroundResource(R.drawable.button_white);
            finalizeButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            finalizeButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
            finalizeButton.setTextSize(16);
            finalizeButton.setTextAppearance(getActivity(), R.style.ButtonTxtLblEmBold);
            // Mirrors the tablet checkout handler branch for branch, so a change to one needs the
            // same change in the other to keep phone and tablet consistent.
            finalizeButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartItems == null || cartItems.isEmpty() || cartItems.size() == 0) {
                        ThemeColors.showToast(getActivity(), Toast.LENGTH_LONG, getString(R.string.empty_cart));
                    } else {
                        if (isMinimumQuantityMet(CartFragment.this)) {
                            if (AppConfig.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("Yes")) {
                                Context context = getActivity();

                                int flags = FinalizeOrderActivity.MODE_NONE;
                                Intent finalizeIntent = new Intent(
                                        context,
                                        FinalizeOrderActivity.class
                                );
                                context.startActivity(finalizeIntent);
                            } else {
                                finalizeOrder(CartFragment.this);
                            }
                        } else {
                            String minCartQuantity = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "minimum_cart_quantity");
                            String message = "Order cannot be processed as the minimum order weight is less than " + minCartQuantity + " grams.";
                            AlertBuilder alertBuilder = AlertBuilder.create(requireActivity());
                            alertBuilder.setMessage(getString(R.string.non_ecom_submit_order_v1), false);
                            alertBuilder.setSubtitle(message, true);
                            alertBuilder.setPositiveButton(getString(R.string.ok));
                            alertBuilder.setNegativeButton(getString(R.string.label_cancel), false);
                            alertBuilder.showCloseButton = Boolean.FALSE;
                            alertBuilder.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                            alertBuilder.iconType = 4;
                            alertBuilder.show();

                        }
                    }

                }
            });
        }


        // Back button
        Button backButton = rootView.findViewById(R.id.back_btn);
        int navBarBgColor = ThemeColors.getColor("nav_bar_bg_color");
        GradientDrawable customBackground = new GradientDrawable();
        customBackground.setColor(navBarBgColor);
        // This radius is in raw pixels, unlike the nav buttons, which convert 4dp with dpToPx.
        customBackground.setCornerRadius(8);
        backButton.setBackground(customBackground);
        backButton.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // FLAG_ACTIVITY_CLEAR_TASK with NEW_TASK empties the existing task, so
                // MainActivity starts as its new root, with no transition animation.
                MainActivity.startMainActivityWithFlags(getActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION, true);
            }
        });


        // Cart icon
        ImageView cartIcon = rootView.findViewById(R.id.cartIcon);
        cartIcon.setImageResource(R.drawable.circle_dborder_white);
        cartIcon.setVisibility(View.VISIBLE);


        return rootView;

    }



    /**
     * Builds a 35dp square themed icon button. SRC_IN tints the icon with
     * nav_secondary_bar_button_fg, a rounded GradientDrawable supplies the background and border,
     * and task runs on click through OptionalClickListener, where null means no action. The right
     * margin is 8dp on tablets and 6dp on phones. Example at density 2.0: the sides are 70px and
     * the padding is 12px. The caller adds the button to a container.
     */
    public final ImageButton getCartNavIconButton(int resourceId, Refreshable task) {
        ImageButton navBarBtn = new ImageButton(getActivity());
        navBarBtn.setImageResource(resourceId);
        navBarBtn.setScaleType(ImageView.ScaleType.FIT_CENTER);
        navBarBtn.setColorFilter(ThemeColors.getColor("nav_secondary_bar_button_fg"), PorterDuff.Mode.SRC_IN);
        navBarBtn.setPadding(dpToPx(6), dpToPx(6), dpToPx(6), dpToPx(6));

        // Convert density independent pixels to actual pixels
        int sizeInDp = 35;
        int size = dpToPx(sizeInDp);

        // Set Layout Parameters with Margin
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(size, size);

        if (UiHelper.getInstance().isTabletActivity(getActivity())) {
            layoutParams.rightMargin = dpToPx(8);
        } else {
            layoutParams.rightMargin = dpToPx(6);
        }
        navBarBtn.setLayoutParams(layoutParams);

        // Apply theme colors and styling
        int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
        int buttonColor = ThemeColors.getColor("nav_secondary_bar_button_bg");

        GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setColor(buttonColor); // Apply button background color
        buttonDrawable.setStroke(2, borderColor); // Apply border color with 2px width
        buttonDrawable.setCornerRadius(dpToPx(4)); // Corner radius for rounded button
        navBarBtn.setBackground(buttonDrawable);

        // Assign Click Listener
        navBarBtn.setOnClickListener(new OptionalClickListener(task));
        // Every button built here gets the tag "cart". Callers may overwrite it, as the QR button
        // does.
        navBarBtn.setTag("cart");

        return navBarBtn;
    }

    @SuppressWarnings("deprecation")
    private TextView getCartNavButton(String text, Refreshable task) {
        TextView navBarBtn = new TextView(getActivity());
        navBarBtn.setText(text);
        navBarBtn.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
        navBarBtn.setPadding(dpToPx(8), 0, dpToPx(8), 0); // Adjust padding for text button
        navBarBtn.setGravity(Gravity.CENTER);

        navBarBtn.setTextAppearance(getActivity(), R.style.ButtonTxtLblEmBold);
        int spSize = 16;
        navBarBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, spSize);

        int sizeInDp = 35;
        int size = dpToPx(sizeInDp);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, size
        );

        if (UiHelper.getInstance().isTabletActivity(getActivity())) {
            layoutParams.rightMargin = dpToPx(8);
        } else {
            layoutParams.rightMargin = dpToPx(6);
        }
        navBarBtn.setLayoutParams(layoutParams);

        int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
        int buttonColor = ThemeColors.getColor("nav_secondary_bar_button_bg");

        // Set Background Drawable
        GradientDrawable buttonDrawable = new GradientDrawable();
        buttonDrawable.setColor(buttonColor);
        buttonDrawable.setStroke(2, borderColor);
        buttonDrawable.setCornerRadius(dpToPx(4));
        navBarBtn.setBackground(buttonDrawable);

        navBarBtn.setOnClickListener(new OptionalClickListener(task));
        navBarBtn.setTag("cart");
        return navBarBtn;
    }


    @Override
    public final void onDone() {
        LoadingDialogManager.getInstance().showLoader(getActivity());

        String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
        String table = tempCartTable;
        fetchCartList(table, userId);

        String userId2 = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
        String url = serverConfig.baseUrl + serverConfig.apiPath + "Cart/CartCount";
        HashMap<String, String> params = MapUtils.mapOf(
                "table", "temp_cart",
                "user_id", userId2
        );

        // mapOf builds the map from alternating key/value arguments. company_code is added
        // afterwards and goes with every request in this class.
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        ApiClient.request(getActivity(), url, params, false, TAG_CART_FRAGMENT, TAG_CART_COUNT, new CartTotalsCallback(this));
    }


    /**
     * Sends table, user_id and company_code to Cart/FetchCartList, plus the JewelPosMode value as
     * sb_jewelpos_mode when that mode is enabled. The response goes to ItemsResponseListener
     * together with the table name.
     */
    public final void fetchCartList(String table, String userId) {
        String url = serverConfig.baseUrl + serverConfig.apiPath + "Cart/FetchCartList";

        HashMap<String, String> params = MapUtils.mapOf(
                "table", table,
                "user_id", userId
        );
        if (new JewelPosMode(getContext()).isEnabled()) {
            params.put("sb_jewelpos_mode", new JewelPosMode(getContext()).getMode());
        }

        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        ApiClient.request(getActivity(), url, params, false, TAG_CART_FRAGMENT, TAG_FETCH_CARTS, new ItemsResponseListener(this, table));
    }

    /**
     * Static so that listener classes holding a fragment can call it. user_id is sent only when
     * loginData's is_logged_in is exactly "1". Objects.equals treats a missing value as not logged
     * in, so the server then receives only table and company_code.
     */
    public static void clearCart(CartFragment fragment, String clearTable, String userId) {
        // Clear the given table on the server
        String url = fragment.serverConfig.baseUrl + fragment.serverConfig.apiPath + "Cart/ClearCart";

        // Set up parameters for clearing the cart in the database
        HashMap<String, String> params = MapUtils.mapOf("table", clearTable);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        if (Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            params.put("user_id", userId);
        }

        ApiClient.request(fragment.getActivity(), url, params, true, TAG_CART_FRAGMENT, TAG_CLEAR_CART, new CartClearCallback(fragment));
    }


    /**
     * Hides the footer and makes the list INVISIBLE, which keeps its layout space, unlike GONE. It
     * then disables every nav-container child at alpha 0.6, except ImageButtons tagged
     * "qr_code_btn", so scanning stays available. Children that are not ImageButtons, such as the
     * session and tablet checkout TextViews, are disabled regardless of tag.
     */
    public static void hideCartViews(CartFragment fragment) {
        fragment.footerLayout.setVisibility(View.GONE);
        // Hide both layouts
        fragment.cartList.setVisibility(View.INVISIBLE);

        // Disable interactions in parent toolbar
        for (int i = 0; i < fragment.cartActivity.cartContainer.getChildCount(); i++) {
            View child = fragment.cartActivity.cartContainer.getChildAt(i);

            // container's ImageButtons
            if (child instanceof ImageButton) {
                // Check if the ImageButton's tag matches "qr_code_btn"
                if (!child.getTag().toString().equalsIgnoreCase("qr_code_btn")) {
                    child.setEnabled(false);
                    child.setAlpha(0.6f);
                }
            } else {
                child.setEnabled(false);
                child.setAlpha(0.6f);
            }
        }
    }


    /**
     * Scales dp by the display density, and the int cast truncates the float result. Example: 35dp
     * at density 1.5 is 52.5 and returns 52.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }


    @Override
    public void onResume() {
        super.onResume();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        networkChecker.isConnected();
        // When offline, only the error dialog appears and nothing is fetched. When online, the
        // list reloads on every resume, but only while the host is in cart mode.
        if (!networkChecker.isConnected()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    AlertDialogHelper.getInstance();
                    AlertDialogHelper.showErrorDialog(getActivity(), getString(R.string.NetworkErrorTitle), getString(R.string.NetworkErrorText));
                }
            });
        } else {
            if (cartActivity.isCartMode) {
                LoadingDialogManager.getInstance().showLoader(getActivity());

                String userId = UserSession.prefs.getUserId();
                String table = tempCartTable;
                fetchCartList(table, userId);
            }
        }
    }


    /**
     * On tablets the footer is always hidden. On phones it is hidden only when finalizeButton is
     * VISIBLE, and an INVISIBLE or GONE finalizeButton leaves the footer as it is.
     */
    public static void hideFooterIfNotNeeded(final CartFragment fragment) {
        if (UiHelper.getInstance().isTabletActivity(fragment.getActivity())) {
            fragment.footerLayout.setVisibility(View.GONE);
        } else {
            int finaliziButtonVisibility = fragment.finalizeButton.getVisibility();
            if (finaliziButtonVisibility == View.VISIBLE) {
                fragment.footerLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Only stores the adapter and does not attach it to cartList.
     */
    public static void setAdapter(final CartFragment fragment, CartViewAdapter adapter) {
        fragment.cartAdapter = adapter;
    }

    /**
     * True when enable_minimum_cart_quantity is not "Yes". Otherwise it parses
     * AppConfig.cartMinQuantity and the minimum_cart_quantity setting (after CartTotals.trim) as
     * doubles and requires the first to be at least the second. Example: 12.5 against 10 passes,
     * while 8 against 10 fails and the caller shows the minimum-weight alert. A non-numeric value
     * makes Double.parseDouble throw NumberFormatException.
     */
    public static boolean isMinimumQuantityMet(CartFragment fragment) {
        return !AppConfig.getInstance().settings.get("enable_minimum_cart_quantity").equalsIgnoreCase("Yes") ||
                Double.parseDouble(AppConfig.getInstance().cartMinQuantity) >= Double.parseDouble(CartTotals.trim(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "minimum_cart_quantity")));
    }

    /**
     * Uses Finalize/update_session_user_id when background_order_processing is "Yes" and Finalize
     * otherwise. It sends user_id, device "android_mobile", company_code and, when enabled, the
     * JewelPosMode value, and CartActionCallback handles the response with the fragment.
     */
    public static void finalizeOrder(CartFragment fragment){
        String url;
        if (AppConfig.getInstance().settings.get("background_order_processing").equalsIgnoreCase("Yes")){
            url = fragment.serverConfig.baseUrl + fragment.serverConfig.apiPath + "Finalize/update_session_user_id";
        }else{
            url = fragment.serverConfig.baseUrl + fragment.serverConfig.apiPath + "Finalize";
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("device", "android_mobile");

        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        if (new JewelPosMode(fragment.getContext()).isEnabled()) {
            params.put("sb_jewelpos_mode", new JewelPosMode(fragment.getContext()).getMode());
        }

        ApiClient.request(fragment.getActivity(), url, params, true, TAG_CART_FRAGMENT, TAG_FINALIZE, new CartActionCallback(fragment));
    }

    /**
     * Inner class, so it is created as fragment.new WishlistNameDialog(activity) and can reach the
     * fragment. The constructor builds and shows an AlertDialog from wishlist_name_layout and
     * stores it in CartFragment.dialog. The save button goes to EmailSummaryClickListener, and
     * this class's own onClick does nothing.
     */
    public final class WishlistNameDialog extends Dialog implements View.OnClickListener {

        public final EditText input;
        public final Button saveButton;
        public final CartFragment fragment = CartFragment.this;

        public WishlistNameDialog(FragmentActivity context) {
            super(context);

            // Create an AlertDialog Builder and set the custom view
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            // Inflate the custom dialog layout
            View dialogView = getLayoutInflater().inflate(R.layout.wishlist_name_layout, null);
            builder.setView(dialogView);

            // Set the title for the dialog
            setTitle(R.string.cart_wishlist);

            // Initialize dialog UI elements
            input = dialogView.findViewById(R.id.wishlistNameEditText);
            TextView title = dialogView.findViewById(R.id.titleTextView);
            saveButton = dialogView.findViewById(R.id.saveButton);

            // Apply theme colors to the UI elements
            title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            saveButton.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            saveButton.setBackgroundColor(ThemeColors.getColor("nav_bar_foreground_color"));
            title.setText(R.string.wishlist_name);
            title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

            // Save button handler
            saveButton.setOnClickListener(new EmailSummaryClickListener(WishlistNameDialog.this, context));

            // Build and show the dialog
            AlertDialog dialog = builder.create();
            CartFragment.this.dialog = dialog; // Store the dialog instance
            dialog.show();

        }
        @Override
        public void onClick(View v) {
        }
    }
}
