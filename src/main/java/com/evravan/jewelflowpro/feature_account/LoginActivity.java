/*
 * Login screen that themes its views with ThemeColors and uses AppConfig settings to choose
 * between password, MPIN and OTP login controls. A password or MPIN login runs
 * validateCredentials, a network check, startLogin, onLocationReceived and then UserSession.login.
 * An OTP login runs validateLoginId and then requestLoginOtp, and the dialog built by
 * showOtpDialog collects the code. The validators write normalizedLoginId and password as side
 * effects and the request methods read those fields, so validation has to run first. The static
 * helpers and the callback objects are handed the activity and share its public fields. Two inner
 * dialogs save a named session and list saved sessions through the Session_Master endpoints.
 */
package com.evravan.jewelflowpro.feature_account;

import app.account.callbacks.LoginResendClickListener;
import app.account.callbacks.LoginAckCallback;
import app.account.callbacks.LoginForgotPinListener;
import app.account.callbacks.LoginPinConfirmListener;
import app.account.callbacks.PinLengthViewToggle;
import app.account.callbacks.ResendOtpCountDownTimer;

import app.ui.AlertDialogHelper;
import app.ui.AppConfig;
import app.ui.DrawableUtils;
import app.ui.PermissionMessages;
import app.ui.UiHelper;
import app.ui.UserSession;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.bumptech.glide.Glide;
import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_checkout_favourite.CheckoutFavourite;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;
import com.evravan.jewelflowpro.utils.jfview.JfPinView;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.LoadingDialogManager;
import app.theme.ThemeColors;
import app.theme.ToolbarHelper;
import app.network.ApiClient;
import com.onesignal.OneSignal;
import app.lifecycle.CompanyCodeProvider;
import dialogs.DialogBaseActivity;
import server.config.ApiConfig;
import network.NetworkChecker;
import prefs.AppPreferences;
import helpers.JfUtils;
import dates.DateFormatter;
import app.format.NumberFormatter;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Nearly all state is held in public fields because static helpers and the callback classes built
 * with `this` read and write them directly.
 */
public class LoginActivity extends DialogBaseActivity {
    public static final int DEFAULT_MODE = 0x0;
    /**
     * password holds the validated password or, in MPIN style, the 4-digit MPIN copied in by
     * validateCredentials; onLocationReceived sends mpin instead only when useMpin is true.
     */
    public String password = "", mpin = "";
    public MaterialEditText loginIdField;
    public MaterialEditText passwordField;
    public Button loginButton;
    public Button otpButton;
    /**
     * Device details are filled once in onCreate and passed to every UserSession.login call;
     * pushId keeps "" when OneSignal reports no usable subscription id.
     */
    public String pushId = "", deviceModel = "", deviceToken = "", androidId = "";
    /**
     * Copied from the launching intent only when it carries the notification flag; otherwise they
     * keep "".
     */
    public String sortOrder = "", categoryName = "", matrixCount = "";


    public ImageView bannerImage;
    /**
     * countryNameCode is the picker's region code that the number validation checks against;
     * countryDialCode is "+" plus the picker's code, and showOtpDialog compares it with "+91".
     */
    public String countryNameCode = "";
    public String countryDialCode = "";
    public TextView forgotPasswordText;
    public TextView registerText;
    /**
     * Created in onCreate before any click listener is attached, so every request helper can read
     * baseUrl and apiPath from it.
     */
    public ApiConfig serverConfig;
    /**
     * The AlertDialog created most recently by SessionNameDialog or SessionListDialog; the save
     * button of SessionNameDialog cancels it through this field.
     */
    public AlertDialog dialog;
    /**
     * Written only as a side effect of a successful validateCredentials or validateLoginId call;
     * the OTP request, the OTP dialog text and onLocationReceived all read it, so it is stale
     * until a validation passes.
     */
    public String normalizedLoginId;
    /**
     * Reset at the start of each button click and then set before startLogin.
     */
    public boolean requestPending = false;
    public CountryCodePicker countryCodePicker;
    public LinearLayout passwordLayout, mpinLayout;
    public AppPreferences prefs;
    public final String initialValue = "";
    public TextView showPasswordText;
    public TextView hidePasswordText;
    public JfPinView mpinView;
    public JfPinView otpPinView;
    public Button otpVerifyButton;
    /**
     * Set by the OTP button and passed to UserSession.login so the server can tell an OTP login
     * from a password login.
     */
    public boolean isOtpLogin = false;
    public String catalogueId = "";
    public String whichMaster = "";
    /**
     * Chooses mpin over password in onLocationReceived; the password-login path clears it before
     * startLogin.
     */
    public boolean useMpin = false;
    /**
     * Auto-filled into the OTP box by fillSavedOtp, but only when it holds exactly 6 characters.
     */
    public String prefilledOtp = "";

    /**
     * Asks the Session_Master endpoint for the user's saved sessions, sending user_id and the
     * company code, and hands the response to SessionListResponseHandler.
     */
    public static void fetchSessions(LoginActivity activity, String userId) {
        String sessionPath = SwitchCallback.appendPair(new StringBuilder().append(activity.serverConfig.baseUrl), activity.serverConfig.apiPath, "Session_Master");
        HashMap sessionParams = JfUtils.mapOf("user_id", userId);
        sessionParams.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(activity, sessionPath, sessionParams, true, "LoginActivity", "Session_Master",
                new SessionListResponseHandler(activity));
    }

    /**
     * Builds and shows the non-cancelable OTP entry dialog. The verify button and resend link
     * start disabled at 60% opacity, and a countdown timer driven by timeout is attached to the
     * resend link.
     */
    public static void showOtpDialog(LoginActivity activity, int timeout) {
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.layout_dialog_ok_cancel, null);
        LinearLayout ok_cancel_layout = dialogView.findViewById(R.id.ok_cancel_layout);
        JfPinView otpPinView = (JfPinView) SwitchCallback.setBackgroundAndFindView("login_register_bg_color", ok_cancel_layout, dialogView, R.id.text_pin_layout);
        // Stored on the activity before fillSavedOtp runs, because fillSavedOtp does nothing while
        // these fields are null.
        activity.otpPinView = otpPinView;

        Button otpVerifyButton = dialogView.findViewById(R.id.text_ok);
        activity.otpVerifyButton = otpVerifyButton;
        TextView otpTextView = dialogView.findViewById(R.id.text_message);
        TextView resendOTPTextView = dialogView.findViewById(R.id.text_cancel);
        TextView forgotPasswordTextView = dialogView.findViewById(R.id.text_forgot_password_dialog);
        otpVerifyButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        otpVerifyButton.getBackground().setColorFilter(ThemeColors.getColor("btn_primary_color"), PorterDuff.Mode.SRC_IN);

        resendOTPTextView.setTextColor(ThemeColors.getColor("btn_primary_color"));
        forgotPasswordTextView.setTextColor(ThemeColors.getColor("btn_primary_color"));

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setView(dialogView);
        // Verify stays disabled until the pin view listener enables it, and resend stays disabled
        // while the countdown runs.
        resendOTPTextView.setAlpha((float) 0.6);
        resendOTPTextView.setEnabled(false);
        otpVerifyButton.setAlpha((float) 0.6);
        otpVerifyButton.setEnabled(false);
        builder.setCancelable(false);
        dialogView.findViewById(R.id.lay_forgot_pin).setVisibility(View.VISIBLE);
        ResendOtpCountDownTimer resendCountDownTimer = new ResendOtpCountDownTimer(0, timeout, resendOTPTextView);
        resendCountDownTimer.start();
        String editIdHintString;

        // For +91 the prompt shows the dial code and the normalized number, for example "+91-"
        // followed by the id; for any other country it shows the literal "Email-id".
        if (activity.countryDialCode.equalsIgnoreCase("+91")) {
            editIdHintString = activity.normalizedLoginId;
        } else {
            editIdHintString = "Email-id";
        }
        if (activity.countryDialCode.equalsIgnoreCase("+91")) {
            otpTextView.setText(activity.getString(R.string.enter_the) + "\n " + activity.countryDialCode + "-" + editIdHintString);
        } else {
            otpTextView.setText(activity.getString(R.string.enter_the) + "\n " + editIdHintString);
        }
        otpTextView.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        ImageView img_close = dialogView.findViewById(R.id.img_close);
        img_close.setVisibility(View.GONE);
        TextView forgot_pin = dialogView.findViewById(R.id.text_forgot_pin);
        forgot_pin.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        otpPinView.setTextColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
        otpPinView.setPinBackgroundColor(ThemeColors.getColor("matrix_fsv_textfield_fg_color"));
        otpPinView.setJfPinViewEventListener(new PinLengthViewToggle(otpVerifyButton));

        // Runs after otpPinView and otpVerifyButton are assigned, so a saved 6-character code
        // fills the box and enables verify before the dialog appears.
        activity.fillSavedOtp();

        // The listeners are attached after show() because each of them needs the live AlertDialog
        // instance to close it.
        AlertDialog otpDialog = builder.show();
        otpVerifyButton.setOnClickListener(new LoginPinConfirmListener(activity, otpPinView, otpDialog));

        forgotPasswordTextView.setOnClickListener(new LoginForgotPinListener(activity, otpDialog));
        resendOTPTextView.setOnClickListener(new LoginResendClickListener(activity, otpDialog));
    }

    /**
     * Picks the first screen after a successful login. A KAM user goes to the order listing,
     * has_user_preferences equal to "1" goes to the favourites screen, and anyone else goes to the
     * cleared home screen.
     */
    public static void navigateAfterLogin(LoginActivity activity) {
        if (UserSession.prefs.isKamUser()) {
            Intent intent = new Intent(activity, KamOrderListing.class);
            // new task, clearing the existing task and anything above the target
            intent.addFlags(335577088);
            activity.startActivity(intent);
        } else if (AppConfig.getInstance().settings.get("has_user_preferences").equalsIgnoreCase("1")) {
            Intent intent = new Intent(activity, CheckoutFavourite.class);
            // Same intent flags as the KAM branch, so the login screen does not stay underneath.
            intent.addFlags(335577088);
            activity.startActivity(intent);
        } else {
            MainActivity.startHomeCleared(activity);
        }
        // Runs on every branch, so the login screen always closes after navigation starts.
        activity.finish();
    }

    @Override
    public final void onLocationReceived(String lat, String lng) {
        // The loader from startLogin is dismissed and a new one is shown for the login request
        // itself.
        LoadingDialogManager.getInstance().dismiss(this);
        String passwordString;
        if (useMpin) {
            passwordString = mpin;
        } else {
            passwordString = password;
        }
        String loginId = normalizedLoginId;

        String pushId = this.pushId;
        String deviceModel = this.deviceModel;
        String deviceToken = this.deviceToken;
        String androidId = this.androidId;
        LoadingDialogManager.getInstance().showLoader(this);
        // UserSession is a lazily created singleton; the same null check also runs in onCreate.
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession();
        }
        UserSession session = UserSession.instance;
        session.login(this, loginId, passwordString, lat, lng,
                pushId, deviceModel, deviceToken, androidId, isOtpLogin, new LoginResultHandler(this, loginId, passwordString));
    }

    @SuppressLint("HardwareIds")
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ToolbarHelper toolbarHelper = new ToolbarHelper();
        toolbarHelper.setup(this, null, getString(R.string.title_login_activity));
        toolbarHelper.titleView.setVisibility(View.VISIBLE);
        toolbarHelper.titleView.setText("v2024.6");
        prefs = new AppPreferences(this, "valvaro");


        ImageView logoImage = findViewById(R.id.logo);
        logoImage.setVisibility(View.VISIBLE);
        ScrollView loginScroll = findViewById(R.id.scrollview);
        loginScroll.setBackgroundColor(ThemeColors.getColor("login_register_bg_color"));


        loginIdField = findViewById(R.id.login_id);
        passwordField = findViewById(R.id.password);
        TextView loginText = findViewById(R.id.login);
        registerText = findViewById(R.id.register);
        loginButton = findViewById(R.id.login_new);
        otpButton = findViewById(R.id.otp_button);
        loginButton.setBackgroundResource(R.drawable.btn_accent_background);
        otpButton.setBackgroundResource(R.drawable.btn_accent_background);
        forgotPasswordText = findViewById(R.id.text_forgot_password);
        loginIdField.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
        loginIdField.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        passwordField.setFloatingLabelTextColor(ThemeColors.getColor("login_register_fg_color"));
        passwordField.setTextColor(ThemeColors.getColor("login_register_fg_color"));
        showPasswordText = findViewById(R.id.text_show_password);
        hidePasswordText = findViewById(R.id.text_hide_password);
        hidePasswordText.setTextColor(ThemeColors.getColor("login_register_secondary_fg_color"));
        showPasswordText.setTextColor(ThemeColors.getColor("login_register_secondary_fg_color"));
        // OTP-only login hides every password control and the login button, leaving the OTP button
        // as the way in.
        if (AppConfig.getInstance().settings.get("login_based_on").equalsIgnoreCase("otp")) {
            passwordField.setVisibility(View.GONE);
            showPasswordText.setVisibility(View.GONE);
            forgotPasswordText.setVisibility(View.GONE);
            loginButton.setVisibility(View.GONE);
            registerText.setGravity(Gravity.CENTER);
        }
        bannerImage = findViewById(R.id.banner_image);
        // In MPIN style only the label text changes here; the layout swap happens further down.
        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            forgotPasswordText.setText(getString(R.string.forgot_mpin));
        }

        forgotPasswordText.setTextColor(ThemeColors.getColor("btn_primary_color"));
        registerText.setTextColor(ThemeColors.getColor("btn_primary_color"));
        if (AppConfig.getInstance().settings.get("show_register_button").equalsIgnoreCase("Yes")) {
            registerText.setVisibility(View.VISIBLE);
        }
        // The cast requires btn_accent_background, set just above, to inflate to a
        // GradientDrawable; any other drawable type throws here.
        GradientDrawable loginShape = (GradientDrawable) loginButton.getBackground();
        loginShape.setColor(ThemeColors.getColor("btn_primary_color"));
        loginButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));

        if (DrawableUtils.instance == null) {
            DrawableUtils.instance = new DrawableUtils();
        }
        int bgColor = ThemeColors.getColor("btn_primary_color");
        int fgColor = ThemeColors.getColor("matrix_fsv_textfield_bg_color");
        UiHelper.UiHelperProvider.getInstance();
        int borderWidth = UiHelper.dpToPx(this, 2);
        UiHelper.UiHelperProvider.getInstance();
        // The OTP button gets an outlined box with a 2dp stroke and a 1dp value, which makes it
        // the secondary action; in OTP mode its fill is then replaced with the primary colour.
        GradientDrawable background = DrawableUtils.Companion.createStrokedBox(this, bgColor, fgColor, borderWidth, UiHelper.dpToPx(this, 1));
        otpButton.setBackground(background);
        otpButton.setTextColor(ThemeColors.getColor("btn_primary_color"));
        if (AppConfig.getInstance().settings.get("login_based_on").equalsIgnoreCase("otp")) {
            GradientDrawable loginShape2 = (GradientDrawable) otpButton.getBackground();
            loginShape2.setColor(ThemeColors.getColor("btn_primary_color"));
            otpButton.setTextColor(ThemeColors.getColor("btn_primary_foreground_color"));
        }
        countryCodePicker = findViewById(R.id.ccp);
        // Each time the country changes, both codes are rebuilt and the login button is enabled
        // without re-running validation.
        countryCodePicker.setOnCountryChangeListener(new CountryCodePicker.OnCountryChangeListener() {
            @Override
            public void onCountrySelected() {
                StringBuilder builder = new StringBuilder();
                builder.append("+");
                countryDialCode = JfUtils.buildDialCode(countryCodePicker, builder);
                countryNameCode = countryCodePicker.getSelectedCountryNameCode();

                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                UiHelper.setButtonEnabled(loginButton, true);
            }
        });
        countryCodePicker.setFlagSize(40);
        countryCodePicker.setArrowColor(ThemeColors.getColor("login_register_fg_color"));
        countryCodePicker.setContentColor(ThemeColors.getColor("login_register_fg_color"));
        // Starts from the configured default country, and the codes are then read once so
        // validation works before any user change.
        countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
        StringBuilder builder = new StringBuilder();
        builder.append("+");
        countryDialCode = JfUtils.buildDialCode(countryCodePicker, builder);
        countryNameCode = countryCodePicker.getSelectedCountryNameCode();
        deviceModel = Build.MODEL;
        // Secure.ANDROID_ID is read under the HardwareIds suppression declared on this method.
        androidId = Settings.Secure.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
        // A null id or the string "false" leaves pushId as "".
        if (OneSignal.getUser().getPushSubscription().getId() != null && !OneSignal.getUser().getPushSubscription().getId().equalsIgnoreCase("false")) {
            pushId = OneSignal.getUser().getPushSubscription().getId();
        }
        if (UserSession.instance == null) {
            UserSession.instance = new UserSession();
        }
        // deviceToken holds whatever UserSession.getIpAddress returns.
        deviceToken = UserSession.getIpAddress();
        // Extras are read only when the intent carries notification=true.
        if (getIntent() != null && getIntent().getBooleanExtra("notification", false)) {
            String categoryId = getIntent().getStringExtra("cat_id");
            categoryName = getIntent().getStringExtra("cat_name");
            matrixCount = getIntent().getStringExtra("matrix_count");
            String mode = getIntent().getStringExtra("mode");
            catalogueId = getIntent().getStringExtra("catalogueId");
            String orderId = getIntent().getStringExtra("order_id");
            sortOrder = getIntent().getStringExtra("sort");
            whichMaster = getIntent().getStringExtra("which_master");
        }

        if (getIntent() != null) {
            prefs.putString("0", "0");

            // A launching intent can carry an error message, which is shown once in a
            // single-button alert with no close button.
            if (getIntent().hasExtra("com.evravan.jewelflowpro.feature_account.error.msg")) {
                AlertBuilder alert = AlertBuilder.create(this);
                alert.setMessage("", false);
                alert.setSubtitle(getIntent().getStringExtra("com.evravan.jewelflowpro.feature_account.error.msg"), true);
                alert.setPositiveButton(getString(R.string.okay));
                alert.showCloseButton = Boolean.FALSE;
                alert.setColors(ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"));
                alert.iconType = 4;

                // The no-op listener means that pressing the button triggers no further action.
                alert.buttonListener = new EmptyCallback();

                alert.show();
            }
        }

        serverConfig = new ApiConfig(this);


        forgotPasswordText.setOnClickListener(view -> {
            Intent intent = new Intent(LoginActivity.this, ForgotPasswordActivity.class);
            intent.putExtra("from", "login");
            startActivity(intent);
        });
        registerText.setOnClickListener(view -> {
            startActivity(new Intent(LoginActivity.this, RegistrationActivity.class));
        });

        showPasswordText.setOnClickListener(view -> {
            // Switching the input type resets the field's typeface, so it is copied back from the
            // login id field to keep both fields looking the same.
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            passwordField.setTypeface(loginIdField.getTypeface());
            showPasswordText.setVisibility(View.GONE);
            hidePasswordText.setVisibility(View.VISIBLE);
        });

        hidePasswordText.setOnClickListener(view -> {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            passwordField.setTypeface(loginIdField.getTypeface());
            hidePasswordText.setVisibility(View.GONE);
            showPasswordText.setVisibility(View.VISIBLE);
        });

        passwordLayout = findViewById(R.id.passwordLayout);
        mpinLayout = findViewById(R.id.mpinLayout);
        // MPIN style swaps the password box for a pin view, and the login button starts disabled
        // until 4 digits are entered.
        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            passwordLayout.setVisibility(View.GONE);
            mpinLayout.setVisibility(View.VISIBLE);
            UiHelper.UiHelperProvider.getInstance();
            UiHelper.setButtonEnabled(loginButton, false);
            mpinView = findViewById(R.id.mpin);


            mpinView.setJfPinViewEventListener(new JfPinView.PinChangeListener() {
                @Override
                public void onPinChanged(JfPinView jfPinView, boolean isCompleted) {
                    // Only an exact length of 4 enables login; with 3 or 5 digits the button is
                    // dimmed to 0.6 and disabled.
                    if (jfPinView.getValue().length() == 4) {
                        loginButton.setAlpha(1);
                        loginButton.setEnabled(true);
                    } else {
                        loginButton.setAlpha(0.6f);
                        loginButton.setEnabled(false);
                    }
                }
            });
        } else {
            passwordLayout.setVisibility(View.VISIBLE);
            mpinLayout.setVisibility(View.GONE);
        }
        // Dispatches on login_based_on. OTP mode validates only the id and requests a code, while
        // other modes validate the id plus the password or MPIN with visible errors and then start
        // the login.
        loginButton.setOnClickListener(view -> {
            requestPending = false;
            boolean isValid = true;
            if (AppConfig.getInstance().settings.get("login_based_on").equalsIgnoreCase("otp")) {
                isValid = validateLoginId(loginIdField);
                if (isValid) {
                    NetworkChecker networkChecker = new NetworkChecker(LoginActivity.this);
                    networkChecker.isConnected();
                    if (!networkChecker.isConnected()) {
                        // DispatchRunnable kind 0: the no-internet alert.
                        runOnUiThread(() -> AlertDialogHelper.showErrorDialog(LoginActivity.this,
                                getString(R.string.error_internet_connection), getString(R.string.alert_no_internet)));
                    } else {
                        // The same value is passed through requestLoginOtp to LoginOtpCallback as
                        // the resend timeout.
                        int timeout = 30000;
                        requestLoginOtp(timeout, normalizedLoginId);
                    }
                }
            } else {
                // raiseError=true shows field errors and moves focus to the first bad field.
                isValid = validateCredentials(loginIdField, passwordField, true);
                if (isValid) {
                    NetworkChecker networkChecker = new NetworkChecker(LoginActivity.this);
                    networkChecker.isConnected();
                    if (!networkChecker.isConnected()) {
                        // BackgroundTaskRunnable kind 0: the no-internet alert.
                        runOnUiThread(() -> AlertDialogHelper.showErrorDialog(LoginActivity.this,
                                getString(R.string.error_internet_connection), getString(R.string.alert_no_internet)));
                    } else {
                        // useMpin is cleared so onLocationReceived sends the value
                        // validateCredentials stored in password, which is the MPIN in MPIN style.
                        if (!requestPending) {
                            requestPending = true;
                            useMpin = false;
                            startLogin();
                        }
                    }
                }
            }
        });

        // Requests an OTP even when password login is enabled, and marks the attempt as an OTP
        // login for the later session call.
        otpButton.setOnClickListener(view -> {
            requestPending = false;
            boolean isValid = validateLoginId(loginIdField);
            if (isValid) {
                NetworkChecker networkChecker = new NetworkChecker(LoginActivity.this);
                networkChecker.isConnected();
                if (!networkChecker.isConnected()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            AlertDialogHelper.getInstance();
                            AlertDialogHelper.showErrorDialog(LoginActivity.this, "Internet Connection", "You dont have internet connection");
                        }
                    });
                } else {
                    isOtpLogin = true;
                    int timeout = 30000;
                    requestLoginOtp(timeout, normalizedLoginId);
                }
            }
        });
        // These watchers are skipped only when login is OTP-based and the style is MPIN at the
        // same time; in every other combination the login button starts disabled and tracks the
        // field contents.
        if (!AppConfig.getInstance().settings.get("login_based_on").equalsIgnoreCase("otp") || !AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            UiHelper.UiHelperProvider.getInstance();
            UiHelper.setButtonEnabled(loginButton, false);
            loginIdField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    // Re-validates on every keystroke with raiseError=false, so errors stay
                    // silent, but normalizedLoginId is still updated as a side effect.
                    UiHelper.setButtonEnabled(loginButton, validateCredentials(loginIdField, passwordField, false));
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });

            passwordField.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    if (UiHelper.cachedInstance == null) {
                        UiHelper.cachedInstance = new UiHelper();
                    }
                    UiHelper.setButtonEnabled(loginButton, validateCredentials(loginIdField, passwordField, false));
                }

                @Override
                public void afterTextChanged(Editable editable) {
                }
            });
        }
        // The OTP button starts disabled in every mode and is enabled by the id watcher below.
        UiHelper.UiHelperProvider.getInstance();
        UiHelper.setButtonEnabled(otpButton, false);

        loginIdField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if (UiHelper.cachedInstance == null) {
                    UiHelper.cachedInstance = new UiHelper();
                }
                // validateLoginId has no silent mode, so an invalid id shows an error and takes
                // focus on every keystroke.
                UiHelper.setButtonEnabled(otpButton, validateLoginId(loginIdField));
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });

        //БАННЕР
        if (AppConfig.getInstance().settings.get("show_login_banner_android").equalsIgnoreCase("Yes")) {
            // Banner URL is the trimmed CDN base plus the Android banner folder plus the
            // configured file name.
            String imageStringUrl = AppConfig.getInstance().settings.get("cdn").trim() + "uploads/other_banner_image/android/";
            imageStringUrl += AppConfig.getInstance().settings.get("login_banner_android");
            int width = LoginActivity.this.getResources().getDisplayMetrics().widthPixels;
            int marginLeftRight = 0;
            UiHelper.UiHelperProvider.getInstance();
            // On tablets 200dp is taken off the width as side margin.
            if (UiHelper.isTablet(this)) {
                UiHelper.UiHelperProvider.getInstance();
                marginLeftRight = UiHelper.dpToPx(this, 200);
            }
            int wdth = width - marginLeftRight;
            // Height is two thirds of the usable width; a 1080px phone gives 1080 / 1.5 = 720px,
            // and a 1600px tablet at 2x density gives (1600 − 400) / 1.5 = 800px.
            ViewGroup.MarginLayoutParams rp = new ViewGroup.MarginLayoutParams(-1, (int) (wdth / 1.5));

            rp.setMargins(0, UiHelper.dpToPx(this, 16), 0, 0);
            bannerImage.setLayoutParams(rp);
            // FIT_XY stretches the image to fill that 3:2 box, whatever the image's own ratio.
            bannerImage.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(this)
                    .load(imageStringUrl)
                    .into(bannerImage);
            bannerImage.setVisibility(View.VISIBLE);
        } else {
            bannerImage.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the loader and then either checks location or goes straight to onLocationReceived with
     * empty coordinates.
     */
    public final void startLogin() {
        LoadingDialogManager.getInstance().showLoader(this);

        String requestLocation = AppConfig.getInstance().settings.get("request_location_on_startup");
        // A missing setting counts as "No", so location is skipped.
        if ((requestLocation == null ? "No" : requestLocation).equalsIgnoreCase("Yes")) {
            if (!NumberFormatter.isLocationEnabled(this)) {
                // With location services off, a permission message is shown instead, and the login
                // does not continue from here.
                showPermissionDialog(PermissionMessages.INSTANCE.getLocationPermissionMessage(3, false));
            } else {
                requestLocation();
            }
        } else {
            onLocationReceived("", "");
        }
    }

    /**
     * Posts the number and company code to the OTP generation endpoint; LoginOtpCallback receives
     * the number and timeout so it can continue the OTP flow.
     */
    public final void requestLoginOtp(int timeout, String mobileNumber) {
        String loginPath = SwitchCallback.appendPair(new StringBuilder().append(serverConfig.baseUrl), serverConfig.apiPath, "Login/generate_login_otp");
        HashMap loginParams = JfUtils.mapOf("mobile_no", mobileNumber);
        loginParams.put("company_code", CompanyCodeProvider.getCompanyCode());
        ApiClient.request(this, loginPath, loginParams, true, "LoginActivity", "generate_login_otp",
                new LoginOtpCallback(this, mobileNumber, timeout));

    }

    /**
     * Fills the OTP box and enables verify only when a 6-character code is saved and the dialog
     * views already exist; otherwise it leaves everything unchanged.
     */
    public final void fillSavedOtp() {
        if (prefilledOtp != null && prefilledOtp.length() == 6) {
            if (otpPinView != null && otpVerifyButton != null) {
                otpPinView.setValue(prefilledOtp);
                otpVerifyButton.setAlpha(1);
                otpVerifyButton.setEnabled(true);
            }
        }
    }

    /**
     * Checks the login id and then the secret, returning at the first failure. A valid id is
     * normalized into normalizedLoginId, and a valid secret is copied into this.password; with
     * raiseError false the field errors are suppressed, but those fields are still written.
     */
    public final boolean validateCredentials(MaterialEditText loginIdField, MaterialEditText password, boolean raiseError) {
        boolean loginIdValid = true;
        String loginId = loginIdField.getText().toString();
        if (loginId != null && !loginId.equals("")) {
            // The id must be a valid number for the selected country, so switching country can
            // turn the same text from valid to invalid.
            loginIdValid = DateFormatter.isValidNumber(loginId, countryNameCode);
            if (!loginIdValid) {
                if (raiseError) {
                    loginIdField.setError(getString(R.string.error_enter_valid_login_id));
                    loginIdField.requestFocus();
                }
                return false;
            }
            normalizedLoginId = DateFormatter.normalizeNumber(loginId, countryNameCode);
        } else {
            if (raiseError) {
                loginIdField.setError(getString(R.string.error_enter_login_id));
                loginIdField.requestFocus();
            }
            return false;
        }

        // MPIN style reads mpinView, which onCreate assigns only in that style, and requires
        // exactly 4 characters.
        if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
            String mPin = mpinView.getValue();
            if (mPin == null || mPin.equals("") || mPin.length() != 4) {
                if (raiseError) {
                    ThemeColors.showToast(this, Toast.LENGTH_LONG, getString(R.string.error_enter_password_mpin));
                }
                return false;
            } else {
                this.password = mPin;
                return true;
            }
        } else {
            String passwordStr = password.getText().toString();
            if (passwordStr == null || passwordStr.equals("")) {
                if (raiseError) {
                    password.setError(getString(R.string.error_enter_password));
                    password.requestFocus();
                }
                return false;
            } else if (passwordStr.length() <= 5) {
                if (raiseError) {
                    password.setError(getString(R.string.error_password_must_be_length));
                    password.requestFocus();
                }
                return false;
            }
            this.password = passwordStr;
            return true;
        }
    }

    /**
     * Same id rules as validateCredentials, but it always shows the error and takes focus on
     * failure, and on success it writes normalizedLoginId.
     */
    public final boolean validateLoginId(MaterialEditText loginIdField) {
        boolean loginIdValid;
        String loginId = loginIdField.getText().toString();
        if (loginId != null && !loginId.equals("")) {
            loginIdValid = DateFormatter.isValidNumber(loginId, countryNameCode);
            if (!loginIdValid) {
                loginIdField.setError(getString(R.string.error_enter_valid_login_id));
                loginIdField.requestFocus();
                return false;
            } else {
                normalizedLoginId = DateFormatter.normalizeNumber(loginId, countryNameCode);
                return true;
            }
        } else {
            loginIdField.setError(getString(R.string.error_enter_login_id));
            loginIdField.requestFocus();
            return false;
        }
    }

    /**
     * Prompts for a session name and saves it for the logged-in user through
     * Session_Master/addToSession. The visible UI is a separate AlertDialog stored in the
     * activity's dialog field, not this Dialog itself.
     */
    public final class SessionNameDialog extends Dialog {
        public final EditText inputEdit;

        public SessionNameDialog(Context context) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.layout_edit_dialog, null);
            builder.setView(dialogView);
            setTitle(getString(R.string.save_session_name));
            inputEdit = dialogView.findViewById(R.id.input_edit);
            TextView title = dialogView.findViewById(R.id.title);
            TextView button = dialogView.findViewById(R.id.save);
            title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            button.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            title.setText(getString(R.string.save_session_name));
            button.setOnClickListener(view -> {
                // An empty name only shows a toast, and no request is sent.
                if (SwitchCallback.isEditTextEmpty(inputEdit)) {
                    String alertMsg = getString(R.string.error_please_enter_session_name);
                    ThemeColors.showToast(context, Toast.LENGTH_SHORT, alertMsg);
                } else {
                    LoginActivity activity = LoginActivity.this;
                    // The user id is read from stored preferences, so a session can only be saved
                    // once a user id has been stored there.
                    String userId = UserSession.prefs.getUserId();
                    String sessionName = inputEdit.getText().toString();
                    String sessionPath = SwitchCallback.appendPair(new StringBuilder().append(activity.serverConfig.baseUrl), activity.serverConfig.apiPath,
                            "Session_Master/addToSession");
                    HashMap sessionParams = JfUtils.mapOf("user_id", userId, "session_name", sessionName);
                    sessionParams.put("company_code", CompanyCodeProvider.getCompanyCode());
                    ApiClient.request(activity, sessionPath, sessionParams, true, "LoginActivity", "addToSession", new LoginAckCallback(activity, userId));
                }
                // Runs after either branch, so the dialog also closes after the empty-name toast.
                dialog.cancel();
            });

            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    /**
     * Lists saved sessions in two-line rows with a live text filter. As with SessionNameDialog, an
     * AlertDialog kept in the activity's dialog field is what appears on screen.
     */
    public final class SessionListDialog extends Dialog {
        /** The login screen that opened this list; its listeners act on it. */
        public final LoginActivity outer = LoginActivity.this;

        /**
         * Stays null when no session list was supplied.
         */
        public SimpleAdapter adapter = null;
        public final TextWatcher filterTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The filter runs only while the list is showing, which also keeps it away from a
                // null adapter when there are no sessions.
                if (emptyText.getVisibility() == View.GONE) {
                    adapter.getFilter().filter(s);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        public final EditText inputEdit;
        public final TextView emptyText;
        public final ListView listView;

        public SessionListDialog(Context context, ArrayList users) {
            super(context);
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            @SuppressLint("InflateParams") View dialogView = getLayoutInflater().inflate(R.layout.layout_dialog_session, null);
            builder.setView(dialogView);
            setTitle(getString(R.string.title_session_management));
            inputEdit = dialogView.findViewById(R.id.input_edit);
            TextView title = dialogView.findViewById(R.id.title);
            TextView closeButton = dialogView.findViewById(R.id.close);
            emptyText = dialogView.findViewById(R.id.empty_text);
            title.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
            closeButton.setTextColor(ThemeColors.getColor("nav_bar_bg_color"));
            title.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
            title.setText(getString(R.string.title_session_management));
            inputEdit.addTextChangedListener(filterTextWatcher);
            listView = dialogView.findViewById(R.id.list_item_summary_view);
            // A null list shows the empty message instead of rows; a non-null but empty list still
            // shows the list view.
            if (users == null) {
                listView.setVisibility(View.GONE);
                emptyText.setVisibility(View.VISIBLE);
            } else {
                listView.setVisibility(View.VISIBLE);
                emptyText.setVisibility(View.GONE);

                // Each entry must be a map whose session_name and time_stamp values fill the two
                // text lines of a row.
                adapter = new SimpleAdapter(
                        context,
                        users,
                        android.R.layout.simple_list_item_2,
                        new String[]{
                                "session_name",
                                "time_stamp"
                        },
                        new int[]{
                                android.R.id.text1,
                                android.R.id.text2
                        }
                );
                listView.setAdapter(adapter);
                // Row taps and the close button get this dialog, and through outer they also reach
                // the activity.
                listView.setOnItemClickListener(new LoginSessionItemClickListener(this));
            }

            closeButton.setOnClickListener(new LoginSessionDialogButtonListener(this));

            dialog = builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        public final void onStop() {
            inputEdit.removeTextChangedListener(filterTextWatcher);
        }
    }

}
