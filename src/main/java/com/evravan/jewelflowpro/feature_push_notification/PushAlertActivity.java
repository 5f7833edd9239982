/*
 * Shows an incoming push as a dialog, or sends the user straight to its target screen, based on
 * the pending push record kept in a PrefsStore bucket. onCreate reads the record's type string,
 * compared case-insensitively, and runs one branch per type. Most branches inflate
 * layout_alert_general, fill its title and message from the typed payload, and hand the buttons
 * and dismissal to small listener classes that receive this activity and the dialog. The isAppInFg
 * extra and the pending flags in AppConfig choose between a dialog and direct navigation for some
 * types. For a video-call push from a logged-in user, joinVideoRoom posts to the server and opens
 * VideoCalling with the response.
 */
package com.evravan.jewelflowpro.feature_push_notification;

import kotlin.jvm.internal.Intrinsics;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import server.config.ApiConfig;
import app.base.BaseActivity;
import app.base.PreferenceStore;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.notice.CatalogPushData;
import app.notice.FeaturedPushData;
import app.notice.ImageNotice;
import app.notice.NewOrderPushData;
import app.notice.NewsNotice;
import app.notice.OrderNotice;
import app.notice.RetailerNotice;
import app.notice.RoomNotice;
import app.prefs.PreferenceHelper;
import app.prefs.PrefsStore;
import app.pushalert.ui.CountryCodeSelectListener;
import app.pushalert.ui.DismissAndFinishClickListener;
import app.pushalert.ui.DismissDialogClickListener;
import app.pushalert.ui.FilterMatrixClickListener;
import app.pushalert.ui.FilterMatrixLoginClickListener;
import app.pushalert.ui.FinishOnDismissAlertListener;
import app.pushalert.ui.FinishOnDismissFifthListener;
import app.pushalert.ui.FinishOnDismissFourthListener;
import app.pushalert.ui.FinishOnDismissListener;
import app.pushalert.ui.FinishOnDismissSecondListener;
import app.pushalert.ui.FinishOnDismissThirdListener;
import app.pushalert.ui.GlideImageLayoutListener;
import app.pushalert.ui.InfoCloseListener;
import app.pushalert.ui.InfoDismissListener;
import app.pushalert.ui.LogoSizingLayoutListener;
import app.pushalert.ui.LoginOrOrderTrackingClickListener;
import app.pushalert.ui.MyCatalogueClickListener;
import app.pushalert.ui.NewOrderCloseListener;
import app.pushalert.ui.NewOrderDismissListener;
import app.pushalert.ui.NewOrderViewListener;
import app.pushalert.ui.NewsViewListener;
import app.pushalert.ui.OpenAppNotificationSettingsClickListener;
import app.pushalert.ui.RefreshAndDismissAlertClickListener;
import app.pushalert.ui.RefreshAndDismissButtonClickListener;
import app.pushalert.ui.RefreshAndDismissClickListener;
import app.pushalert.ui.RefreshAndDismissDialogClickListener;
import app.pushalert.ui.RefreshAndDismissOkClickListener;
import app.pushalert.ui.RetailerCloseListener;
import app.pushalert.ui.RetailerDismissListener;
import app.pushalert.ui.RetailerViewListener;
import app.pushalert.ui.SubmitRoomCodeClickListener;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UiHelper;
import app.ui.UserSession;

import com.android.volley.VolleyError;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.RoomData;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;
import com.evravan.jewelflowpro.feature_news.NewsUpdatesActivity;
import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Transparent activity that turns the pending push payload stored under
 * "valvaro_push_notification" into a dialog or a direct jump to another screen, chosen by the
 * stored type string. Every path ends in finish(), either at once or from the dialog's dismiss
 * listener, so the activity never stays on screen on its own.
 */
public class PushAlertActivity extends BaseActivity {
    /**
     * Built in onCreate before any branch runs. joinVideoRoom reads baseUrl and apiPath from it,
     * so it must not be called before onCreate has set this field.
     */
    public ApiConfig apiConfig;
    /**
     * Dialing code with no leading plus. It starts at "91" and is replaced by the picker's
     * selected code whenever the video-call join dialog sets up its country picker.
     */
    public String countryCode = "91";

    /**
     * Holds the type and payload of the pending push. Each branch reads the payload from it first
     * and, where clear() is called, calls it only after the payload has been read into a local.
     */
    public PrefsStore pushHandler;
    /**
     * Comes from the isAppInFg intent extra and stays false when the extra is absent. Only the
     * NEWS_UPDATE branch reads it, to pick between a dialog and opening the news screen directly.
     */
    public boolean appInForeground = false;

    /**
     * Sends the room code and the user's name, dialing code and mobile number to the joinRoom
     * endpoint. The code argument is the dialing code without a plus, for example "91". The
     * success callback and the error callback both dismiss the loading dialog and finish this
     * activity, so the activity closes whatever the outcome is.
     */
    public final void joinVideoRoom(String roomCode, String name, String code, String number) {
        // The three parts are joined with no separator added, so any slash between them must
        // already be part of baseUrl or apiPath.
        String fullUrl = apiConfig.baseUrl + apiConfig.apiPath + "VideoCalling/joinRoom";

        HashMap<String, String> params = new HashMap<>();
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        params.put("room_code", roomCode);
        params.put("user_name", name);
        params.put("country_code", code);
        params.put("user_mobile", number);
        // The presenter flag is read from the user session setting "vc_presentor" and sent
        // unchanged as a string.
        params.put("isPresentor", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "vc_presentor"));

        ApiClient.request(this, fullUrl, params, false, "PushAlertActivity", "joinRoom", new ApiClient.ApiCallback() {
            @Override
            public void onStart() {
                // The loading message shown here stays up until one of the two completion
                // callbacks below dismisses it.
                LoadingDialogManager.getInstance().showMessage(PushAlertActivity.this, "Starting VideoCall");
            }

            @Override
            public void onSuccess(String response) {
                try {
                    JSONObject obj = new JSONObject(response);

                    // The server reports a refusal as a JSON body with an "error" key. Its text is
                    // shown as a long toast, no call screen opens, and the code below still
                    // dismisses the loader and finishes.
                    if (obj.has("error")) {
                        ThemeColors.showToast(PushAlertActivity.this, Toast.LENGTH_LONG, obj.getString("error"));
                    } else {
                        RoomData roomData = new RoomData();

                        // Each RoomData field falls back to an empty string when its key is
                        // absent. A response that lacks some keys therefore still opens the call
                        // screen instead of throwing.
                        roomData.roomId = obj.has("room_id") ? obj.getString("room_id") : "";
                        roomData.roomCode = obj.has("room_code") ? obj.getString("room_code") : "";
                        roomData.roomName = obj.has("room_name") ? obj.getString("room_name") : "";
                        roomData.roomAuthorityUserId = obj.has("room_authority_user_id") ? obj.getString("room_authority_user_id") : "";
                        roomData.roomAuthorityIdentity = obj.has("room_authority_identity") ? obj.getString("room_authority_identity") : "";
                        roomData.participantId = obj.has("participant_id") ? obj.getString("participant_id") : "";
                        roomData.participantIdentity = obj.has("participant_identity") ? obj.getString("participant_identity") : "";
                        roomData.participantType = obj.has("participant_type") ? obj.getString("participant_type") : "";
                        roomData.accessToken = obj.has("access_token") ? obj.getString("access_token") : "";
                        roomData.action = obj.has("action") ? obj.getString("action") : "";
                        roomData.callType = obj.has("call_type") ? obj.getString("call_type") : "";
                        roomData.status = obj.has("status") ? obj.getString("status") : "";

                        Intent intent = new Intent(PushAlertActivity.this, VideoCalling.class);
                        // putExtra accepts a RoomData object here only because RoomData is
                        // Serializable or Parcelable. VideoCalling reads it back under the key
                        // "room_data".
                        intent.putExtra("room_data", roomData);
                        startActivity(intent);
                    }
                } catch (JSONException e) {
                    // A body that is not valid JSON is only logged. Control then falls through to
                    // the dismiss and finish below, so the user sees no call and no toast.
                    e.printStackTrace();
                }
                // Runs after every parsed response, whether it held an error or led to
                // startActivity. Finishing here leaves VideoCalling on top when a call did start.
                LoadingDialogManager.getInstance().dismiss(PushAlertActivity.this);
                finish();
            }

            @Override
            public void onError(VolleyError error) {
                // A network or server failure closes the loader and this activity without showing
                // any message.
                LoadingDialogManager.getInstance().dismiss(PushAlertActivity.this);
                finish();
            }
        });
    }

    /**
     * Sets up the window, reads the foreground flag, opens the push store and dispatches on its
     * type. getType() is called again for each else-if test. An unrecognised type clears the store
     * and finishes.
     */
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before any content is attached to the window. This activity never sets a
        // content view of its own; the dialogs supply all of the UI.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        apiConfig = new ApiConfig(this);
        // When the configured mode equals "light", ignoring case, the light-status-bar flag is
        // added so the system draws dark icons on the status bar.
        if (CompanyCodeProvider.statusBarColorMode.equalsIgnoreCase("light")) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            // The flag is ORed into the current visibility bits so that any flags already set stay
            // in place.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            decor.setSystemUiVisibility(flags);
        }
        Window window = getWindow();
        // Without this flag, the transparent status bar and black navigation bar colours set below
        // would have no effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        window.setNavigationBarColor(Color.BLACK);
        // The hasExtra check keeps appInForeground at its default of false when the launching
        // intent did not say whether the app was in the foreground.
        if (getIntent() != null && getIntent().hasExtra("isAppInFg")) {
            appInForeground = getIntent().getBooleanExtra("isAppInFg", false);
        }
        // The bucket name must match the one under which the incoming push was saved, or getType()
        // will not see it.
        pushHandler = new PrefsStore(this, "valvaro_push_notification");
        // A "simple" push needs no dialog, so the activity finishes at once.
        if (pushHandler.getType().equalsIgnoreCase("simple")) {
            finish();
        } else if (pushHandler.getType().equalsIgnoreCase("INFO")) {
            // INFO pushes carry an ImageNotice, which supplies the optional image URL, the title
            // and the body.
            ImageNotice notice = pushHandler.getData(ImageNotice.class);
            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_general, null);
            // A non-cancelable dialog ignores the back key and outside touches. It closes only
            // through a listener calling dismiss, which also triggers the dismiss listener set
            // further down.
            AlertDialog infoDialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
            // The dialog is shown before its width is changed, so the new width is applied to a
            // window that already exists.
            infoDialog.show();

            // Make sure the shared UiHelper instance exists before sizing the dialog
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            // On tablets the dialog width is fixed at 400 dp converted to pixels. On phones the
            // dialog keeps its default width.
            if (UiHelper.isTablet(this)) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                // copyFrom keeps every current window attribute, such as gravity and height. Only
                // the width is overridden before the attributes are applied.
                lp.copyFrom(infoDialog.getWindow().getAttributes());
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                lp.width = UiHelper.dpToPx(this, 400);
                infoDialog.getWindow().setAttributes(lp);
            }

            ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
            View alertBody = dialogView.findViewById(R.id.alert_body);
            // The image is shown only when the URL is non-null, non-empty and not the literal text
            // "null" in any case. For example, "NULL" hides the image just as an empty string
            // does.
            if (notice.imageUrl != null && !notice.imageUrl.equalsIgnoreCase("null") && !notice.imageUrl.isEmpty()) {
                alertImage.setVisibility(View.VISIBLE);
                ViewTreeObserver observer = alertBody.getViewTreeObserver();
                // The image setup is deferred to a global layout listener on the body. That
                // listener gets the body, the image view and the notice once a layout pass has
                // run.
                observer.addOnGlobalLayoutListener(new GlideImageLayoutListener(this, alertBody, alertImage, notice));
            } else {
                alertImage.setVisibility(View.GONE);
            }
            TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
            TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
            alertTitle.setText(notice.title);
            alertMesssage.setText(notice.body);
            TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);
            // INFO dialogs have no action button, so the close icon is the only control.
            actionbutton.setVisibility(View.GONE);
            ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
            closeDialog.setOnClickListener(new InfoCloseListener(infoDialog));
            // The dismiss listener receives this activity. It is the only place in this branch
            // that can end the activity once the dialog goes away.
            infoDialog.setOnDismissListener(new InfoDismissListener(PushAlertActivity.this));
            // By this point the payload is held in notice and the views have their text, so
            // clearing the store does not change the dialog.
            pushHandler.clear();
        } else if (pushHandler.getType().equalsIgnoreCase("NEWS_UPDATE")) {
            NewsNotice notice = pushHandler.getData(NewsNotice.class);
            // NEWS_UPDATE clears the store right after reading, before choosing between the dialog
            // path and the direct path.
            pushHandler.clear();
            // While the app is in the foreground, the news is shown in a dialog with a VIEW
            // button. Otherwise the news screen opens directly for notice.newsId and this activity
            // finishes.
            if (appInForeground) {
                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_general, null);
                AlertDialog infoDialog = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .create();
                infoDialog.show();

                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                if (UiHelper.isTablet(this)) {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(infoDialog.getWindow().getAttributes());
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    lp.width = UiHelper.dpToPx(this, 400);
                    infoDialog.getWindow().setAttributes(lp);
                }
                ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
                alertImage.setVisibility(View.GONE);
                TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
                TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
                alertTitle.setText(notice.title);
                alertMesssage.setText(notice.body);
                TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);
                actionbutton.setVisibility(View.VISIBLE);
                actionbutton.setText("VIEW");
                // The VIEW button's listener gets the whole notice together with the dialog.
                actionbutton.setOnClickListener(new NewsViewListener(this,notice,infoDialog));
                ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
                // The close icon and the dismiss event use separate listeners, both bound to this
                // activity.
                closeDialog.setOnClickListener(new RefreshAndDismissClickListener(PushAlertActivity.this, infoDialog));
                infoDialog.setOnDismissListener(new FinishOnDismissListener(PushAlertActivity.this));
            } else {
                NewsUpdatesActivity.Companion.start(this,notice.newsId);
                finish();
            }
        } else if (pushHandler.getType().equalsIgnoreCase("KAM_STATUS")) {
            // KAM_STATUS pushes carry an OrderNotice. AppConfig's pendingKamStatus flag decides
            // between navigating at once and showing a dialog.
            OrderNotice notice = pushHandler.getData(OrderNotice.class);
            // The flag is reset to false before navigating, so a later KAM_STATUS push finds it
            // false and takes the dialog path unless the flag is set again.
            if (AppConfig.getInstance().pendingKamStatus) {
                AppConfig.getInstance().pendingKamStatus = false;
                pushHandler.clear();
                // Intrinsics.areEqual compares safely when the value is null. Only the exact
                // string "1" counts as logged in; any other value, or none, skips tracking and
                // just finishes.
                if (Intrinsics.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"),"1")) {
                    Intent orderTrack = new Intent(this,KamOrderTrackingActivity.class);
                    // The tracking screen is started in "GET_DATA" mode for the order id from the
                    // push.
                    orderTrack.putExtra("mode","GET_DATA");
                    orderTrack.putExtra("order_id",notice.orderId);
                    startActivity(orderTrack);
                }
                finish();
            } else {
                // If the pending flag is false, the order update is shown in a dialog whose VIEW
                // button is handled by the login-or-tracking listener.
                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_general, null);
                AlertDialog infoDialog = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .create();
                infoDialog.show();

                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                if (UiHelper.isTablet(this)) {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(infoDialog.getWindow().getAttributes());
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    lp.width = UiHelper.dpToPx(this, 400);
                    infoDialog.getWindow().setAttributes(lp);
                }
                ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
                alertImage.setVisibility(View.GONE);
                TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
                TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
                alertTitle.setText(notice.title);
                alertMesssage.setText(notice.body);
                TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);
                actionbutton.setVisibility(View.VISIBLE);
                actionbutton.setText("VIEW");
                actionbutton.setOnClickListener(new LoginOrOrderTrackingClickListener(this,notice,infoDialog));
                ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
                closeDialog.setOnClickListener(new RefreshAndDismissDialogClickListener(PushAlertActivity.this, infoDialog));
                infoDialog.setOnDismissListener(new FinishOnDismissAlertListener(PushAlertActivity.this));
            }
        } else if (pushHandler.getType().equalsIgnoreCase("ENABLE_PUSH")) {
            // ENABLE_PUSH uses its own layout and reads no payload. The title and message come
            // from the AppConfig settings "notification_prompt_title" and
            // "notification_prompt_msg".
            View dialogView = getLayoutInflater().inflate(R.layout.layout_allow_push_notification, null);
            AlertDialog pushPromptDialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
            pushPromptDialog.show();

            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            if (UiHelper.isTablet(this)) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(pushPromptDialog.getWindow().getAttributes());
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                lp.width = UiHelper.dpToPx(this, 400);
                pushPromptDialog.getWindow().setAttributes(lp);
            }
            ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
            ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
            View alertBody = dialogView.findViewById(R.id.alert_body);
            ViewTreeObserver observer = alertBody.getViewTreeObserver();
            // The logo's size is left to a layout listener that gets the body and logo views once
            // layout has run.
            observer.addOnGlobalLayoutListener(new LogoSizingLayoutListener(alertBody,alertImage));
            TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
            TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
            // If a setting key is missing, get returns null, and TextView shows null text as
            // empty.
            alertTitle.setText(AppConfig.getInstance().settings.get("notification_prompt_title"));
            alertMesssage.setText(AppConfig.getInstance().settings.get("notification_prompt_msg"));
            TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);
            actionbutton.setTextColor(ThemeColors.getColor("btn_primary_color"));
            // The action button's text colour comes from the theme key "btn_primary_color". Its
            // click listener gets this activity and the prompt dialog.
            actionbutton.setOnClickListener(new OpenAppNotificationSettingsClickListener(this,pushPromptDialog));
            closeDialog.setOnClickListener(new DismissDialogClickListener(pushPromptDialog));
            pushPromptDialog.setOnDismissListener(new FinishOnDismissSecondListener(PushAlertActivity.this));
            pushHandler.clear();
        } else if (pushHandler.getType().equalsIgnoreCase("VC")) {
            // VC pushes carry a RoomNotice. A logged-in user joins directly through joinVideoRoom;
            // everyone else first sees a join form.
            RoomNotice notice = pushHandler.getData(RoomNotice.class);
            boolean isLoggedIn = Intrinsics.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"),"1");
            UserSession.UserPrefs prefs = UserSession.prefs;
            if (isLoggedIn) {
                // substring(1) drops the first character of the stored country code, for example
                // "+91" becomes "91". The setting must therefore hold at least one character. No
                // dialog is shown on this path; the request's callbacks finish the activity.
                joinVideoRoom(notice.roomCode, UserSession.UserPrefs.resolveSetting(prefs,"full_name"), UserSession.UserPrefs.resolveSetting(prefs,"country_code").substring(1), UserSession.UserPrefs.resolveSetting(prefs,"mobile_no"));
            }else{
                String roomNumber = notice.roomCode;
                // This dialog is not marked non-cancelable, so the back key or an outside touch
                // cancels it and runs the cancel listener set below.
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                View content = getLayoutInflater().inflate(R.layout.dialog_video_call, null);
                builder.setView(content);
                AlertDialog dialog = builder.create();
                TextView joinActivityTitle = (TextView) content.findViewById(R.id.join_video_room_heading);
                // The heading takes its colours from the theme's navigation-bar keys.
                joinActivityTitle.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
                joinActivityTitle.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
                EditText roomCodeAlert = content.findViewById(R.id.room_code_video_call);
                EditText nameVideoAlert = content.findViewById(R.id.user_name_video_call);
                EditText mobileVideoAlert = content.findViewById(R.id.user_mobile_video_call);
                LinearLayout userDetailViewAlert = content.findViewById(R.id.user_detail_view);
                CountryCodePicker countryCodePicker = content.findViewById(R.id.ccp_video_call);
                // The change listener gets this activity and the picker whenever the user picks
                // another country.
                countryCodePicker.setOnCountryChangeListener(new CountryCodeSelectListener(this,countryCodePicker));
                countryCodePicker.setFlagSize(40);
                // The picker starts on the country named by the "country_name_shortcode" setting.
                // getSelectedCountryCode returns the dialing code without a plus, and that value
                // is stored in countryCode.
                countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
                countryCode = countryCodePicker.getSelectedCountryCode();
                // The room code from the push is prefilled. The user can still edit it before
                // joining.
                roomCodeAlert.setText(roomNumber);
                if (Intrinsics.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"),"1")) {
                    nameVideoAlert.setVisibility(View.GONE);
                    userDetailViewAlert.setVisibility(View.GONE);
                    nameVideoAlert.setText(UserSession.UserPrefs.resolveSetting(prefs,"full_name"));
                    mobileVideoAlert.setText(UserSession.UserPrefs.resolveSetting(prefs,"mobile_no"));
                } else {
                    // For a guest, the name field and the detail section are shown and prefilled
                    // from saved personal preferences. Any missing value defaults to an empty
                    // string.
                    nameVideoAlert.setVisibility(View.VISIBLE);
                    userDetailViewAlert.setVisibility(View.VISIBLE);
                    PreferenceStore userName = PreferenceHelper.getInstance(this);
                    String name = userName.getString("personal_name", "");
                    String mobile = userName.getString("personal_mobile_no", "");
                    String country = userName.getString("personal_company_code", "");
                    nameVideoAlert.setText(name);
                    mobileVideoAlert.setText(mobile);
                    // The saved "personal_company_code" value is used as the picker's country name
                    // code. countryCode is then reset to match the picker.
                    countryCodePicker.setCountryForNameCode(country);
                    countryCode = countryCodePicker.getSelectedCountryCode();
                }
                Button cancel = content.findViewById(R.id.cancel_join_room);
                // The Cancel button's listener gets this activity and the dialog.
                cancel.setOnClickListener(new DismissAndFinishClickListener(this, dialog));
                Button joinRoom = content.findViewById(R.id.join_room);
                // The join listener receives the edit fields and the picker as views rather than
                // their current text. It can therefore see whatever the user has entered by the
                // time of the click.
                joinRoom.setOnClickListener(new SubmitRoomCodeClickListener(this, roomCodeAlert, nameVideoAlert, mobileVideoAlert, countryCodePicker, dialog));
                // Cancelling, by back key or outside touch, finishes the activity. A plain dismiss
                // does not run this listener.
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface d) {
                        finish();
                    }
                });
                // The dialog is shown only after every view and listener is set up.
                dialog.show();
            }
            // Runs for both VC paths. On the logged-in path it runs as soon as joinVideoRoom
            // returns.
            pushHandler.clear();
        } else if (pushHandler.getType().equalsIgnoreCase("myc")) {
            // "myc" pushes carry a CatalogPushData. The pendingMyCatalogue flag chooses between
            // opening the catalogue directly and showing a dialog.
            CatalogPushData catalog = pushHandler.getData(CatalogPushData.class);
            String runningTitle = catalog.title;

            if (AppConfig.getInstance().pendingMyCatalogue) {
                // The flag is reset before navigating, so a later "myc" push shows the dialog
                // unless the flag is set again.
                AppConfig.getInstance().pendingMyCatalogue = false;
                pushHandler.clear();
                if (Intrinsics.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"),"1")) {
                    // The matrix screen opens in "my_catalogue" mode with two empty strings,
                    // followed by the catalogue id, design category, account code, client code and
                    // markup. A user who is not logged in gets no screen; the activity just
                    // finishes.
                    MatrixActivity.start(this, "my_catalogue","","",catalog.catalogueId,catalog.designCategory,catalog.accountCode,catalog.clientCode,catalog.markup);
                }
                finish();
            } else {
                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_general, null);
                AlertDialog infoDialog = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .create();
                infoDialog.show();

                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                if (UiHelper.isTablet(this)) {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(infoDialog.getWindow().getAttributes());
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    lp.width = UiHelper.dpToPx(this, 400);
                    infoDialog.getWindow().setAttributes(lp);
                }
                ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
                alertImage.setVisibility(View.GONE);
                TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
                TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
                alertTitle.setText(runningTitle);
                alertMesssage.setText(catalog.message);
                TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);

                actionbutton.setText("View Designs");
                actionbutton.setTextColor(ThemeColors.getColor("btn_primary_color"));

                // The locals are passed positionally,
                // so MyCatalogueClickListener receives catalogueId, designCategory, accountCode,
                // clientCode and markup in that order.
                String catalogueId = catalog.catalogueId;
                String designCategory = catalog.designCategory;
                String accountCode = catalog.accountCode;
                String ccode = catalog.clientCode;
                String markup = catalog.markup;

                // The listener receives the five catalogue values in the order listed above, plus
                // the dialog, which is passed last.
                actionbutton.setOnClickListener(new MyCatalogueClickListener(this,catalogueId,designCategory,accountCode,ccode,markup,infoDialog));
                ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
                closeDialog.setOnClickListener(new RefreshAndDismissAlertClickListener(PushAlertActivity.this, infoDialog));
                infoDialog.setOnDismissListener(new FinishOnDismissThirdListener(PushAlertActivity.this));
            }
        } else if (pushHandler.getType().equalsIgnoreCase("FEATURED")) {
            // FEATURED pushes have no pending flag and always show a dialog with a "View Designs"
            // button.
            FeaturedPushData featured = pushHandler.getData(FeaturedPushData.class);

            String runningTitle = featured.title;
            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_general, null);
            AlertDialog infoDialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();

            infoDialog.show();
            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            if (UiHelper.isTablet(this)) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(infoDialog.getWindow().getAttributes());
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                lp.width = UiHelper.dpToPx(this, 400);
                infoDialog.getWindow().setAttributes(lp);
            }
            ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
            alertImage.setVisibility(View.GONE);
            TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
            TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
            alertTitle.setText(runningTitle);
            alertMesssage.setText(featured.message);
            TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);

            actionbutton.setText("View Designs");
            actionbutton.setTextColor(ThemeColors.getColor("btn_primary_color"));
            String designCategory = featured.designCategory;
            String accountCode = featured.accountCode;
            String featureKey = featured.featureKey;
            String featuredFeatureName = featured.featureValue;
            String clientCode = featured.clientCode;
            String markup = featured.markup;

            // The arguments go in this order: feature key, feature value, design category, account
            // code, client code, markup, and the dialog last.
            actionbutton.setOnClickListener(new FilterMatrixClickListener(this,featureKey,featuredFeatureName,designCategory,accountCode,clientCode,markup, infoDialog));
            ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
            closeDialog.setOnClickListener(new RefreshAndDismissButtonClickListener(PushAlertActivity.this, infoDialog));
            infoDialog.setOnDismissListener(new FinishOnDismissFourthListener(this));
        } else if (pushHandler.getType().equalsIgnoreCase("FEATURED_LOGIN")) {
            // FEATURED_LOGIN works like FEATURED, but a set pendingFeaturedLogin flag sends the
            // user straight to the matrix screen.
            FeaturedPushData featured = pushHandler.getData(FeaturedPushData.class);
            String runningTitle = featured.title;

            if (AppConfig.getInstance().pendingFeaturedLogin) {
                // The flag is cleared before navigating, as in the KAM_STATUS and "myc" branches.
                AppConfig.getInstance().pendingFeaturedLogin = false;
                pushHandler.clear();
                if (Intrinsics.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"),"1")) {

                    String featureType = "";
                    String featureName = "";
                    String featuredFeatureName = "";

                    String featureKey = featured.featureKey;
                    // A featureKey of "featured" in any case selects the "featuredBased" type, and
                    // the value is passed as the featured name. Any other key selects "filter",
                    // and the value is passed as the feature name. For example, key "metal" with
                    // value "gold" gives "filter", "gold", "". featureKey must not be null here.
                    if (featureKey.equalsIgnoreCase("featured")) {
                        featureType = "featuredBased";
                        featureName = "";
                        featuredFeatureName = featured.featureValue;
                    } else {
                        featureType = "filter";
                        featureName = featured.featureValue;
                    }

                    String designCategory = featured.designCategory;
                    String accountCode = featured.accountCode;
                    String ccode = featured.clientCode;
                    String markup = featured.markup;
                    // The fourth argument is empty because this path has no catalogue id, unlike
                    // the "myc" branch.
                    MatrixActivity.start(this, featureType, featureName,featuredFeatureName,"",designCategory,accountCode,ccode,markup);
                }
                finish();
            } else {
                View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_general, null);
                AlertDialog infoDialog = new AlertDialog.Builder(this)
                        .setView(dialogView)
                        .setCancelable(false)
                        .create();
                infoDialog.show();

                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                if (UiHelper.isTablet(this)) {
                    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                    lp.copyFrom(infoDialog.getWindow().getAttributes());
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    lp.width = UiHelper.dpToPx(this, 400);
                    infoDialog.getWindow().setAttributes(lp);
                }
                ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
                alertImage.setVisibility(View.GONE);
                TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
                TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
                alertTitle.setText(runningTitle);
                alertMesssage.setText(featured.message);
                TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);
                actionbutton.setText("View Designs");
                actionbutton.setTextColor(ThemeColors.getColor("btn_primary_color"));

                String accountCode = featured.accountCode;
                String ccode = featured.clientCode;
                String markup = featured.markup;
                String featureKey = featured.featureKey;
                String featuredFeatureName = featured.featureValue;
                String designCategory = featured.designCategory;

                // The login-aware filter listener gets the same arguments, in the same order, as
                // the FEATURED branch's listener.
                actionbutton.setOnClickListener(new FilterMatrixLoginClickListener(this,featureKey,featuredFeatureName,designCategory,accountCode,ccode,markup, infoDialog));
                ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
                closeDialog.setOnClickListener(new RefreshAndDismissOkClickListener(PushAlertActivity.this, infoDialog));
                infoDialog.setOnDismissListener(new FinishOnDismissFifthListener(this));
            }
        } else if (pushHandler.getType().equalsIgnoreCase("NEW_ORDER")) {
            // NEW_ORDER pushes carry a NewOrderPushData. They always show a dialog with a "View
            // Order" button.
            NewOrderPushData newOrder = pushHandler.getData(NewOrderPushData.class);
            String runningTitle = newOrder.title;
            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_general, null);
            AlertDialog infoDialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
            infoDialog.show();

            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            if (UiHelper.isTablet(this)) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(infoDialog.getWindow().getAttributes());
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                lp.width = UiHelper.dpToPx(this, 400);
                infoDialog.getWindow().setAttributes(lp);
            }
            ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
            alertImage.setVisibility(View.GONE);
            TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
            TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
            alertTitle.setText(runningTitle);
            alertMesssage.setText(newOrder.message);
            TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);
            actionbutton.setText("View Order");
            actionbutton.setTextColor(ThemeColors.getColor("btn_primary_color"));

            String orderNumber = newOrder.orderNumber;
            String orderAmount = newOrder.orderAmount;
            String customerName = newOrder.customerName;
            String placedBy = newOrder.placedBy;
            String txnId = newOrder.txnId;
            String orderStatus = newOrder.orderStatus;
            String orderTotal = newOrder.orderTotal;

            // Watch the argument order: order number, amount, customer name, then order total
            // before order status, followed by placedBy, txnId and the dialog.
            actionbutton.setOnClickListener(new NewOrderViewListener(this,orderNumber,orderAmount,customerName,orderTotal,orderStatus,placedBy,txnId, infoDialog));
            ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
            closeDialog.setOnClickListener(new NewOrderCloseListener(PushAlertActivity.this,infoDialog));
            infoDialog.setOnDismissListener(new NewOrderDismissListener(this));
        } else if (pushHandler.getType().equalsIgnoreCase("ADD_RETAILER")) {
            // ADD_RETAILER pushes carry a RetailerNotice. The dialog's body text comes from its
            // body field.
            RetailerNotice retailerNotice = pushHandler.getData(RetailerNotice.class);
            String runningTitle = retailerNotice.title;
            View dialogView = getLayoutInflater().inflate(R.layout.layout_alert_general, null);
            AlertDialog infoDialog = new AlertDialog.Builder(this)
                    .setView(dialogView)
                    .setCancelable(false)
                    .create();
            infoDialog.show();

            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            if (UiHelper.isTablet(this)) {
                WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
                lp.copyFrom(infoDialog.getWindow().getAttributes());
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                lp.width = UiHelper.dpToPx(this, 400);
                infoDialog.getWindow().setAttributes(lp);
            }
            ImageView alertImage = (ImageView) dialogView.findViewById(R.id.alert_logo);
            alertImage.setVisibility(View.GONE);
            TextView alertTitle = (TextView) dialogView.findViewById(R.id.alert_title);
            TextView alertMesssage = (TextView) dialogView.findViewById(R.id.alert_message);
            alertTitle.setText(runningTitle);
            alertMesssage.setText(retailerNotice.body);
            TextView actionbutton = (TextView) dialogView.findViewById(R.id.btn_primary_alert);
            actionbutton.setText("View Retailer");
            actionbutton.setTextColor(ThemeColors.getColor("btn_primary_color"));
            // The View Retailer listener gets the whole notice and the dialog. Closing and
            // dismissing use the retailer-specific listeners below.
            actionbutton.setOnClickListener(new RetailerViewListener(this,retailerNotice, infoDialog));
            ImageView closeDialog = (ImageView) dialogView.findViewById(R.id.btn_close);
            closeDialog.setOnClickListener(new RetailerCloseListener(PushAlertActivity.this,infoDialog));
            infoDialog.setOnDismissListener(new RetailerDismissListener(this));
        } else {
            // Any type that matches none of the branches above clears the store and closes the
            // activity without showing anything.
            pushHandler.clear();
            finish();
        }
    }
}
