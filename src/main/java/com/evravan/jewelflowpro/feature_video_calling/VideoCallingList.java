/*
 * Screen that lists video calls in two tabs, upcoming and past, and lets the user join, start or
 * schedule a call or send CallUs and Whatsapp requests. onCreate themes the views and adds a Join
 * Call button for non-presenters or logged-out users. It then wires the button handlers and a
 * segment control, and starts a load that fires ten seconds later and is passed on only when the
 * answer changed. pendingCalls and completedCalls are the shared state: the segment control hands
 * one of them to the list adapter, and updateButtonVisibility reads them with currentTab to pick
 * which action buttons show. The HTTP requests made here send company_code and user_id, and all
 * but the Whatsapp one build their URL from serverConfig, so it must be set in onCreate before any
 * handler runs; each reply goes to its own callback object.
 */
package com.evravan.jewelflowpro.feature_video_calling;

import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.Appointment;
import com.evravan.jewelflowpro.utils.jfview.JfSegmentControl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.schedulers.Schedulers;

import app.schedule.adapters.CallListAdapter;
import app.base.BaseActivity;
import server.config.ApiConfig;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import polling.RefreshMapper;
import app.style.SwitchCallback;
import tasks.ActivityCallable;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.videocall.BackClickListener;
import app.videocall.CallStartDialog;
import app.videocall.ContactListLoadListener;
import app.videocall.DialogActionClickListener;
import app.videocall.JoinRoomListener;
import app.videocall.LocationListLoadListener;
import app.videocall.RefreshAckListener;
import app.videocall.RoomListCallback;
import app.videocall.RoomResponseCallback;

public class VideoCallingList extends BaseActivity {

    public static final int DEFAULT_VALUE = 0;
    /**
     * Calls of the upcoming tab; the segment control gives this same list object to the adapter,
     * so its contents must change in place and be followed by notifyDataSetChanged.
     */
    public final ArrayList<Appointment> pendingCalls = new ArrayList<>();
    /**
     * Calls of the past tab, shared with the adapter the same way as pendingCalls.
     */
    public final ArrayList<Appointment> completedCalls = new ArrayList<>();
    /**
     * Null until onCreate assigns it; the click handlers and startVideoCall that read it can only
     * run after that.
     */
    public ApiConfig serverConfig;
    
    /**
     * Either "pending" or "completed", set by the segment control; it starts as "pending" to match
     * tab 0, and updateButtonVisibility compares it ignoring case.
     */
    public String currentTab = "pending";
    public String selectedCountryCode = "";
    
    /**
     * Raised once per onCreate; a value of 0 there selects the swipe spinner for the delayed first
     * load.
     */
    public int loadCount = 0;
    public String lastResponse = "";

    public RecyclerView callList;
    public Button startNowButton;
    public Button scheduleButton;
    public Button startCallButton;
    public Button scheduleCallButton;
    public SwipeRefreshLayout refreshLayout;
    public RelativeLayout noticeLayout;
    public ImageView noticeImage;
    public LinearLayout emptyLayout;
    public Button whatsappButton;
    public Button callUsButton;
    public JfSegmentControl segmentControl;

    public final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Starts a call at once without a schedule. When the vc_presentor setting is anything but "0"
     * and any pending call has status Live (ignoring case), the confirm-to-complete dialog opens
     * instead and no request is sent; with vc_presentor "0" the Live check is skipped. The token
     * request always sends isPresentor "1" and hands the reply to RoomResponseCallback.
     */
    public static void startVideoCall(VideoCallingList activity) {
        UserSession.UserPrefs userPrefs = UserSession.prefs;
        if (!UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0")) {
            for (Appointment pendingCall : activity.pendingCalls) {
                if (pendingCall.status.equalsIgnoreCase("Live")) {
                    activity.showCompleteAllDialog();
                    return;
                }
            }
        }

        String url = SwitchCallback.appendPair(new StringBuilder()
                        .append(activity.serverConfig.baseUrl),
                activity.serverConfig.apiPath, "VideoCalling/getAccessTokenNow");
        HashMap<String, String> extraQueryParams = new HashMap<>();
        extraQueryParams.put("company_code", CompanyCodeProvider.getCompanyCode());
        extraQueryParams.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        extraQueryParams.put("isPresentor", "1");

        // The timeout is 200 seconds converted to milliseconds, 200000, which fits in an int.
        ApiClient.request(activity, url, extraQueryParams,
                (int) TimeUnit.SECONDS.toMillis(200), 1, true, "VideoCallingList", "VideoCalling/getAccessToken",
                new RoomResponseCallback(activity)
        );
    }

    /**
     * Returns true only when the vc_presentor setting equals "1" ignoring case; a null or empty
     * userType is defaulted to "16", but every path past the first check returns false.
     */
    public static boolean isPresenter() {
        UserSession.UserPrefs userPrefs = UserSession.prefs;
        if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("1")) {
            return true;
        }

        AppConfig config = AppConfig.getInstance();
        String userType;
        if ((userType = config.loginData.get("userType")) == null) {
            userType = "";
        }

        if (userType.length() == 0) {
            userType = "16";
        }

        // The user type is compared, but the result does not change the answer.
        userType.equalsIgnoreCase("16");
        return false;
    }

    /**
     * Joins a scheduled call: unlike startVideoCall it sends the schedule_id and passes the stored
     * vc_presentor value as isPresentor instead of a fixed "1", and the reply goes to
     * JoinRoomListener.
     */
    public static void requestAccessToken(VideoCallingList activity, String scheduleId) {
        String url = SwitchCallback.appendPair(new StringBuilder()
                        .append(activity.serverConfig.baseUrl),
                activity.serverConfig.apiPath, "VideoCalling/getAccessToken");
        HashMap<String, String> extraQueryParams = new HashMap<>();
        extraQueryParams.put("company_code", CompanyCodeProvider.getCompanyCode());
        extraQueryParams.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        extraQueryParams.put("schedule_id", scheduleId);
        extraQueryParams.put("isPresentor", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor"));

        ApiClient.request(activity, url, extraQueryParams,
                (int) TimeUnit.SECONDS.toMillis(200), 1, true, "VideoCallingList", "VideoCalling/getAccessToken",
                new JoinRoomListener(activity)
        );
    }

    /**
     * Loads the call list off the main thread: ActivityCallable runs on the io scheduler and its
     * string result is delivered on the main thread to RoomListCallback, which is told whether the
     * load was silent.
     */
    public final void loadCalls(boolean isSilent) {
        Observable<String> callTask = Observable.fromCallable(new ActivityCallable(this, 25));
        Observable<String> callCreator = callTask.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
        // A visible load shows the full-screen loader; a silent one, as from pull-to-refresh,
        // shows only the swipe spinner.
        if (!isSilent) {
            LoadingDialogManager.getInstance().showLoader(this);
        } else {
            refreshLayout.setRefreshing(true);
        }
        callCreator.subscribe(new RoomListCallback(this, isSilent));
    }

    /**
     * Converts dp to pixels with the display density and truncates, e.g. 8 dp at density 1.5 gives
     * 12.0 px, and 8 dp at 1.33 gives 10.64, cast to 10.
     */
    public final int dpToPx(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (float) dp,
                getResources().getDisplayMetrics());
    }

    /**
     * Asks the user to confirm completing all video calls. The dialog is shown before its views
     * are filled; this works because the inflated view is kept and searched directly.
     */
    public final void showCompleteAllDialog() {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
        // Inflated with no parent because the AlertDialog attaches it through setView.
        @SuppressLint("InflateParams") View dialogCompleteCall = getLayoutInflater().inflate(R.layout.dialog_complete_call, null);
        builder.setView(dialogCompleteCall);
        android.app.AlertDialog dialog = builder.create();
        dialog.show();

        String dlgTitle = getString(R.string.please_confirm);
        int primaryColor = ThemeColors.getColor("nav_bar_bg_color");
        int textColor = ThemeColors.getColor("nav_bar_foreground_color");

        // The title uses the navigation bar colours so the dialog matches the screen header.
        TextView dialogTitle = dialogCompleteCall.findViewById(R.id.dialog_title);
        dialogTitle.setText(dlgTitle);
        dialogTitle.setBackgroundColor(primaryColor);
        dialogTitle.setTextColor(textColor);

        TextView dialogMessageView = dialogCompleteCall.findViewById(R.id.dialog_msg);
        dialogMessageView.setText(R.string.completed_calls_alert);

        Button dialogCancel = dialogCompleteCall.findViewById(R.id.dialog_cancel_btn);
        Button dialogOk = dialogCompleteCall.findViewById(R.id.dialog_ok_btn);
        // Cancel only closes the dialog; nothing is sent.
        dialogCancel.setOnClickListener(new DismissClickListener(dialog));
        // OK sends completeAllVideoCall with user_id, company_code and the stored vc_presentor
        // value, then closes the dialog at once without waiting for the reply, which
        // RefreshAckListener receives.
        dialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = SwitchCallback.appendPair(new StringBuilder()
                                .append(serverConfig.baseUrl),
                        serverConfig.apiPath, "videoCalling/completeAllVideoCall");
                HashMap<String, String> extraQueryParams = new HashMap<>();
                extraQueryParams.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                extraQueryParams.put("company_code", CompanyCodeProvider.getCompanyCode());

                extraQueryParams.put("isPresentor", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor"));

                ApiClient.request(VideoCallingList.this, url,
                        extraQueryParams, (int) TimeUnit.SECONDS.toMillis(200), 1,
                        true, "VideoCallingList",
                        "videoCalling/completeAllVideoCall", new RefreshAckListener(VideoCallingList.this));
                dialog.dismiss();
            }
        });
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode,
                                    final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2345 is the request code both schedule buttons use to open ScheduleVideoCall; only a
        // RESULT_OK return reloads the list, with the full loader, while any other result leaves
        // it as it is.
        if (requestCode == 2345 && resultCode == RESULT_OK) {
            loadCalls(false);
        }
    }

    /**
     * Builds the screen once: header theming, an optional Join Call button, serverConfig, list and
     * button handlers, the tab control, presenter layout and finally a delayed load.
     */
    @SuppressLint({"SetTextI18n", "WrongConstant", "CheckResult"})
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.app_videocallinglist);

        LinearLayout navigationBar = findViewById(R.id.parent_navigation_bar);
        TextView title = findViewById(R.id.title);
        title.setText(R.string.title_activity_videocalling_list);
        navigationBar.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        ImageButton backButton = findViewById(R.id.parent_navigation_back);
        backButton.setColorFilter(ThemeColors.getColor("nav_bar_foreground_color"));
        backButton.setOnClickListener(new BackClickListener(this));

        UserSession.UserPrefs userPrefs = UserSession.prefs;
        // The Join Call button is added to the secondary bar when vc_presentor is "0" or the login
        // data does not hold is_logged_in "1"; its click goes to a CallStartDialog via
        // DialogActionClickListener.
        if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0")
                || !Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            LinearLayout navSecondaryBar = findViewById(R.id.parent_navigation_secondary_bar);
            CallStartDialog startDialog = new CallStartDialog(this);
            TextView callButton = new TextView(this);
            callButton.setText("Join Call");
            callButton.setTextColor(ThemeColors.getColor("nav_secondary_bar_button_fg"));
            callButton.setPadding(dpToPx(8), 0, dpToPx(8), 0);
            // 17 is Gravity.CENTER, the union of CENTER_HORIZONTAL (1) and CENTER_VERTICAL (16).
            callButton.setGravity(17);
            // The text appearance is applied before setTextSize, so the explicit 16 sp size
            // overrides any size in the style.
            callButton.setTextAppearance(this, R.style.ButtonTextStyle);
            callButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16.0F);
            // Height is fixed at 35 dp while the width wraps the text.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    dpToPx(35));
            // UiHelper.cachedInstance is created here if it does not exist yet, before isTablet is
            // called.
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            // Tablets get an 8 dp right margin, phones 6 dp.
            if (UiHelper.isTablet(this)) {
                layoutParams.rightMargin = dpToPx(8);
            } else {
                layoutParams.rightMargin = dpToPx(6);
            }

            callButton.setLayoutParams(layoutParams);
            @ColorInt int borderColor = ThemeColors.getColor("nav_secondary_bar_button_border");
            @ColorInt int bgColor = ThemeColors.getColor("nav_secondary_bar_button_bg");
            GradientDrawable background = new GradientDrawable();
            background.setColor(bgColor);
            // The stroke width 2 is in pixels, unlike the corner radius, which is converted from 4
            // dp.
            background.setStroke(2, borderColor);
            background.setCornerRadius(dpToPx(4));
            callButton.setBackground(background);
            callButton.setOnClickListener(new DialogActionClickListener(startDialog));
            callButton.setTag(getString(R.string.join_video_call));
            navSecondaryBar.addView(callButton);
        }
        // Created before any handler below can fire; the click handlers and startVideoCall read it
        // when they run.
        this.serverConfig = new ApiConfig(this);
        RelativeLayout parentView = findViewById(R.id.parent_videocalling_list);
        parentView.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));
        refreshLayout = findViewById(R.id.parent_swipe_refresh);
        // Pull-to-refresh reloads silently, so only the swipe spinner shows.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadCalls(true);
            }
        });

        noticeLayout = findViewById(R.id.parent_notice_notice_layout);
        noticeImage = findViewById(R.id.parent_notice_image);
        // The notice area starts hidden.
        noticeLayout.setVisibility(View.GONE);
        noticeImage.setVisibility(View.GONE);

        segmentControl = findViewById(R.id.segment_control);
        emptyLayout = findViewById(R.id.answers_empty_layout);
        TextView emptyMessage = findViewById(R.id.answers_empty_message);
        emptyMessage.setTextColor(ThemeColors.getColor("login_register_fg_color"));

        callUsButton = findViewById(R.id.call_us_button);
        // SRC_IN tints the button background with the primary colour while keeping the drawable's
        // shape.
        callUsButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
        callUsButton.setTextColor(ThemeColors.getColor("btn_primary_color"));
        callUsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Sends CallUs with company_code and user_id through the overload that takes
                    // no explicit timeout; the reply goes to LocationListLoadListener.
                    String url = SwitchCallback.appendPair(new StringBuilder().append(serverConfig.baseUrl),
                    serverConfig.apiPath, "CallUs");
                HashMap<String, String> extraQueryParams = new HashMap<>();
                extraQueryParams.put("company_code", CompanyCodeProvider.getCompanyCode());
                extraQueryParams.put("user_id", UserSession.prefs.getUserId());
                ApiClient.request(VideoCallingList.this, url, extraQueryParams,
                        true, "VideoCallingList",
                        "CallUs", new LocationListLoadListener(VideoCallingList.this));
                }
            });
            whatsappButton = findViewById(R.id.whatsapp_button);
            whatsappButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            whatsappButton.setTextColor(ThemeColors.getColor("btn_primary_color"));
            whatsappButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Builds a new ApiConfig at click time instead of reading serverConfig; the
                    // request otherwise mirrors CallUs and its reply goes to
                    // ContactListLoadListener.
                    ApiConfig server = new ApiConfig(VideoCallingList.this);
                    final String url = SwitchCallback.appendPair(new StringBuilder().append(server.baseUrl),
                            server.apiPath, "Whatsapp");
                    final HashMap<String, String> extraQueryParams = new HashMap<>();
                    extraQueryParams.put("company_code", CompanyCodeProvider.getCompanyCode());
                    extraQueryParams.put("user_id", UserSession.prefs.getUserId());
                    ApiClient.request(VideoCallingList.this, url,
                            extraQueryParams, true, "VideoCallingList",
                            "Whatsapp", new ContactListLoadListener(VideoCallingList.this));
                }
    
            });

            scheduleCallButton = findViewById(R.id.schedule_call_button);
            scheduleCallButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            scheduleCallButton.setTextColor(ThemeColors.getColor("btn_primary_color"));
            scheduleCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    Intent intent = new Intent(VideoCallingList.this, ScheduleVideoCall.class);
                    // Opened for a result under code 2345, so onActivityResult can reload the list
                    // once a call is scheduled.
                    VideoCallingList.this.startActivityForResult(intent, 2345);
                }
            });
            startCallButton = findViewById(R.id.start_call_button);
            startCallButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
            startCallButton.setTextColor(ThemeColors.getColor("btn_primary_color"));
            startCallButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View view) {
                    // Starts an unscheduled call; the Live-call check in startVideoCall may show
                    // the confirm dialog instead.
                    startVideoCall(VideoCallingList.this);
                }
            });

            callList = findViewById(R.id.answers_list_list);
            scheduleButton = findViewById(R.id.schedule_button);
            startNowButton = findViewById(R.id.start_now_button);
            
            
            // Tab 0 is UPCOMING and maps to pendingCalls; tab 1 is PAST and maps to completedCalls
            // in the listener below.
            segmentControl.tabATitle = "UPCOMING";
            segmentControl.tabBTitle = "PAST";
            // updateStyle is called once after the labels change and again after the colors change,
            // so that both take effect.
            segmentControl.updateStyle();
            
            
            segmentControl.activeBgColor = ThemeColors.getColor("btn_primary_color");
            segmentControl.activeFgColor = ThemeColors.getColor("btn_primary_foreground_color");
            segmentControl.inactiveBgColor = Color.parseColor("#cfcfcf");
            segmentControl.inactiveFgColor = Color.BLACK;
            segmentControl.updateStyle();
            
            segmentControl.setTextSize(16);
            segmentControl.setHasBgAlpha(false);
            segmentControl.setVisibility(View.VISIBLE);

            segmentControl.setOnTabChangeListener(new JfSegmentControl.OnTabChangeListener() {
                @Override
                public void onTabSelected(int index) {
                    // Any index other than 0 is treated as the past tab.
                    if (index == 0) {
                        currentTab = "pending";

                        Object list = callList.getAdapter();

                        // With no adapter set, the empty view is shown whatever the list holds.
                        if (list != null) {
                            ((CallListAdapter) list).items = pendingCalls;
                            callList.getAdapter().notifyDataSetChanged();
                            // A non-empty list shows the RecyclerView and hides the empty view; an
                            // empty one does the reverse.
                            if (pendingCalls.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                callList.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                callList.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            callList.setVisibility(View.GONE);
                        }
                    } else {
                        currentTab = "completed";
                        
                        Object list = callList.getAdapter();
                        
                        if (list != null) {
                            ((CallListAdapter) list).items = completedCalls;
                            callList.getAdapter().notifyDataSetChanged();
                            if (completedCalls.size() > 0) {
                                emptyLayout.setVisibility(View.GONE);
                                callList.setVisibility(View.VISIBLE);
                            } else {
                                emptyLayout.setVisibility(View.VISIBLE);
                                callList.setVisibility(View.GONE);
                            }
                        } else {
                            emptyLayout.setVisibility(View.VISIBLE);
                            callList.setVisibility(View.GONE);
                        }
                    }
                    
                    // Button visibility depends on the tab just chosen, so it is refreshed after
                    // every switch.
                    updateButtonVisibility();
                }
            });

            // Tells the RecyclerView that adapter changes do not alter its own size, so it need
            // not re-measure itself for them.
            callList.setHasFixedSize(true);

            LinearLayoutManager manager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
            callList.setLayoutManager(manager);
            UserSession.UserPrefs userPrefs1 = UserSession.prefs;
            // For a user with vc_presentor "0" and a user_id other than "0", the buttons are set
            // for the current tab and scheduleButton is themed and opens ScheduleVideoCall under
            // code 2345; other users get no click handler on scheduleButton from this method.
            if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0")
                    && !UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id").equalsIgnoreCase("0")) {
                this.updateButtonVisibility();
                this.scheduleButton.getBackground()
                        .setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);
                this.scheduleButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                this.scheduleButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View view) {
                        Intent intent = new Intent(VideoCallingList.this, ScheduleVideoCall.class);
                        VideoCallingList.this.startActivityForResult(intent, 2345);
                    }
                });
            }

            // Presenters get startNowButton shown with margins of 8, 8, 4, 8 dp and scheduleButton
            // with 4, 8, 8, 8 dp, so if the two sit side by side the gap between them is 4 + 4 = 8
            // dp, matching the outer edges.
            if (isPresenter()) {
                LinearLayout.LayoutParams startNowLayoutParams = (LinearLayout.LayoutParams) startNowButton.getLayoutParams();
                UiHelper.UiHelperProvider.getInstance();
                int startNowLeft = UiHelper.dpToPx(this, 8);
                UiHelper.UiHelperProvider.getInstance();
                int startNowTop = UiHelper.dpToPx(this, 8);
                UiHelper.UiHelperProvider.getInstance();
                int startNowRight = UiHelper.dpToPx(this, 4);
                UiHelper.UiHelperProvider.getInstance();
                startNowLayoutParams.setMargins(
                        startNowLeft,
                        startNowTop,
                        startNowRight,
                        UiHelper.dpToPx(this, 8));
                startNowButton.setLayoutParams(startNowLayoutParams);

                LinearLayout.LayoutParams scheduleLayoutParams = (LinearLayout.LayoutParams) scheduleButton.getLayoutParams();
                UiHelper.UiHelperProvider.getInstance();
                int scheduleLeft = UiHelper.dpToPx(this, 4);
                UiHelper.UiHelperProvider.getInstance();
                int scheduleTop = UiHelper.dpToPx(this, 8);
                UiHelper.UiHelperProvider.getInstance();
                int scheduleRight = UiHelper.dpToPx(this, 8);
                UiHelper.UiHelperProvider.getInstance();
                scheduleLayoutParams.setMargins(
                        scheduleLeft,
                        scheduleTop,
                        scheduleRight,
                        UiHelper.dpToPx(this, 8));

                scheduleButton.setLayoutParams(scheduleLayoutParams);

                startNowButton.getBackground()
                        .setColorFilter(ThemeColors.getColor("btn_primary_color"),
                                PorterDuff.Mode.SRC_IN);
                startNowButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
                startNowButton.setVisibility(View.VISIBLE);
                // Same action as startCallButton: an immediate call, subject to the Live-call
                // check.
                startNowButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(final View view) {
                        startVideoCall(VideoCallingList.this);
                    }
                });
            }
            
            // The first automatic load waits 10 seconds, then RefreshMapper turns the single timer
            // tick into the response stream.
            long delaySeconds = 10L;
            TimeUnit timeUnit = TimeUnit.SECONDS;

            Observable<Long> timer = Observable.timer(delaySeconds, timeUnit);
            Observable<String> interval = timer.flatMap(new RefreshMapper(this));
            // subscribeOn affects subscription to the chain; Observable.timer itself emits on the
            // computation scheduler by default.
            Observable<String> loader = interval.subscribeOn(Schedulers.io());
            // This CallStartDialog only supplies the comparison used by the filter; no show call
            // is made on it in this method.
            CallStartDialog dialog = new CallStartDialog(this);

            // Only an answer that differs from the last one stored passes on to the list.
            Observable<String> timerObservable = loader.filter(dialog::isNotEqualTo);
            Observable<String> request = timerObservable.observeOn(AndroidSchedulers.mainThread());
            // loadCount starts at 0, so on a new instance isFirstLoad is true unless the field was
            // changed before onCreate. The swipe spinner then turns on at once and stays through
            // the 10-second wait, and RoomListCallback receives true, the value loadCalls passes
            // for a silent load.
            boolean isFirstLoad = (loadCount == 0);
            
            loadCount++;
            if (!isFirstLoad) {
                LoadingDialogManager.getInstance().showLoader(this);
            } else {
                this.refreshLayout.setRefreshing(true);
            }

            request.subscribe(new RoomListCallback(this, isFirstLoad));

        }

    /**
     * Chooses which action buttons show. Only when vc_presentor is "0" and is_logged_in is not "1"
     * can any be visible. On the upcoming tab a non-empty list shows scheduleButton and an empty
     * one shows scheduleCallButton; on the past tab scheduleButton and startNowButton are always
     * hidden. startNowButton and startCallButton are shown only when isPresenter is also true, and
     * where it is false their visibility is left as it was.
     */
    public final void updateButtonVisibility() {
        if (UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor").equalsIgnoreCase("0") && !Objects.equals(
            AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            if (this.currentTab.equalsIgnoreCase("pending")) {
                if (this.pendingCalls != null && this.pendingCalls.size() != 0) {
                    this.scheduleCallButton.setVisibility(View.GONE);
                    this.startCallButton.setVisibility(View.GONE);
                    this.scheduleButton.setVisibility(View.VISIBLE);
                    if (this.isPresenter()) {
                        this.startNowButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    this.scheduleCallButton.setVisibility(View.VISIBLE);
                    if (this.isPresenter()) {
                        this.startCallButton.setVisibility(View.VISIBLE);
                    }
                    this.scheduleButton.setVisibility(View.GONE);
                    this.startNowButton.setVisibility(View.GONE);
                }
            } else {
                // On the past tab a non-empty list hides both empty-state buttons; an empty one
                // offers scheduleCallButton again.
                if (this.completedCalls != null && this.completedCalls.size() != 0) {
                    this.scheduleCallButton.setVisibility(View.GONE);
                    this.startCallButton.setVisibility(View.GONE);
                } else {
                    this.scheduleCallButton.setVisibility(View.VISIBLE);
                    if (this.isPresenter()) {
                        this.startCallButton.setVisibility(View.VISIBLE);
                    }
                }
                this.scheduleButton.setVisibility(View.GONE);
                this.startNowButton.setVisibility(View.GONE);
            }
        } else {
            // Any other user gets all four hidden, including a startNowButton that onCreate made
            // visible, once this method runs.
            this.scheduleCallButton.setVisibility(View.GONE);
            this.startCallButton.setVisibility(View.GONE);
            this.scheduleButton.setVisibility(View.GONE);
            this.startNowButton.setVisibility(View.GONE);
        }
    }

    @Override
    public final void onDestroy() {
        // Disposing before super.onDestroy stops every subscription held in disposables from
        // delivering to the destroyed activity.
        this.disposables.dispose();
        super.onDestroy();
    }
}
