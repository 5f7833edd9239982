/*
 * Shows a full-screen list of live rates, optionally topped by a row of section buttons and
 * followed by contact links and a disclaimer, all driven by string settings from AppConfig.
 * onCreate seeds `rates` from the "LiveRateList" extra and themes the screen; when sections are
 * enabled it only requests the section buttons and passes the reply to GoldRateNewListener,
 * otherwise it sets loadOnResume, applies the layout settings and draws any seeded rates. onResume
 * then calls startLiveRateUpdates, which retires any previous LiveRateManager and opens a new one
 * for the selected section. Its callback posts LiveRateUpdateRunnable to the main thread to
 * refresh the screen, and onPause retires the connection the same way.
 */
package com.evravan.jewelflowpro.feature_liverate;

import app.colors.LiveRateAdapter;
import server.config.ApiConfig;
import app.base.BaseActivity;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.UserSession;
import dates.DateFormatter;
import ui.goldrate.RateRefreshClickListener;
import ui.goldrate.GoldRateNewListener;
import ui.goldrate.SectionClickListener;
import app.network.ApiClient;
import app.picker.OptionPicker;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.WebSocket;
import org.java_websocket.enums.ReadyState;
import app.style.SwitchCallback;
import app.theme.LiveRateManager;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.RateItem;
import com.evravan.jewelflowpro.common.models.SelectedItem;
import app.ui.binding.ActivityBinding;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Gold Rate New Activity
 * ======================
 * Full-screen gold rate display with optional button sections
 */
public class GoldRateNewActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener {

    /**
     * Initial section index, used both as the starting selectedButtonIndex and as the picker's
     * first highlighted item.
     */
    public static final int DEFAULT_INDEX = 0;

    // UI Components
    public ActivityBinding binding;

    // State
    public final ArrayList<RateItem> rates = new ArrayList<>();
    /**
     * applyRateConfig reads each entry's label for the picker, and startLiveRateUpdates reads the
     * selected entry's value as the section name.
     */
    public final ArrayList<SelectedItem> buttonSections = new ArrayList<>();
    /**
     * Kept in step with the picker's position, since the picker's items are built from
     * buttonSections in the same order.
     */
    public int selectedButtonIndex = DEFAULT_INDEX;

    /**
     * Replaced on every startLiveRateUpdates call; the old instance has its listener cleared, its
     * socket closed and its timer cancelled first.
     */
    public LiveRateManager rateConnection;
    /**
     * Non-null only between a loader-showing startLiveRateUpdates call and the next rates batch,
     * which dismisses it and sets it back to null.
     */
    public LoadingDialogManager loader;
    /**
     * A Boolean that starts false, so onResume starts no updates unless it has been set.
     */
    public Boolean loadOnResume = false;

    @Override
    public final void onRefresh() {

    }

    // ═══════════════════════════════════════════════════════════════════════
    // LIFECYCLE METHODS
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Initialize binding
        binding = ActivityBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        // Get intent data
        Intent intent = getIntent();
        // Rates handed over by the opening screen let the list show before the live feed answers.
        if (intent != null && intent.hasExtra("LiveRateList")) {
            rates.addAll(intent.getParcelableArrayListExtra("LiveRateList"));
        }

        // Setup toolbar
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null,
                AppConfig.getInstance().settings.get("gold_rate_page_title"));

        // Setup colors
        binding.rootLayout.setBackgroundColor(ThemeColors.getColor("live_rate_full_bg_color"));
        // The same time-bar foreground color tints both the sync text and the refresh icon.
        binding.timeBarLayout.setBackgroundColor(ThemeColors.getColor("live_rate_full_timebar_bg_color"));
        binding.lastSyncText.setTextColor(ThemeColors.getColor("live_rate_full_timebar_fg_color"));
        binding.refreshButton.setColorFilter(ThemeColors.getColor("live_rate_full_timebar_fg_color"));
        binding.buyTitleText.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
        binding.sellTitleText.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));
        binding.highLowTitleText.setTextColor(ThemeColors.getColor("live_rate_full_cell_fg_color"));

        // Setup refresh button
        binding.refreshButton.setOnClickListener(new RateRefreshClickListener(this));

        // Check if button sections enabled
        if (AppConfig.getInstance().settings.get("show_live_rate_button_section").equalsIgnoreCase("show")) {
            // With sections enabled, layout setup and updates wait for the section list; the URL
            // is built from the base URL, the API path and the endpoint name.
            ApiConfig apiConfig = new ApiConfig(this);
            String apiUrl = SwitchCallback.buildUrl(
                    new StringBuilder().append(apiConfig.baseUrl), apiConfig.apiPath,
                    "Live_rates_sc/get_live_rate_section_buttons");

            HashMap<String, String> params = new HashMap<>();
            params.put("user_id", UserSession.prefs.getUserId());

            ApiClient.request(this, apiUrl, params, false,
                    "Gold rate new", "get_live_rate_section_buttons",
                    new GoldRateNewListener(this));
        } else {
            // No button sections - show immediately
            loadOnResume = true;
            // applyRateConfig must run before updateRatesList because it attaches the
            // LinearLayoutManager, and a RecyclerView without a layout manager lays out no items.
            applyRateConfig();

            if (rates != null && rates.size() > 0) {
                // updateTimestamp reads the first item's time stamp, so seeded rates are drawn
                // only when that value is present.
                if (rates.get(0).getTimeStamp() != null) {
                    updateTimestamp();
                    updateRatesList();
                }
            }
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // CONFIGURATION METHODS
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Apply rate configuration
     */
    public final void applyRateConfig() {
        // Button sections
        if (AppConfig.getInstance().settings.get("show_live_rate_button_section").equalsIgnoreCase("show")) {
            // Clear previous
            binding.buttonSectionContainer.removeAllViews();
            // Views are removed first so that a repeated call replaces the picker instead of
            // stacking a second one.
            binding.buttonSectionContainer.setVisibility(View.VISIBLE);

            // Collect section titles
            ArrayList<String> sectionTitles = new ArrayList<>();
            // Titles keep buttonSections order, so a picker index passed to
            // SectionSelectionListener is also a valid buttonSections index.
            for (int i = 0; i < buttonSections.size(); i++) {
                sectionTitles.add(buttonSections.get(i).label);
            }

            // Create picker
            OptionPicker picker = OptionPicker.create(this);
            picker.itemHeight = 48;
            picker.layoutType = 36665;
            picker.layoutStyle = 36662;
            picker.setItems(sectionTitles);
            picker.itemSpacing = 12;
            picker.selectedIndex = DEFAULT_INDEX;
            picker.flexboxEnabled = false;
            picker.setColors(
                    ThemeColors.getColor("button_unselected_bg_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("button_unselected_fg_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("button_unselected_border_color"),
                    ThemeColors.getColor("btn_primary_color"));
            // A tap on a different section restarts the live feed for that section via
            // SectionSelectionListener.
            picker.itemClickListener = new SectionSelectionListener(this);

            binding.buttonSectionContainer.addView(picker.buildRecyclerView());
        } else {
            binding.buttonSectionContainer.setVisibility(View.GONE);
        }

        // Socket vs manual mode
        if (AppConfig.getInstance().settings.get("live_rate_based_on").equalsIgnoreCase("socket")) {
            // In socket mode the rates are pushed, so the manual refresh button is hidden,
            // pull-to-refresh is turned off with its listener removed, and the sync text is
            // centred in the bar.
            binding.refreshButton.setVisibility(View.GONE);
            binding.lastSyncText.setGravity(Gravity.CENTER);
            binding.swipeRefreshLayout.setEnabled(false);
            binding.swipeRefreshLayout.setOnRefreshListener(null);
        } else {
            binding.lastSyncText.setGravity(Gravity.START);
            binding.refreshButton.setVisibility(View.VISIBLE);
            binding.swipeRefreshLayout.setEnabled(true);
            binding.swipeRefreshLayout.setOnRefreshListener(this);
        }

        // Recycler view
        binding.rateRecyclerView.setHasFixedSize(true);
        // setHasFixedSize tells the RecyclerView that data changes do not resize it, so a
        // notifyDataSetChanged skips re-measuring the view itself.
        binding.rateRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        binding.hairline.setBackgroundColor(ThemeColors.getColor("live_rate_hairline_color"));

        // Contact numbers
        if (AppConfig.getInstance().settings.get("live_rate_call_label") != null &&
                !AppConfig.getInstance().settings.get("live_rate_call_label").isEmpty()) {

            binding.contactContainer.setVisibility(View.VISIBLE);
            binding.contactLabelText.setTextColor(ThemeColors.getColor("live_rate_contact_fg_color"));

            // Any exception while splitting or inflating hides the container, although views added
            // before the failure stay inside it.
            try {
                // Labels and numbers are "@@"-separated lists paired by position; for example
                // "Shop@@Office" with "111@@222" gives two links, and tapping "Office" hands the
                // whole number array and index 1 to SectionClickListener.
                String[] contactLabels = AppConfig.getInstance().settings.get("live_rate_call_label").split("@@");
                String[] contactNumbers = AppConfig.getInstance().settings.get("live_rate_call_mobilenumber").split("@@");

                // If the counts differ, no links are shown at all rather than pairing labels with
                // the wrong numbers.
                if (contactLabels != null && contactNumbers != null &&
                        contactLabels.length == contactNumbers.length) {

                    for (int i = 0; i < contactLabels.length; i++) {
                        View contactView = getLayoutInflater().inflate(
                                R.layout.layout_mobile_contact_text, null, false);

                        TextView contactTextView = contactView.findViewById(
                                R.id.mobile_contact_item_text_view);
                        contactTextView.setTextColor(
                                ThemeColors.getColor("live_rate_contact_fg_link_color"));

                        if (DrawableUtils.instance == null) {
                            DrawableUtils.instance = new DrawableUtils();
                        }
                        int backgroundColor = ThemeColors.getColor("live_rate_full_bg_color");
                        int underlineColor = ThemeColors.getColor("live_rate_contact_fg_link_color");

                        // Create underline drawable
                        ShapeDrawable underlineDrawable = new ShapeDrawable();
                        underlineDrawable.setShape(new RectShape());
                        // SRC_IN replaces the shape's default paint color with the given color, so
                        // each rectangle fills entirely with its theme color.
                        PorterDuff.Mode mode = PorterDuff.Mode.SRC_IN;
                        underlineDrawable.setColorFilter(underlineColor, mode);
                        // 1.5 dp is converted to pixels with the screen density; at density 2.0 it
                        // becomes 3 px.
                        underlineDrawable.setPadding(0, 0, 0,
                                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.5F, getResources().getDisplayMetrics()));

                        ShapeDrawable backgroundDrawable = new ShapeDrawable();
                        backgroundDrawable.setShape(new RectShape());
                        backgroundDrawable.setColorFilter(backgroundColor, mode);

                        LayerDrawable layerDrawable = new LayerDrawable(new Drawable[]{
                                underlineDrawable, backgroundDrawable
                        });
                        contactTextView.setBackground(layerDrawable);

                        contactTextView.setText(contactLabels[i]);
                        contactTextView.setOnClickListener(
                                new SectionClickListener(this, contactNumbers, i));

                        binding.contactContainer.addView(contactView);
                    }

                    binding.contactContainer.setVisibility(View.VISIBLE);
                } else {
                    binding.contactContainer.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
                binding.contactContainer.setVisibility(View.GONE);
            }
        } else {
            binding.contactContainer.setVisibility(View.GONE);
        }

        // Disclaimer
        if (AppConfig.getInstance().settings.get("live_rate_disclamer_title") != null &&
                !AppConfig.getInstance().settings.get("live_rate_disclamer_title").isEmpty() &&
                AppConfig.getInstance().settings.get("live_rate_disclamer_content") != null &&
                !AppConfig.getInstance().settings.get("live_rate_disclamer_content").isEmpty()) {

            // The disclaimer appears only when both title and content are non-empty.
            binding.disclaimerContainer.setVisibility(View.VISIBLE);
            binding.disclaimerTitleText.setText(AppConfig.getInstance().settings.get("live_rate_disclamer_title"));
            binding.disclaimerContentText.setText(AppConfig.getInstance().settings.get("live_rate_disclamer_content"));
        } else {
            binding.disclaimerContainer.setVisibility(View.GONE);
        }

        // Column visibility
        if (AppConfig.getInstance().settings.get("live_rate_show_buy_title").equalsIgnoreCase("yes")) {
            binding.buyTitleText.setVisibility(View.VISIBLE);
        } else {
            binding.buyTitleText.setVisibility(View.GONE);
        }

        if (AppConfig.getInstance().settings.get("live_rate_show_sell_title").equalsIgnoreCase("yes")) {
            binding.sellTitleText.setVisibility(View.VISIBLE);
        } else {
            binding.sellTitleText.setVisibility(View.GONE);
        }

        // The high/low header is shown only for the "column" style.
        if (AppConfig.getInstance().settings.get("high_low_rate_display_style").equalsIgnoreCase("column")) {
            binding.highLowTitleText.setVisibility(View.VISIBLE);
        } else {
            binding.highLowTitleText.setVisibility(View.GONE);
        }

        // The header row is hidden completely when none of its three titles would be visible.
        if (AppConfig.getInstance().settings.get("live_rate_show_buy_title").equalsIgnoreCase("yes") ||
                AppConfig.getInstance().settings.get("live_rate_show_sell_title").equalsIgnoreCase("yes") ||
                AppConfig.getInstance().settings.get("high_low_rate_display_style").equalsIgnoreCase("column")) {
            binding.headerLayout.setVisibility(View.VISIBLE);
        } else {
            binding.headerLayout.setVisibility(View.GONE);
        }

        // The status text is hidden every time the configuration is applied.
        binding.statusText.setVisibility(View.GONE);
    }

    /**
     * Start live rate updates
     */
    public final void startLiveRateUpdates(boolean showLoader) {
        // Show loader
        if (showLoader) {
            loader = LoadingDialogManager.getInstance();
            loader.showLoader(this);
        }

        // Stop existing connection
        LiveRateManager connection = rateConnection;
        // Stays empty when there is no section at the selected index, for example when sections
        // are disabled and buttonSections is empty.
        String sectionName = "";
        if (connection != null) {
            connection.ratesListener = null;
            WebSocketClient socket = connection.socket;
            if (socket != null) {
                WebSocket session = socket.getConnection();
                // The socket is closed unless it is already closed, including while still
                // connecting; 1000 is the normal-closure code for WebSocket.
                if (session.getReadyState() != ReadyState.CLOSED) {
                    if (!socket.isClosed()) {
                        socket.close();
                    }
                    connection.socket = null;
                }
            }
            connection.timer.cancel();
        }

        // Get selected section name
        if (selectedButtonIndex >= 0 &&
                buttonSections.size() > selectedButtonIndex) {
            sectionName = buttonSections.get(selectedButtonIndex).value;
        }

        // Start new connection
        rateConnection = new LiveRateManager(this, "fromScreen", sectionName);
        // Batches that are null or empty are dropped, so the screen keeps the last rates and any
        // loader stays up.
        rateConnection.ratesListener = new LiveRateManager.RatesListener() {
            @Override
            public final void onRatesUpdated(String title, ArrayList receivedRates) {
                if (receivedRates != null && receivedRates.size() > 0) {
                    LiveRateUpdateRunnable updateRunnable =
                            new LiveRateUpdateRunnable(GoldRateNewActivity.this, receivedRates);
                    // runOnUiThread moves the view work to the main thread and runs it at once
                    // when the caller is already on that thread.
                    GoldRateNewActivity.this.runOnUiThread(updateRunnable);
                }
            }
        };
        rateConnection.startUpdates();
    }

    // ═══════════════════════════════════════════════════════════════════════
    // UPDATE METHODS
    // ═══════════════════════════════════════════════════════════════════════

    /**
     * Update timestamp
     */
    public final void updateTimestamp() {
        // The month-first time stamp is rewritten day-first, and uppercasing makes the AM/PM
        // marker capital; rates must be non-empty because rates.get(0) throws otherwise.
        binding.lastSyncText.setText(getString(R.string.last_sync)
                + DateFormatter.convert("MM/dd/yyyy hh:mm:ss a", "dd/MM/yyyy hh:mm:ss a",
                rates.get(0).getTimeStamp()).toUpperCase());
    }

    /**
     * Update rates list
     */
    public final void updateRatesList() {
        // The first call creates the adapter around the same `rates` list; later calls only notify
        // it, because the list is changed in place and never replaced.
        if (binding.rateRecyclerView.getAdapter() == null) {
            LiveRateAdapter adapter = new LiveRateAdapter();
            adapter.clickListener = null;
            adapter.rates = rates;
            // persistHighlight (kept on for socket rates) is static, so it applies to every LiveRateAdapter, not just this one.
            LiveRateAdapter.persistHighlight =
                    AppConfig.getInstance().settings.get("live_rate_based_on").equalsIgnoreCase("socket");
            // "box" display style switches the adapter to its horizontal layout.
            adapter.horizontal =
                    AppConfig.getInstance().settings.get("live_rate_rate_display_style").equalsIgnoreCase("box");
            binding.rateRecyclerView.setAdapter(adapter);
        } else {
            binding.rateRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    // ═══════════════════════════════════════════════════════════════════════
    // LIFECYCLE CALLBACKS
    // ═══════════════════════════════════════════════════════════════════════

    @Override
    public final void onResume() {
        super.onResume();
        if (loadOnResume) {
            // The loader is shown only when there are no rates yet, for example when no list came
            // with the intent; seeded rates update without it.
            startLiveRateUpdates(rates.isEmpty());
        }
    }

    @Override
    public final void onPause() {
        // The connection is torn down before super.onPause so no socket or timer keeps running
        // while the screen is away, and onResume reconnects.
        LiveRateManager connection = rateConnection;
        if (connection != null) {
            connection.ratesListener = null;
            WebSocketClient socket = connection.socket;
            if (socket != null) {
                WebSocket session = socket.getConnection();
                if (session.getReadyState() != ReadyState.CLOSED) {
                    if (!socket.isClosed()) {
                        socket.close();
                    }
                    connection.socket = null;
                }
            }
            connection.timer.cancel();
        }
        super.onPause();
    }

}
