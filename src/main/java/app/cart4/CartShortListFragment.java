/*
 * Shows one grouped list, the cart (temp_cart) or the wishlist (temp_wishlist), chosen by the MODE
 * argument. onViewCreated adds action buttons to a container owned by the hosting
 * ProductCartShortlistV3Activity, themes the views and starts the first fetchCartList.
 * CartListCallback then fills groupList and cartItems and drives the static helpers
 * updateGroupTabs, updateTotals, showCartContent and showEmptyCart. selectedGroup picks the group
 * code sent on each refresh, and adapter is nulled whenever the list must be rebuilt. The other
 * static helpers post server actions (clear, transfer, finalize, inventory update), and their
 * response listeners take over from there.
 */
package app.cart4;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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

import app.async.FormValueWriter;
import app.callbacks2.DoneCallback;
import app.callbacks2.Refreshable;
import app.cart.CartTotalDialog;
import cart.CartSummaryAdapter;
import com.evravan.jewelflowpro.common.models.CartItem;
import app.util.MapUtils;
import app.format.NumberFormatter;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.totals.CartTotals;
import app.picker.OptionPicker;
import app.pos.JewelPosMode;
import server.config.ApiConfig;
import network.NetworkChecker;
import app.style.SwitchCallback;
import app.text.StringUtils;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AlertDialogHelper;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;
import app.ui.binding.CartShortlistBinding;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.StoneInfo;
import com.evravan.jewelflowpro.feature_cart_qr.QrCodeScanner;
import com.evravan.jewelflowpro.feature_cart_v3.ProductCartShortlistV3Activity;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_session.CartSessionListActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * onDone is the common refresh entry, called by RefreshListener, group tab taps and any
 * DoneCallback holder.
 */
public class CartShortListFragment extends Fragment implements DoneCallback {
    public CartShortlistBinding binding;

    /**
     * Index into groupList of the tapped group tab; -1 means none was tapped and the
     * cart_group_based_on setting is sent instead.
     */
    public int selectedGroup = -1;
    /**
     * Refilled in place by CartListCallback on every response; the confirm button and updateTotals
     * read it.
     */
    public final ArrayList<CartItem> cartItems = new ArrayList<>();
    public final ArrayList<StoneInfo> groupList = new ArrayList<>();

    /**
     * Tab strip built in onViewCreated; its positions follow groupList order because
     * updateGroupTabs adds names in that order.
     */
    public OptionPicker groupSelector;

    /**
     * Either temp_cart or temp_wishlist, set once in onViewCreated; it is the table parameter of
     * every fetch and the switch for cart-only UI.
     */
    public String tableName;
    public ApiConfig apiConfig;
    public ProductCartShortlistV3Activity activity;
    /**
     * A null value tells CartListCallback to build a fresh adapter on the next response.
     */
    public CartSummaryAdapter adapter;

    /**
     * The fragment must be created here: onViewCreated reads MODE and would throw on missing
     * arguments. "CART" in any case selects the cart; any other value selects the wishlist.
     */
    public static CartShortListFragment newInstance(String type) {
        CartShortListFragment fragment = new CartShortListFragment();
        Bundle args = new Bundle();
        args.putString("MODE", type);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Unlike swipe refresh, this keeps the adapter. CartListCallback reuses it unless the opened
     * labour type disappeared from the new data.
     */
    @Override
    public final void onDone() {
        // Refresh the product list
        String type = AppConfig.getInstance().settings.get("cart_group_based_on");
        // Example: with three groups and selectedGroup 1, the second group's code is sent; with
        // selectedGroup -1 or a stale index past the list end, the setting value is used.
        if (selectedGroup >= 0 && groupList != null && groupList.size() > selectedGroup) {
            type = groupList.get(selectedGroup).code;
        }
        showProgress(getActivity());
        fetchCartList( tableName,type, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
    }

    /**
     * Any earlier dialog is dismissed first, so progressDialog refers to the one on screen. The
     * dialog cannot be cancelled, so only dismissProgress closes it.
     */
    public final void showProgress(FragmentActivity context) {
        if (context == null) return;
        dismissProgress(context);
        LayoutInflater inflater = context.getLayoutInflater();

        View dialogView = inflater.inflate(2131558918, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(false);
        builder.setView(dialogView);
        progressDialog = builder.create();
        progressDialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        progressDialog.show();
    }

    /**
     * Skips dismissal once the activity is finishing or destroyed, and logs any exception instead
     * of propagating it, because responses can arrive after the screen is gone.
     */
    public final void dismissProgress(FragmentActivity context) {
        try {
            if (context != null && !context.isFinishing() && !context.isDestroyed()) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public AlertDialog progressDialog;
    public LinearLayout actionBar;


    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        binding = CartShortlistBinding.inflate(inflater, container, false);
        // Registers the fragment for options-menu callbacks.
        setHasOptionsMenu(true);
        return binding.getRoot();
    }

    @Override
    public final void onResume() {
        super.onResume();
        NetworkChecker networkChecker = new NetworkChecker(getActivity());
        networkChecker.isConnected();
        // Only warns with an error dialog when offline; the fetch in onViewCreated still runs.
        if (!networkChecker.isConnected()) {
             getActivity().runOnUiThread(() -> AlertDialogHelper.getInstance().showErrorDialog(getActivity(), getString(2131952347), getString(2131952346)));
        }
    }
    /**
     * Labour type whose items are open in the item pane; set by CartGroupSelectListener and by the
     * tablet auto-open in CartListCallback.
     */
    public String selectedLabourType;
    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        apiConfig = new ApiConfig(getActivity());
        activity = ((ProductCartShortlistV3Activity)getActivity());
        if(getArguments().getString("MODE").equalsIgnoreCase("CART")){
            tableName = "temp_cart";
            actionBar = activity.cartContainer ;
        }else{
            tableName = "temp_wishlist";
            actionBar = activity.shortlistContainer;
        }
        // Session and QR buttons are added only for the cart, always to the activity's cart
        // container.
        if(tableName.equalsIgnoreCase("temp_cart")){
            if(AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")){
                TextView tvBtn =  new TextView(getActivity()) ;
                ViewGroup containerLay = activity.cartContainer ;
                Refreshable refreshable = () -> startActivity(new Intent(getActivity(), CartSessionListActivity.class));
                tvBtn.setText("SS");
                tvBtn.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
                // dpToPx converts the horizontal padding to pixels, e.g. 8 dp at density 2.0 gives
                // 16 px.
                tvBtn.setPadding( dpToPx(8),0, dpToPx(8),0);
                tvBtn.setGravity(Gravity.CENTER);
                tvBtn.setTextAppearance(getActivity(),2132018461);
                tvBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
                int buttonHeight66 =  dpToPx( 35);

                LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, buttonHeight66);

                if(UiHelper.getInstance() == null) UiHelper.cachedInstance = new UiHelper();
                if (UiHelper.isTabletActivity( getActivity())) {
                    layoutParams.rightMargin = dpToPx( 8); // 8dp margin
                } else {
                    layoutParams.rightMargin = dpToPx( 6); // 6dp margin
                }
                tvBtn.setLayoutParams(layoutParams);
                int navBtnBorderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
                int navBtnBg = ThemeColors.getColor("nav_secondary_bar_button_bg");
                GradientDrawable drawable = new GradientDrawable();
                drawable.setColor(navBtnBg);
                drawable.setStroke(2, navBtnBorderColor);
                if(UiHelper.getInstance() == null) UiHelper.cachedInstance = new UiHelper();
                drawable.setCornerRadius(UiHelper.getInstance().dpToPx(getActivity(), 4));
                tvBtn.setBackground(drawable);
                tvBtn.setOnClickListener(new DeferredClickListener(refreshable));
                // The "cart" tag keeps this view's tag non-null, but showEmptyCart disables it
                // anyway because it is a TextView, not an ImageButton.
                tvBtn.setTag("cart");
                containerLay.addView(tvBtn);
            }
            if(AppConfig.getInstance().settings.get("show_qr_scanner_in_cart").equalsIgnoreCase("Yes")){
                Refreshable qrRefreshable;
                // In session mode with sessionType "0" the user goes to the session list; in every
                // other case the scanner opens.
                qrRefreshable = () -> {
                    if(AppConfig.getInstance().settings.get("cart_operation_based_on_session").equalsIgnoreCase("Yes")) {
                        if(AppConfig.getInstance().sessionType.equals("0")){
                            Intent intent = new Intent(getContext(), CartSessionListActivity.class);
                            getContext().startActivity(intent);
                        } else{
                            startActivity(  new Intent(getActivity(), QrCodeScanner.class));
                        }
                    }else{
                        startActivity(  new Intent(getActivity(), QrCodeScanner.class));
                    }
                } ;
                View btn =  createNavButton(2131231505,qrRefreshable);
                // showEmptyCart recognises this tag and keeps the scanner usable when the list is
                // empty.
                btn.setTag("qr_code_btn");
                activity.cartContainer.addView(btn);
            }


        }

        // The clear-all button replaces the overflow menu when enable_shortlist is "no" or when
        // both enable_shortlist and show_named_wishlist_app are "Yes"; any other combination gets
        // the more menu.
        if(AppConfig.getInstance().settings.get("enable_shortlist").equalsIgnoreCase("no") || (StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true)  &&
                StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true))){

            Refreshable refreshable;
            refreshable = () -> {
                String strMessage = tableName.equalsIgnoreCase("temp_cart") ? "Are you sure want to delete all items from  "+ getString( 2131951822) : "Are you sure want to delete all items from "+ getString( 2131952890) ;
                // Show confirmation dialog before clearing the list
                AlertBuilder builder = AlertBuilder.create(getActivity())
                        .setMessage(getString(2131951622), true)
                        .setSubtitle(strMessage, true)
                        .setPositiveButton(getString(2131951677))
                        .setNegativeButton(getString(2131951647), true)
                        .showCloseButton(false);

                // Apply color theme to buttons
                builder.setColors(
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color")
                );

                // Show the dialog with button callbacks
                builder.setPositiveButtonListener(new AlertBuilder.ButtonListener() {
                    @Override
                    public void onPositive() {
                        // Runs only after the user confirms; clearCart posts the current table so
                        // the cart or the wishlist is emptied.
                        clearCart(CartShortListFragment.this, tableName, UserSession.prefs.getUserId());
                    }

                    @Override
                    public void onNegative() {
                        // Do nothing or optionally handle the cancel action
                    }
                }).setIconType(4).show();

            } ;
            View btn =  createNavButton(2131231444,refreshable);
            actionBar.addView(btn);

        }else{

            View btn =  createNavButton(2131231429,null);
            // Replaces the listener that createNavButton set for the null Refreshable, so a tap
            // opens the popup menu instead.
            btn.setOnClickListener(new MoreMenuClickListener(this));
            actionBar.addView(btn);

        }


        // Swipe refresh drops the adapter so the list and, on tablets, the first group's pane are
        // rebuilt from the new data.
        binding.swipeRefresh.setOnRefreshListener(() -> {
            // Refresh the product list

            String type = AppConfig.getInstance().settings.get("cart_group_based_on");
            if (selectedGroup >= 0 && groupList != null && groupList.size() > selectedGroup) {
                type = groupList.get(selectedGroup).code;
            }
            showProgress(getActivity());
            adapter = null ;
            fetchCartList( tableName,type, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));

            // The spinner stops at once because the progress dialog now shows loading.
            binding.swipeRefresh.setRefreshing(false);
        });


        binding.groupContainer.setBackgroundColor(ThemeColors.getColor("cart_group_by_bg_color"));
        binding.groupByLabel.setTextColor(ThemeColors.getColor("cart_group_by_label_color"));
        groupSelector = OptionPicker.create(getActivity());
        groupSelector.setItemHeight(50);

        groupSelector.itemSpacing = 12;

        groupSelector.textMatchMode = true;
        groupSelector.flexboxEnabled = false;
        groupSelector.useListLayout();
        groupSelector.useDefaultDecoration();
        // The tab strip starts empty; updateGroupTabs fills it when the first response arrives.
        groupSelector.setItems(new ArrayList<String>());
        groupSelector.setColors(
                        ThemeColors.getColor("button_unselected_bg_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("button_unselected_fg_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("button_unselected_border_color"),
                        ThemeColors.getColor("btn_primary_color")
                );
        // A tapped tab becomes the group sent on refresh; nulling the adapter makes the reloaded
        // list start fresh for that group.
        groupSelector.setItemClickListener((position, text) -> {
                    selectedGroup = position;
                    adapter = null ;
                    onDone();
                });
        binding.groupContainer.addView(groupSelector.buildRecyclerView());

        if(UiHelper.getInstance() == null) UiHelper.cachedInstance = new UiHelper();
        // Tablets always show the item pane next to the list; on phones it stays hidden until
        // CartGroupSelectListener shows it over the list.
        if (UiHelper.getInstance().isTabletActivity(activity)) {
            binding.fragmentContainer.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));
            binding.fragmentContainer.setVisibility(View.VISIBLE);
        } else {
            binding.fragmentContainer.setVisibility(View.GONE); // We hide in phone
        }
        binding.bodyContainer.setBackgroundColor(ThemeColors.getColor("cart_bg_color"));
        binding.totalBar.setBackgroundColor(ThemeColors.getColor("cart_total_bg_color"));

        binding.labelGross.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelNet.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelFine.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelDiamond.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelQuantity.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelMaterial.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelTotal.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelCount.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelExtra.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelWastage.setTextColor(ThemeColors.getColor("cart_total_label_color"));
        binding.labelPieces.setTextColor(ThemeColors.getColor("cart_total_label_color"));

        binding.recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), RecyclerView.VERTICAL, false);
        binding.recyclerView.setLayoutManager(linearLayoutManager);

        // Tapping the totals strip opens the detailed totals dialog.
        binding.totalsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CartTotalDialog(getActivity());
            }
        });


        binding.valueGross.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.valueNet.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.valueMaterial.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.valueCount.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.valueFine.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.valueDiamond.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.valueQuantity.setTextColor(ThemeColors.getColor("cart_total_value_color"));
        binding.valueTotal.setTextColor(ThemeColors.getColor("cart_total_value_color"));

        // Opens an input dialog; ValidateInputClickListener receives the fragment and the edit
        // text to act on the entered value.
        binding.valueTotal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder alertNote = new AlertDialog.Builder(getActivity());
                LayoutInflater inflaternote = getLayoutInflater();
                View dialogView = inflaternote.inflate(2131558573, null);
                alertNote.setView(dialogView);
                AlertDialog dialog = alertNote.create();
                dialog.show();
                TextView tvTitle = dialogView.findViewById(R.id.title);
                tvTitle.setText(getString(2131951760));
                tvTitle.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                tvTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));

                MaterialEditText editText = (MaterialEditText) FormValueWriter.setTextColorAndFindView("highlight_color",dialogView.findViewById(R.id.lbpono),dialogView,R.id.popno);
                editText.setPrimaryColor(ThemeColors.getColor("highlight_color"));
                Button button = dialogView.findViewById(R.id.popsave);
                button.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                button.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                button.setOnClickListener(new ValidateInputClickListener(CartShortListFragment.this,editText));

                TextView textViewNote = (TextView) FormValueWriter.setTextColorAndFindView("highlight_color",dialogView.findViewById(R.id.lblNote),dialogView,R.id.txtNote);
                textViewNote.setText(getString(2131951906));
                Button btnClose = dialogView.findViewById(R.id.btn_popclose);
                btnClose.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                btnClose.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                btnClose.setOnClickListener(new DialogDismissClickListener(dialog));
            }
        });


        binding.confirmButton .setBackgroundResource(2131231690);
        binding.confirmButton .getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        binding.confirmButton .setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        binding.confirmButton .setTextSize(16);
        binding.confirmButton .setTextAppearance(getActivity(), 2132018461);


        binding.confirmButton.setText( AppConfig.getInstance().settings.get("confirm_order_button_text"));
        binding.confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty list only shows a toast. Otherwise the wishlist moves everything to the
                // cart, and the cart goes through the minimum-weight check and then one of three
                // checkout paths.
                if(cartItems != null && !cartItems.isEmpty() && cartItems.size()!= 0){

                    if ( tableName.equalsIgnoreCase("temp_wishlist")) {
                        transferAllProducts(CartShortListFragment.this, "temp_wishlist", "temp_cart"  );
                    } else {
                        // Example: minimum_cart_quantity 10 compared on gross_wt with items of
                        // gross 4 and 5 sums to 9, fails the check, shows the alert and stops. Any
                        // other compare setting sums net weight instead.
                        if (AppConfig.getInstance().settings.get("enable_minimum_cart_quantity").equalsIgnoreCase("Yes")){
                            double totalWeight = 0 ;
                            for (CartItem cart : cartItems) {
                                if(AppConfig.getInstance().settings.get("compare_minimum_cart_quantity_based_on").equalsIgnoreCase("gross_wt")){
                                    double gross = Double.parseDouble(CartTotals.trim(cart.grossWt));
                                    totalWeight+=gross;
                                }else{
                                    double net = Double.parseDouble(CartTotals.trim(cart.netWt));
                                    totalWeight+=net;
                                }
                            }
                            if(!(totalWeight >= Double.parseDouble(CartTotals.trim(UserSession.UserPrefs.resolveSetting(UserSession.prefs, "minimum_cart_quantity"))))){
                                String strMessage  = "Order cannot be processed as the minimum order weight is less than " + UserSession.UserPrefs.resolveSetting(UserSession.prefs, "minimum_cart_quantity") + " grams." ;
                                AlertBuilder builder = AlertBuilder.create(requireActivity())
                                        .setMessage(getString(2131951622), false)
                                        .setSubtitle(strMessage, true)
                                        .setPositiveButton(getString(2131952581))
                                        .setNegativeButton(getString(2131951647), false)
                                        .showCloseButton(false);

                                // Apply color theme to buttons
                                builder.setColors(
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color"),
                                        ThemeColors.getColor("btn_primary_color"),
                                        ThemeColors.getColor("btn_primary_foreground_color")
                                );

                                builder.setIconType(4).show();
                                return;
                            }

                        }

                        // The checkout path is chosen in priority order: an availability check
                        // first, then the finalize form, then direct finalization.
                        if (AppConfig.getInstance().settings.get("show_review_order_screen").equalsIgnoreCase("Yes")) {
                            String strURL = apiConfig.baseUrl  + apiConfig.basePath + "Finalize/check_only_availability";
                            HashMap<String, String> params = new HashMap<>();
                            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                            params.put("company_code", CompanyCodeProvider.getCompanyCode());
                            Context mCtx = getActivity();
                            JewelPosMode jewelPosMode = new JewelPosMode(mCtx);
                            // The jewelpos mode parameter is added only when that mode is enabled.
                            if (jewelPosMode.isEnabled()) {
                                mCtx = getActivity();
                                jewelPosMode = new JewelPosMode(mCtx);
                                params.put("sb_jewelpos_mode", jewelPosMode.getMode());
                            }

                            // CheckoutResponseListener receives the availability result and
                            // continues from there.
                            ApiClient.request(getActivity(), strURL, params, true, "Cart", "Finalize/check_availability", new CheckoutResponseListener(CartShortListFragment.this));


                        } else if (AppConfig.getInstance().settings.get("show_finalise_fields").equalsIgnoreCase("Yes")) {
                            // Passes the piece count that updateTotals last wrote into the count
                            // field.
                            FinalizeOrderActivity.launchWithTotalPcs(getActivity(), binding.valueCount.getText().toString());

                        } else {
                            finalizeOrder(CartShortListFragment.this);
                        }

                    }
                }else{
                    ThemeColors.showToast(getActivity(), Toast.LENGTH_LONG,   getString(2131952565));
                }
            }
        });

        binding.shortlistLabel.setTextColor(ThemeColors.getColor("cart_cell_fg_color"));
        // The label and icon follow the table; for the wishlist the label text comes from the
        // shortlist_label setting.
        if(tableName.equalsIgnoreCase("temp_cart")) {
            binding.shortlistLabel.setText(getString(2131952567));
            binding.shortlistIcon.setImageResource(2131231428);
        } else {
            binding.shortlistIcon.setImageResource(2131231547);
            SwitchCallback.showText(new StringBuilder().append(getString(2131952563)), AppConfig.getInstance().settings.get("shortlist_label"), binding.shortlistLabel);
        }
        binding.shortlistIcon.setVisibility(View.VISIBLE);


        // First load: selectedGroup is still -1, so the configured default group is requested.
        String type = AppConfig.getInstance().settings.get("cart_group_based_on");

        showProgress(getActivity());
        fetchCartList( tableName,type, UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
    }

    /**
     * Converts density-independent pixels to pixels using the fragment's display metrics,
     * truncating the fraction: 35 at density 1.5 gives 52.
     */
    public final int dpToPx(int px) {
        Resources r = getResources();
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, px, r.getDisplayMetrics());
    }

    /**
     * The constructor builds and shows a separate AlertDialog from a layout and themes its title
     * and OK button. SendSummaryClickListener receives this object, the context and that
     * AlertDialog to handle the OK tap.
     */
    public final class NoteDialog extends Dialog implements View.OnClickListener {

        public final EditText etNote;
        public final Button btnOk;
        public final CartShortListFragment fragment = CartShortListFragment.this;

        public NoteDialog(FragmentActivity context) {
            super(context);
            AlertDialog.Builder alertNote = new AlertDialog.Builder(context);
            LayoutInflater inflaternote = getLayoutInflater();
            final View dialogView = inflaternote.inflate(2131558575, null);
            alertNote.setView(dialogView);
            AlertDialog dialog = alertNote.create();
            dialog.show();


            setTitle(getString(2131952936));
            etNote = dialogView.findViewById(R.id.txtnote);
            TextView tvTitle = dialogView.findViewById(2131363007);
            btnOk = dialogView.findViewById(R.id.okbutton);
            tvTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            btnOk.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            btnOk.setBackgroundColor(ThemeColors.getColor("nav_bar_foreground_color"));
            tvTitle.setText(getString(2131951982));
            tvTitle.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));

            btnOk.setOnClickListener(new SendSummaryClickListener(this,context,dialog));
        }

        @Override
        public final void onClick(View v) {
        }
    }



    /**
     * The names are crossed: the first argument is sent as table and the second as type.
     * CartListCallback keeps the second so it can pass the same group to item panes.
     */
    public final void fetchCartList(String type ,String config, String userId) {
        String strURL = new StringBuilder().append(apiConfig.baseUrl).append(apiConfig.basePath)
                .append("Cart/FetchCartListGroupedData").toString();
        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("table", type);
        params.put("user_id", userId);
        params.put("type", config);


        ApiClient.request(
                getActivity(),
                strURL,
                params,
                200000,
                1,
                true,
                "CartShortListV3Fragment",
                "Cart/FetchCartListGroupedData",
                new CartListCallback(this, config)
        );

    }

    /**
     * A null refreshable is allowed when the caller sets its own click listener afterwards. Each
     * button gets the "cart" tag, so showEmptyCart disables it unless the caller retags it, as the
     * QR button does.
     */
    public final ImageButton createNavButton(int drawableResId, Refreshable refreshable) {
        ImageButton btn = new ImageButton( getActivity());
        btn.setImageResource(drawableResId);
        btn.setScaleType(ImageView.ScaleType.FIT_CENTER);

        // Tint the icon using theme
        btn.setColorFilter(ThemeColors.getColor("nav_secondary_bar_button_fg"), PorterDuff.Mode.SRC_IN);

        btn.setPadding(  UiHelper.getInstance().dpToPx( getActivity(), 6),  UiHelper.getInstance().dpToPx( getActivity(), 6),  UiHelper.getInstance().dpToPx( getActivity(), 6),  UiHelper.getInstance().dpToPx( getActivity(), 6));
        int buttonHeight =   UiHelper.getInstance().dpToPx( getActivity(), 35);
        int buttonWidth =   UiHelper.getInstance().dpToPx( getActivity(), 35);

        LinearLayout.LayoutParams layoutParams =  new LinearLayout.LayoutParams(buttonWidth, buttonHeight);

        if (UiHelper.getInstance().isTabletActivity( getActivity())) {
            layoutParams.rightMargin =  UiHelper.getInstance().dpToPx( getActivity(), 8); // 8dp margin
        } else {
            layoutParams.rightMargin =  UiHelper.getInstance().dpToPx( getActivity(), 6); // 6dp margin
        }

        btn.setLayoutParams(layoutParams);

        int navBtnBg = ThemeColors.getColor("nav_secondary_bar_button_bg");
        btn.setBackgroundColor(navBtnBg);

        btn.setOnClickListener(new CallbackClickListener(refreshable));
        btn.setTag("cart");
        return btn;
    }


    /**
     * Posts the table, company code and user id; CartClearResponseListener handles the result.
     */
    public static void clearCart(CartShortListFragment fragment, String table, String userId) {
        String strURL = new StringBuilder().append(fragment.apiConfig.baseUrl).append(fragment.apiConfig.basePath).append("Cart/ClearCart").toString();
        HashMap<String, String> params = MapUtils.mapOf("table", table);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("user_id", userId);

        ApiClient.request(fragment.getActivity(), strURL, params, true, "Style1CartShortListFragment", "ClearCart", new CartClearResponseListener(fragment));
    }

    /**
     * Hides totals, list and item pane and shows the loading view in their place.
     */
    public static void showEmptyCart(CartShortListFragment fragment) {
        CartShortlistBinding binding = fragment.binding;
        LinearLayout actionBar = fragment.actionBar;

        binding.totalBar.setVisibility(View.GONE);
        binding.recyclerView.setVisibility(View.INVISIBLE);
        binding.fragmentContainer.setVisibility(View.GONE);
        binding.loadingView.setVisibility(View.VISIBLE);

        // Every action-bar child is disabled and dimmed except ImageButtons tagged qr_code_btn or
        // rateCalculator. Tags are read only for ImageButtons, so other views are disabled without
        // a tag check.
        for (int i = 0; i < actionBar.getChildCount(); i++) {
            View view = actionBar.getChildAt(i);
            if (!(view instanceof ImageButton && 
                  (view.getTag().toString().equalsIgnoreCase("qr_code_btn") || 
                   view.getTag().toString().equalsIgnoreCase("rateCalculator")))) {
                view.setEnabled(false);
                view.setAlpha(0.6f);
            }
        }
    }

    /**
     * Reverses showEmptyCart and relabels the confirm button per table; the wishlist label asks to
     * move everything to the cart.
     */
    public static void showCartContent(CartShortListFragment fragment) {
        CartShortlistBinding binding = fragment.binding;
        LinearLayout actionBar = fragment.actionBar;
        
        binding.totalBar.setVisibility(View.VISIBLE);

        if(fragment.tableName.equalsIgnoreCase("temp_cart")) {
            binding.confirmButton.setText(AppConfig.getInstance().settings.get("confirm_order_button_text"));
        } else {
            LinearLayout buttonContainer = binding.buttonContainer;

            if(UiHelper.getInstance() == null) 
                UiHelper.cachedInstance = new UiHelper();
            
            int top8 = UiHelper.getInstance().dpToPx(fragment.getActivity(), 8);
            
            if(UiHelper.getInstance() == null) 
                UiHelper.cachedInstance = new UiHelper();
            
            int bottom8 = UiHelper.getInstance().dpToPx(fragment.getActivity(), 8);

            buttonContainer.setPadding(0, top8, 0, bottom8); // LEFT, TOP, RIGHT, BOTTOM
            binding.confirmButton.setText("MOVE ALL TO CART");
        }

        binding.recyclerView.setVisibility(View.VISIBLE);
        
        if(UiHelper.getInstance() == null) 
            UiHelper.cachedInstance = new UiHelper();
        
        // On phones the item pane is hidden again after each successful load, returning the user
        // to the group list.
        if(UiHelper.getInstance().isTabletActivity(fragment.activity))
            binding.fragmentContainer.setVisibility(View.VISIBLE);
        else
            binding.fragmentContainer.setVisibility(View.GONE);
            
        binding.loadingView.setVisibility(View.GONE);
        
        // Re-enables every action-bar child, including those that showEmptyCart skipped.
        for (int i = 0; i < actionBar.getChildCount(); i++) {
            View view = actionBar.getChildAt(i);
            view.setEnabled(true);
            view.setAlpha(1f);
        }
    }

    /**
     * Submits the cart as an order; ConfirmResponseListener handles the result.
     */
    public static void finalizeOrder(CartShortListFragment fragment) {
        String strURL = new StringBuilder().append(fragment.apiConfig.baseUrl).append(fragment.apiConfig.basePath).append("Finalize").toString();
        
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("device", "android_mobile");
        params.put("client_type", UserSession.UserPrefs.getClientType());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        
        Context mCtx = fragment.getActivity();
        JewelPosMode jewelPosMode = new JewelPosMode(mCtx);
        
        if (jewelPosMode.isEnabled()) {
            mCtx = fragment.getActivity();
            jewelPosMode = new JewelPosMode(mCtx);
            params.put("sb_jewelpos_mode", jewelPosMode.getMode());
        }

        ApiClient.request(
            fragment.getActivity(),
            strURL,
            params,
            200000,
            1,
            true,
            "Style1CartShortListFragment",
            "Finalize",
            new ConfirmResponseListener(fragment)
        );
    }

    /**
     * Rebuilds the tab strip from groupList; with no groups the strip is hidden.
     */
    public static void updateGroupTabs(CartShortListFragment fragment) {
        ArrayList<StoneInfo> groupList = fragment.groupList;
        OptionPicker groupSelector = fragment.groupSelector;
        LinearLayout groupContainer = fragment.binding.groupContainer;

        if (groupList != null && groupList.size() > 0) {
            groupContainer.setVisibility(View.VISIBLE);
            
            ArrayList<String> tabItems = new ArrayList<>();
            // Defaults to the first tab, and the last group flagged "1" wins: values "0","1","1"
            // select index 2. This method leaves selectedGroup unchanged.
            int selectedIndex = 0;
            
            for (int i = 0; i < groupList.size(); i++) {
                StoneInfo item = groupList.get(i);
                tabItems.add(item.name);
                
                if (item.value.equalsIgnoreCase("1")) {
                    selectedIndex = i;
                }
            }
            
            groupSelector.updateItems(tabItems);
            groupSelector.selectIndex(selectedIndex);
            
        } else {
            groupContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Gross and net come from CartListCallback's sums, and the diamond total is summed here from
     * every item. Each value is formatted with its own decimal-count setting.
     */
    public static void updateTotals(CartShortListFragment fragment, double totalGross, double totalNet, int totalCount) {
        CartShortlistBinding binding = fragment.binding;
        ArrayList<CartItem> cartItems = fragment.cartItems;

        binding.valueGross.setText(NumberFormatter.format(AppConfig.getInstance().settings.get("gwt_decimal_count"), totalGross) + " gms");
        binding.valueNet.setText(NumberFormatter.format(AppConfig.getInstance().settings.get("nwt_decimal_count"), totalNet) + " gms");
        
        double totalDiamond = 0.0;
        for (CartItem item : cartItems) {
            // This parse is not guarded, so one bad diamond weight throws back into
            // CartListCallback, which then shows the empty cart.
            totalDiamond += Double.parseDouble(CartTotals.trim(item.diamondWt));
        }
        
        binding.valueMaterial.setText(NumberFormatter.format(AppConfig.getInstance().settings.get("material_decimal_count"), totalDiamond) + " cts");
        binding.valueCount.setText("" + totalCount);
    }

    /**
     * The group type follows the same rule as onDone: a valid selected tab's code, otherwise the
     * configured default. WishlistResponseListener receives the source table.
     */
    public static void transferAllProducts(CartShortListFragment fragment, String fromTable, String toTable) {
        String strURL = new StringBuilder()
            .append(fragment.apiConfig.baseUrl)
            .append(fragment.apiConfig.basePath)
            .append("Cart/TransferAllProducts")
            .toString();
            
        HashMap<String, String> params = MapUtils.mapOf(
            "table_from", fromTable,
            "table_to", toTable
        );

        String strUserId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
        params.put("user_id", strUserId);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        String type = AppConfig.getInstance().settings.get("cart_group_based_on");
        int selectedGroup = fragment.selectedGroup;
        ArrayList<StoneInfo> groupList = fragment.groupList;
        
        if (selectedGroup >= 0 && groupList != null && groupList.size() > selectedGroup) {
            type = groupList.get(selectedGroup).code;
        }
        
        params.put("type", type);
        
        ApiClient.request(
            fragment.getActivity(),
            strURL,
            params,
            true,
            "Style1CartShortListFragment",
            "TransferAllProducts",
            new WishlistResponseListener(fragment, fromTable)
        );
    }

    /**
     * emailFlag is sent as is_replace; CartTotalResponseListener handles the response.
     */
    public static void updateInventoryCart(CartShortListFragment fragment, String emailFlag) {
        String strURL = new StringBuilder()
            .append(fragment.apiConfig.baseUrl)
            .append(fragment.apiConfig.basePath)
            .append("Finalize/update_inventory_cart")
            .toString();
            
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        params.put("is_replace", emailFlag);
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        ApiClient.request(
            fragment.getActivity(),
            strURL,
            params,
            true,
            "Cart",
            "Finalize/update_inventory_cart",
            new CartTotalResponseListener(fragment)
        );
    }
}
