/*
 * This fragment shows the "temp_wishlist" shortlist and manages its empty state. onCreateView sets
 * up the list, the themed go-home button and the empty message, and adds a sort button to the host
 * activity's shortlistContainer; onDestroyView removes that button again. onResume checks
 * connectivity and, when the activity is not in cart mode, calls fetchCartList, which posts
 * FetchCartList and passes the reply to CartResponseHandler. onDone reloads the same way. Its
 * public fields are state shared with the listener and callback classes, which read and change
 * them directly.
 */
package app.cart2;

import app.callbacks2.DoneCallback;
import app.network.ApiClient;
import server.config.ApiConfig;
import network.NetworkChecker;
import app.ui.AlertDialogHelper;
import app.ui.AppConfig;
import app.ui.ClickAction;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.theme.ThemeColors;
import app.util.MapUtils;
import app.lifecycle.CompanyCodeProvider;
import cart.ui.CartViewAdapter;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.CartItem;
import com.evravan.jewelflowpro.feature_cart_v1.ProductCartShortlistV1Activity;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * It implements DoneCallback so that other code can ask it to reload the shortlist through onDone.
 */
public class ShortlistFragment extends Fragment implements DoneCallback {

    /**
     * This is set in onCreateView by a cast, so the fragment must be hosted by
     * ProductCartShortlistV1Activity.
     */
    public ProductCartShortlistV1Activity cartActivity;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    /**
     * This and wishlistIds are set only through the static setters below, which take a raw
     * ArrayList.
     */
    public ArrayList<String> cartIds;
    public ArrayList<String> wishlistIds;
    /**
     * ClearCart and FetchCartList both send this table name.
     */
    public final String tableName = "temp_wishlist";

    /**
     * The list is final, so callbacks must change it in place. Replacing it would stop it being
     * the one shared list.
     */
    public final ArrayList<CartItem> cartItems = new ArrayList<>();

    /**
     * This holds the last ack from a ClearCart reply and is empty until the first reply arrives.
     */
    public String ackStatus = "";
    public String statusMessage = "";
    public CartViewAdapter adapter;
    /**
     * This is created in onCreateView, so fetchCartList needs the view to exist first.
     */
    public ApiConfig apiConfig;
    public ImageView emptyCartIconImageView;
    public Button goToHome;
    /**
     * The reference is kept so that onDestroyView removes exactly the button this fragment added
     * to the activity.
     */
    private ImageButton sortButton;

    // Reloads the shortlist when notified
    @Override
    public void onDone() {
        // This reloads with the same table and session user that onResume uses.
        String user_id = UserSession.prefs.getUserId();
        fetchCartList(tableName, user_id);
    }

    public ShortlistFragment() {}

    public static void setAdapter(ShortlistFragment fragment, CartViewAdapter adapter) {
        fragment.adapter = adapter;
    }

    public static void setCartIds(ShortlistFragment fragment, ArrayList cartIds) {
        fragment.cartIds = cartIds;
    }

    public static void setWishlistIds(ShortlistFragment fragment, ArrayList wishlistIds) {
        fragment.wishlistIds = wishlistIds;
    }

    public void fetchCartList(String tableName, String userId) {

        // Get an instance of AppConfig and retrieve the value for "enable_shortlist".
        AppConfig appConfig = AppConfig.getInstance();
        String enableShortlistValue = appConfig.settings.get("enable_shortlist");
        // Only "no", in any case, turns the fetch off. For example, "No" skips the request, while
        // "Yes" sends it.
        if (!enableShortlistValue.equalsIgnoreCase("no")) {

            // Build the URL using ApiConfig and endpoint details.
            StringBuilder sb = new StringBuilder();
            sb.append(apiConfig.baseUrl);
            sb.append(apiConfig.apiPath);
            sb.append("Cart/FetchCartList");
            String API_ENDPOINT = sb.toString();

            // Create a HashMap to hold the parameters for the API request.
            HashMap<String, String> params = MapUtils.mapOf(
                    "table", tableName,
                    "user_id", userId
            );
            // The company code is added after the map is built, just as ClearCartConfirmListener
            // does.
            params.put("company_code", CompanyCodeProvider.getCompanyCode());

            // Send the API request.
            ApiClient.request(
                    getActivity(),
                    API_ENDPOINT,
                    params,
                    200000,
                    1,
                    false,
                    "ShortListFrag",
                    "FetchCartList",
                    new CartResponseHandler(this, tableName) // Handles the response for this fragment and table.
            );
        }
    }


    /**
     * Builds the empty-state view and appends a sort button to the activity container;
     * onDestroyView removes that button again.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // The recycler view and the empty-state widgets are both found in the empty_cart layout.
        View view = inflater.inflate(R.layout.empty_cart, container, false);
        setHasOptionsMenu(true);
        // The cast fails for any other host activity. The cast result is used later for
        // shortlistContainer and isCartMode.
        cartActivity = (ProductCartShortlistV1Activity) getActivity();

        recyclerView = (RecyclerView) view.findViewById(R.id.cart_frag);

        // UiHelper.cachedInstance is created lazily before the UiHelper calls, and the check is repeated
        // before later uses.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }

        // Horizontal list on tablets, vertical list otherwise
        if (UiHelper.isTabletActivity(getActivity())) {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        } else {
            layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        }

        // Apply the selected LayoutManager to the RecyclerView
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        // The config is created here so that fetchCartList, and the clear request that reads
        // fragment.apiConfig, have an endpoint base.
        apiConfig = new ApiConfig(getActivity());

        goToHome = (Button) view.findViewById(R.id.goToHome);

        int bgColor = ThemeColors.getColor("nav_bar_bg_color");
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(bgColor);
        gradientDrawable.setCornerRadius(8.0f);
        // The background is a rounded drawable in the theme's nav bar color, with an 8-pixel
        // corner radius.
        goToHome.setBackground(gradientDrawable);

        goToHome.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

        goToHome.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK together with CLEAR_TASK starts MainActivity in a fresh task, so Back
                // does not return to this screen.
                MainActivity.startMainActivityWithFlags(getActivity(), Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_NO_ANIMATION | Intent.FLAG_ACTIVITY_CLEAR_TASK, Boolean.TRUE);
            }
        });

        TextView emptyMessageTextView = (TextView) view.findViewById(R.id.emptyMessage);
        AppConfig appConfig = AppConfig.getInstance();
        String shortListLabel = appConfig.settings.get("shortlist_label");
        emptyMessageTextView.setText("No products in " + shortListLabel);
        emptyCartIconImageView = (ImageView) view.findViewById(R.id.emptyCartIcon);
        emptyCartIconImageView.setImageResource(R.drawable.empty_cart_icon);
        // The empty icon is always made visible here, and nothing in this method hides it.
        emptyCartIconImageView.setVisibility(View.VISIBLE);

        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        int foreground_sidemenu_iconColor = ThemeColors.getColor("nav_secondary_bar_button_fg");
        int background_sidemenu_iconColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
        int border_sidemenu_iconColor = ThemeColors.getColor("nav_secondary_bar_button_border");

        // Create a custom sort button
        ImageButton sortIconButton = new ImageButton(getActivity());
        sortIconButton.setImageResource(R.drawable.sort_icon);
        sortIconButton.setScaleType(ImageView.ScaleType.FIT_CENTER);
        sortIconButton.setColorFilter(foreground_sidemenu_iconColor, PorterDuff.Mode.SRC_IN);
        // The padding is 6dp on every side, converted to pixels for the current screen.
        sortIconButton.setPadding(UiHelper.dpToPx(getActivity(), 6), UiHelper.dpToPx(getActivity(), 6), UiHelper.dpToPx(getActivity(), 6), UiHelper.dpToPx(getActivity(), 6));

        // Set layout parameters for the button
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(UiHelper.dpToPx(getActivity(), 35), UiHelper.dpToPx(getActivity(), 35));

        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        // The right margin is 8dp on tablets and 6dp otherwise, so the gap between buttons depends
        // on the device type.
        if (UiHelper.isTablet(getActivity())) {
            layoutParams2.rightMargin = UiHelper.dpToPx(getActivity(), 8);
        } else {
            layoutParams2.rightMargin = UiHelper.dpToPx(getActivity(), 6);
        }
        sortIconButton.setLayoutParams(layoutParams2);
        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = new DrawableUtils();
        }

        GradientDrawable backgroundDrawable = new GradientDrawable();
        backgroundDrawable.setColor(background_sidemenu_iconColor);
        // The stroke width of 2 is in raw pixels and is not scaled, unlike the dp-based sizes.
        backgroundDrawable.setStroke(2, border_sidemenu_iconColor);
        Resources res = getActivity().getResources();
        DisplayMetrics displayMetrics = res.getDisplayMetrics();
        int cornerRadiusDp = 4;
        // The 4dp radius is converted to pixels and truncated. At a density of 2.0 it becomes 8
        // px, and at 1.5 it becomes 6 px.
        int cornerRadiusPx = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                cornerRadiusDp,
                displayMetrics);
        backgroundDrawable.setCornerRadius(cornerRadiusPx);
        sortIconButton.setBackground(backgroundDrawable);
        sortIconButton.setOnClickListener(new ClickAction());


        sortIconButton.setTag("sort");
        // A view keeps only one click listener, so this one is the listener that runs when the
        // button is tapped. It opens the sort popup.
        sortIconButton.setOnClickListener(new SortButtonListener(this));

        // The button goes into the activity's container, not this fragment's view. Each
        // onCreateView adds a new one, so onDestroyView must remove it or buttons pile up when the
        // view is recreated.
        cartActivity.shortlistContainer.addView(sortIconButton);
        sortButton = sortIconButton;


        return view;
    }

    public static void disableNavBar(ShortlistFragment fragment) {
        // INVISIBLE hides the list but keeps its space in the layout.
        fragment.recyclerView.setVisibility(View.INVISIBLE);
        // Disable and dim the cart ui
        int count = fragment.cartActivity.shortlistContainer.getChildCount();
        // Every child of the container is disabled and set to 0.6 alpha. Nothing in this class
        // turns them back on.
        for (int i = 0; i < count; i++) {
            View child = fragment.cartActivity.shortlistContainer.getChildAt(i);
            child.setEnabled(false); // Disable user interaction
            child.setAlpha(0.6f); // Dim the views
        }
    }

    @Override
    public void onDestroyView() {
        // After the first removal sortButton is null, so a second call does nothing.
        if (sortButton != null && cartActivity != null) {
            cartActivity.shortlistContainer.removeView(sortButton);
            sortButton = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();

        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        networkChecker.isConnected();
        boolean isConnected = networkChecker.isConnected(); // Check if connected

        if (!isConnected) {
            // Inform the user and don't make backend calls
            getActivity().runOnUiThread(() -> {
                AlertDialogHelper.getInstance();
                AlertDialogHelper.showErrorDialog(getActivity(), "Internet Connection", "You dont have internet connection");
            });

        } else {
            // In cart mode this screen does not load the shortlist on resume.
            if (cartActivity.isCartMode==false) {
                String user_id = UserSession.prefs.getUserId();


                fetchCartList(tableName, user_id);
            }

        }

    }
}
