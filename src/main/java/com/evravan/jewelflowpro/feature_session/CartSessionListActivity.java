/*
 * Lists the user's saved cart sessions and keeps them on one screen. onCreate binds the required
 * views and themes the two buttons. It then creates an adapter over an empty list with a callback
 * bound to this activity, attaches click listeners to both buttons and the clear icon, and adds a
 * text watcher to the search field. Finally it posts the user id and company code, plus
 * sb_jewelpos_mode when JewelPosMode is enabled, to the session-list endpoint, and
 * CartLoadResponseHandler receives the reply. apiHelper is kept so SessionDeleteClickListener can
 * build its delete URL, and showEmptyView and showList switch between the RecyclerView and the
 * empty TextView.
 */
package com.evravan.jewelflowpro.feature_session;

import server.config.ApiConfig;
import app.base.BaseActivity;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.pos.JewelPosMode;
import cart2.CartLoadResponseHandler;
import cart2.CartSessionCallback;
import cart2.ClearSearchClickListener;
import cart2.ClearSessionClickListener;
import cart2.FinalizeOrderClickListener;
import app.session.SessionListAdapter;
import app.ui.binding.ItemBinding;
import app.textwatch.TextChangeRouter;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import toolbarbinding.ToolbarBinding;
import app.ui.DrawableUtils;
import app.ui.UiHelper;
import app.ui.UserSession;
import androidx.viewbinding.ViewBindings;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.common.models.SessionInfo;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * sessions and filteredSessions are public and are not written by this class's own methods; the
 * adapter is created with a separate empty list.
 */
public class CartSessionListActivity extends BaseActivity {

    public ItemBinding binding;

    public BottomSheetBehavior<View> bottomSheetBehavior;

    /**
     * SessionDeleteClickListener reads this field: it does nothing while the field is null, and
     * otherwise dismisses the dialog before asking for confirmation.
     */
    public BottomSheetDialog bottomSheetDialog;

    public final ArrayList<SessionInfo> sessions = new ArrayList<>();

    public final ArrayList<SessionInfo> filteredSessions = new ArrayList<>();

    public SessionListAdapter adapter;

    /**
     * Assigned in onCreate before the click listeners are attached; SessionDeleteClickListener
     * reads its baseUrl and apiPath.
     */
    public ApiConfig apiHelper;

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflated without a parent; root must be a LinearLayout for the cast once all lookups
        // succeed.
        View root = getLayoutInflater().inflate(2131558448, null, false);

        // Each required view is looked up in turn; the first missing one is reported below.
        int missingId = 2131362009;
        View toolbar = ViewBindings.findChildViewById(root, 2131362009);
        if (toolbar != null) {
            ToolbarBinding.bind(toolbar);
            missingId = 2131362098;
            Button firstButton = (Button) ViewBindings.findChildViewById(root, 2131362098);
            if (firstButton != null) {
                missingId = 2131362137;
                Button secondButton = (Button) ViewBindings.findChildViewById(root, 2131362137);
                if (secondButton != null) {
                    missingId = 2131362373;
                    EditText searchInput = (EditText) ViewBindings.findChildViewById(root, 2131362373);
                    if (searchInput != null) {
                        missingId = 2131362798;
                        ImageView clearIcon = (ImageView) ViewBindings.findChildViewById(root, 2131362798);
                        if (clearIcon != null) {
                            missingId = 2131363114;
                            // These two LinearLayouts are only checked for presence and are not
                            // stored in the binding.
                            if ((LinearLayout) ViewBindings.findChildViewById(root, 2131363114) != null) {
                                missingId = 2131363076;
                                if ((LinearLayout) ViewBindings.findChildViewById(root, 2131363076) != null) {
                                    missingId = 2131363744;
                                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(root, 2131363744);
                                    if (recyclerView != null) {
                                        missingId = 2131364078;
                                        TextView emptyView = (TextView) ViewBindings.findChildViewById(root, 2131364078);
                                        if (emptyView != null) {
                                            LinearLayout layout = (LinearLayout) root;
                                            // The binding's fields are used below as root,
                                            // subtitle, content, amount, date and title, and each
                                            // is cast back to the view type the code expects.
                                            binding = new ItemBinding(layout, firstButton, secondButton, searchInput, clearIcon, recyclerView, emptyView);

                                            setContentView(layout);

                                            new ToolbarHelper().setup(this, null, "Select Session");
        
                                            apiHelper = new ApiConfig(this);

                                            View secondaryButton = (Button) binding.root;
                                            // The shared DrawableUtils and UiHelper instances are
                                            // created on first use, before their helpers are
                                            // called.
                                            if (DrawableUtils.instance == null) {
                                                DrawableUtils.instance = new DrawableUtils();
                                            }
                                            int borderColor = ThemeColors.getColor("btn_secondary_border_color");
                                            int backgroundColor = ThemeColors.getColor("btn_secondary_color");
                                            if (UiHelper.cachedInstance == null) {
                                                UiHelper.cachedInstance = new UiHelper();
                                            }
                                            // The secondary button gets a stroked box built from
                                            // the theme border and fill colours, with 2 dp
                                            // converted to pixels for the device density.
                                            secondaryButton.setBackground(DrawableUtils.createStrokedBox(this, borderColor, backgroundColor, 4, UiHelper.dpToPx(this, 2)));

                                            ((Button) binding.subtitle).getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

                                            ((Button) binding.root).setTextColor(ThemeColors.getColor("btn_secondary_foreground_color"));

                                            ((Button) binding.subtitle).setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

                                            ((RecyclerView) binding.date).setLayoutManager(new LinearLayoutManager(this));

                                            // The adapter starts over a fresh empty list, not over
                                            // sessions or filteredSessions.
                                            adapter = new SessionListAdapter(new ArrayList<>(), new CartSessionCallback(this));

                                            ((RecyclerView) binding.date).setAdapter(adapter);

                                            ((Button) binding.subtitle).setOnClickListener(new FinalizeOrderClickListener(this));

                                            ((Button) binding.root).setOnClickListener(new ClearSessionClickListener(this));
        
                                            ((EditText) binding.content).addTextChangedListener(new TextChangeRouter(this, 2));

                                            ((ImageView) binding.amount).setOnClickListener(new ClearSearchClickListener(this));

                                            // The session list is requested once, as soon as the
                                            // screen is built; this class has no onResume override
                                            // that would reload it.
                                            String url = apiHelper.baseUrl + apiHelper.apiPath + "Finalize/get_session_list";

                                            HashMap<String,String>params = new HashMap<>();

                                            params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                                            params.put("company_code", CompanyCodeProvider.getCompanyCode());

                                            // sb_jewelpos_mode is sent only when JewelPosMode is
                                            // enabled, and a second JewelPosMode object is built
                                            // to read the mode.
                                            if(new JewelPosMode(this).isEnabled()){
                                                params.put("sb_jewelpos_mode",new JewelPosMode(this).getMode());
                                            }
                                            // The reply goes to CartLoadResponseHandler, which is
                                            // handed this activity.
                                            ApiClient.request(this,url,params,true,"CartSessionList","get_session_list",new CartLoadResponseHandler(this));
                                            return;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; missingId then names the first view that was
        // not found.
        throw new NullPointerException("Missing required view with ID: ".concat(root.getResources().getResourceName(missingId)));
    }

    /**
     * Hides the RecyclerView held in binding.date and shows binding.title. showList does the
     * reverse, so exactly one of the two is visible after either call.
     */
    public final void showEmptyView() {

        ((RecyclerView) binding.date).setVisibility(View.GONE);

        binding.title.setVisibility(View.VISIBLE);
    }

    public final void showList() {

        ((RecyclerView) binding.date).setVisibility(View.VISIBLE);

        binding.title.setVisibility(View.GONE);
    }
}
