/*
 * Drives the account and general screens the way a user would, starting from SplashActivity or a
 * helper login. Navigation goes through helpers inherited from AppJourney: tap finds a view by its
 * text, follow hands over the next screen, texts lists the visible texts, and logIn, account and
 * sideMenu open the screen a test needs. Outcomes are checked through Robolectric shadows: the
 * latest toast, the latest or shown dialogs, view errors, started intents and log entries.
 * AppConfig and the "valvaro" preferences carry state between screens within a test, so several
 * tests change a setting before the screen that reads it starts.
 */
package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.core.view.GravityCompat;

import com.evravan.jewelflowpro.feature_account.AppLockScreen;
import com.evravan.jewelflowpro.feature_account.ChangePassword;
import com.evravan.jewelflowpro.feature_account.EditProfile;
import com.evravan.jewelflowpro.feature_account.LoginActivity;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.feature_crash_screen.CrashActivity;
import com.evravan.jewelflowpro.feature_feedback.FeedbackActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.DeepLinkActivity;
import com.evravan.jewelflowpro.feature_other.GiftCard;
import com.evravan.jewelflowpro.feature_other.ReferralCode;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jewelflowpro.utils.app_widget.OfflinePosModeWidget;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import app.pos.JewelPosMode;
import app.ui.AppConfig;

/** The account and general screens, each reached from the launcher against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest extends AppJourney {

    @Test
    public void forgotPasswordResetsWithTheSentCodeAndTheNewPasswordLogsIn() throws Exception {
        // Set up and follow from the splash screen, this is cast to nothing here, but taps on it
        // open the login-screen links used next.
        Activity login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(tap(login.getWindow().getDecorView(), "Forgot password?"));
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) follow(login);
        // The country is set on the picker before the number, so the number is read as an Indian
        // mobile.
        forgot.mobileInput.getCcp().setCountryForNameCode("IN");
        forgot.mobileInput.edittext.setText("9876500008");
        forgot.submitButton.performClick();
        follow(forgot);
        // The reset form is the dialog opened once the code request is answered, so it is read
        // only after follow has run.
        Dialog reset = ShadowDialog.getLatestDialog();
        assertTrue(onScreen(reset.findViewById(R.id.submit))); // at the default size, below the fields that scroll
        MaterialEditText code = reset.findViewById(R.id.forgotpassword_otp);
        ((EditText) reset.findViewById(R.id.forgotpassword_password)).setText("fresh123");
        ((EditText) reset.findViewById(R.id.forgotpassword_otp2)).setText("fresh123");
        // A code other than the one sent is refused by the app.
        code.setText("000000");
        // First submit with a code that differs from the one sent. The error must land on the code
        // field, and the dialog stays for another try.
        reset.findViewById(R.id.submit).performClick();
        assertEquals(forgot.getString(R.string.msg_invalid_otp), String.valueOf(code.getError()));
        // The activity's logValue field is entered as the correct code.
        code.setText(forgot.logValue);
        reset.findViewById(R.id.submit).performClick();
        // follow lets the reset reply be handled before the toast and the new login are checked.
        follow(forgot);
        assertEquals("Your password has been reset", ShadowToast.getTextOfLatestToast());
        // Logging in with the new password and reaching MainActivity shows the reset was saved.
        assertEquals(MainActivity.class, logIn("9876500008", "fresh123").getClass());
    }

    /**
     * Same path to the reset dialog, but only the correct code is filled in.
     */
    @Test
    public void forgotPasswordRefusesAnEmptyNewPassword() throws Exception {
        Activity login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        assertTrue(tap(login.getWindow().getDecorView(), "Forgot password?"));
        ForgotPasswordActivity forgot = (ForgotPasswordActivity) follow(login);
        forgot.mobileInput.getCcp().setCountryForNameCode("IN");
        forgot.mobileInput.edittext.setText("9876500008");
        forgot.submitButton.performClick();
        follow(forgot);
        Dialog reset = ShadowDialog.getLatestDialog();
        MaterialEditText password = reset.findViewById(R.id.forgotpassword_password);
        ((EditText) reset.findViewById(R.id.forgotpassword_otp)).setText(forgot.logValue);
        reset.findViewById(R.id.submit).performClick();
        // With the code right but the password empty, the error goes on the password field and the
        // dialog stays open.
        assertEquals(forgot.getString(R.string.error_enter_password), String.valueOf(password.getError()));
        assertTrue(reset.isShowing());
    }

    @Test
    public void registrationRefusesAWrongVerificationCode() throws Exception {
        Activity login = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        login.findViewById(R.id.register).performClick();
        // Fields are reached through submitParams, keyed by the form's field names.
        RegistrationActivity form = (RegistrationActivity) follow(login);
        ((EditText) form.submitParams.get("full_name")).setText("Nila Iyer");
        ((EditText) form.submitParams.get("mobile_no")).setText("9123456782");
        ((EditText) form.submitParams.get("password")).setText("newpass1");
        // Submitting asks for confirmation first. The alert's positive button sends the request
        // and leads to the code dialog.
        form.findViewById(R.id.btn_register).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog())
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        follow(form);
        Dialog code = ShadowDialog.getLatestDialog();
        ((com.evravan.jewelflowpro.utils.jfview.JfPinView) code.findViewById(R.id.text_pin_layout)).setValue("000000");
        code.findViewById(R.id.text_ok).performClick();
        // A wrong code is refused with the mpin_not_same toast, and the code dialog stays open for
        // another try.
        assertEquals(form.getString(R.string.mpin_not_same), ShadowToast.getTextOfLatestToast());
        assertTrue(code.isShowing());
    }

    @Test
    public void accountRowsCarryLabelsAndTheSessionsRowListsTheSessions() throws Exception {
        // Reached by a login followed by the ME tab, as in the account helper.
        Activity account = account("9876500007");
        List<String> texts = texts(account.getWindow().getDecorView());
        for (String label : new String[] {"Edit profile", "Change Password", "Sessions", "Share app", "Feedback",
                "Terms and conditions", "Privacy policy", "Delete account", "Logout", "Offline POS mode", "Offline POS widget"}) {
            assertTrue(label + " in " + texts, texts.contains(label));
        }
        // The Sessions row opens a dialog listing the user's sessions by name.
        assertTrue(tap(account.getWindow().getDecorView(), "Sessions"));
        follow(account);
        List<String> sessions = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(sessions.toString(), sessions.contains("Morning visit") && sessions.contains("Trade fair"));
        // The list's "New Session" button: a session added there is in the list that follows.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "New Session"));
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.searchDistributor)).setText("Jaipur fair");
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Save"));
        follow(account);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Jaipur fair"));
        // Picking it names it on the account's session row.
        shadowOf((android.widget.ListView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).clickFirstItemContainingText("Jaipur fair");
        // The row shows the chosen name after a non-breaking space, the text the screen builds.
        assertTrue(texts(account.getWindow().getDecorView()).contains("Session Name:\u00a0Jaipur fair"));
        // It is the cart's session from then on, as a session resumed from the cart is.
        assertEquals(new prefs.AppPreferences(account, "valvaro").getSessionId(), AppConfig.getInstance().sessionId);
        // The Offline POS sheet's close control reads "Close" and closes the sheet.
        assertTrue(tap(account.getWindow().getDecorView(), "Offline POS mode"));
        // The sheet is the latest dialog opened by the row.
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The same tap must find the Close control and dismiss the sheet.
        assertTrue(tap(sheet.getWindow().getDecorView(), "Close") && !sheet.isShowing());
        assertTrue(tap(account.getWindow().getDecorView(), "Terms and conditions"));
        // Terms and conditions open in WebViewActivity.
        assertEquals(WebViewActivity.class, follow(account).getClass());
    }

    @Test
    public void offlinePosWidgetIsPinnedAndItsTapLeavesJewelPosMode() throws Exception {
        // Logged in as a user whose account screen has the Offline POS widget row.
        Activity account = account("9876500007");
        // The manifest declares the widget: the receiver of the home screen's update, with its provider info.
        ActivityInfo widget = account.getPackageManager().queryBroadcastReceivers(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .setPackage(account.getPackageName()), PackageManager.GET_META_DATA).get(0).activityInfo;
        // Checks that the manifest's update receiver for this package is OfflinePosModeWidget.
        assertEquals(OfflinePosModeWidget.class.getName(), widget.name);
        // The provider info is the XML resource named by the receiver's meta-data.
        XmlResourceParser info = account.getResources().getXml(widget.metaData.getInt(AppWidgetManager.META_DATA_APPWIDGET_PROVIDER));
        // Skips ahead to the first start tag, the root element whose attributes are read next.
        while (info.next() != XmlResourceParser.START_TAG) { }
        // The widget's initial layout must be pos_widget.
        assertEquals(R.layout.pos_widget, info.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "initialLayout", 0));
        // The row asks the home screen to pin it; the home screen adds it and sends it its update.
        AppWidgetManager widgets = AppWidgetManager.getInstance(account);
        // Without pin support the row's pin request cannot be served.
        shadowOf(widgets).setRequestPinAppWidgetSupported(true);
        // Tapping the row asks the home screen to pin the widget.
        assertTrue(tap(account.getWindow().getDecorView(), "Offline POS widget"));
        ComponentName provider = new ComponentName(account, widget.name);
        int[] ids = widgets.getAppWidgetIds(provider);
        // The update broadcast is sent by hand to the provider with the pinned ids, as a home
        // screen would after adding it.
        account.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider).putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, ids));
        // Idling delivers the broadcast, so the provider draws the widget and shows its toast.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Offline POS mode widget added", ShadowToast.getTextOfLatestToast());
        // The first pinned id's drawn view, whose toggle image must be set.
        View drawn = shadowOf(widgets).getViewFor(ids[0]);
        assertTrue(((android.widget.ImageView) drawn.findViewById(R.id.img_cache_toggle)).getDrawable() != null);
        // The user leaves the app and taps the widget: JewelPos mode is off and the login is cleared.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(((App) account.getApplication()).mainActivity);
        // The main screen is destroyed first, so the widget tap acts as if the user had left the
        // app.
        drawn.findViewById(R.id.layout_widget).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The tap turns the mode off and empties the saved user id.
        assertTrue(!new JewelPosMode(account).isEnabled());
        assertEquals("", new prefs.AppPreferences(account, "valvaro").getUserId());
    }

    @Test
    public void deletingTheAccountLogsOutAndTheNumberIsNoLongerKnown() throws Exception {
        // Logged in as the account that gets deleted.
        Activity account = account("9876500005");
        assertTrue(tap(account.getWindow().getDecorView(), "Delete account"));
        // Yes in the confirm dialog deletes the account.
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Yes"));
        // Deleting logs out and leaves the user on the login screen.
        assertEquals(LoginActivity.class, follow(account).getClass());
        assertEquals("Your account has been deleted", ShadowToast.getTextOfLatestToast());
        // Logging out leaves JewelPos mode; pointed at the stand-in again, the deleted number is
        // unknown and opens registration.
        pointAtServer();
        // A login with the deleted number opens registration instead of the main screen.
        assertEquals(RegistrationActivity.class, logIn("9876500005", "secret").getClass());
    }

    @Test
    public void editProfileSavesAndShowsTheChangeWhenReopened() throws Exception {
        Activity account = account("9876500007");
        assertTrue(tap(account.getWindow().getDecorView(), "Edit profile"));
        EditProfile profile = (EditProfile) follow(account);
        // textFields maps field names to their inputs, already filled from the profile.
        MaterialEditText name = profile.textFields.get("full_name");
        assertEquals("Ravi Sales", name.getText().toString());
        name.setText("");
        profile.findViewById(R.id.store_edit_save).performClick();
        // An empty name is refused with an error naming the field, and nothing is saved.
        assertTrue(String.valueOf(name.getError()), String.valueOf(name.getError()).contains("Full name"));
        name.setText("Ravi Kumar");
        profile.findViewById(R.id.store_edit_save).performClick();
        // follow lets the save reply be handled, after which the screen must be finishing.
        follow(profile);
        assertTrue(profile.isFinishing());
        assertTrue(tap(account.getWindow().getDecorView(), "Edit profile"));
        profile = (EditProfile) follow(account);
        // Reopening loads the profile again and shows the saved name.
        assertEquals("Ravi Kumar", profile.textFields.get("full_name").getText().toString());
    }

    @Test
    public void changePasswordMakesTheNewPasswordTheLogin() throws Exception {
        // Logged in as a buyer, the account the comment below describes.
        Activity account = account("9876500004");
        // A buyer (user_type 2, no offline_status) has no Sessions or offline POS rows.
        List<String> texts = texts(account.getWindow().getDecorView());
        assertTrue(texts.toString(), !texts.contains("Sessions") && !texts.contains("Offline POS mode") && !texts.contains("Offline POS widget"));
        assertTrue(tap(account.getWindow().getDecorView(), "Change Password"));
        ChangePassword change = (ChangePassword) follow(account);
        // Submitting the empty form puts enter_valid_password on the first field.
        change.findViewById(R.id.btn_submit).performClick();
        assertEquals(change.getString(R.string.enter_valid_password),
                String.valueOf(((EditText) change.findViewById(R.id.et_password)).getError()));
        ((EditText) change.findViewById(R.id.et_password)).setText("secret");
        ((EditText) change.findViewById(R.id.et_confirm_password)).setText("newpass9");
        // The first field gets "secret", the login password, and the second gets the new one.
        change.findViewById(R.id.btn_submit).performClick();
        follow(change);
        // The toast shows the server accepted the change.
        assertEquals("Your password has been changed", ShadowToast.getTextOfLatestToast());
        // The next start logs in with the saved new password.
        assertEquals(MainActivity.class, follow(Robolectric.buildActivity(SplashActivity.class).setup().get()).getClass());
    }

    @Test
    public void priceTypeIsChosenAfterThePassword() throws Exception {
        // Turns on the price-type row for this test's settings before logging in.
        serveWith("settings.show_cp_sp_for_users", "Yes");
        Activity account = account("9876543210");
        // Before any choice the row shows MRP.
        assertTrue(texts(account.getWindow().getDecorView()).contains("MRP"));
        assertTrue(tap(account.getWindow().getDecorView(), "Price type"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.alert_builder_input)).setText("wrong");
        // The row is guarded by the login password, and a wrong one gives text_invalid_password.
        prompt.findViewById(R.id.alert_builder_positive).performClick();
        assertEquals(account.getString(R.string.text_invalid_password), ShadowToast.getTextOfLatestToast());
        assertTrue(tap(account.getWindow().getDecorView(), "Price type"));
        prompt = ShadowDialog.getLatestDialog();
        ((EditText) prompt.findViewById(R.id.alert_builder_input)).setText("secret");
        // The right password opens the choice dialog with CP and SP.
        prompt.findViewById(R.id.alert_builder_positive).performClick();
        List<String> choices = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(choices.toString(), choices.containsAll(List.of("CP", "SP")));
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "SP"));
        // follow lets the price-type reply be handled before the toast is checked.
        follow(account);
        assertEquals("Price type set to SP", ShadowToast.getTextOfLatestToast());
        // The row shows the chosen type at once.
        assertTrue(texts(account.getWindow().getDecorView()).contains("SP"));
        // The next start logs in again (the saved login): its answer carries it, and the row shows it.
        Activity main = follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // The ME tab on the bottom bar opens the account screen after the new start.
        assertTrue(tap(((MainActivity) main).bottomBarHelper.getLlBottomToolbar(), "ME"));
        List<String> texts = texts(follow(main).getWindow().getDecorView());
        // After the new login the row shows SP, not MRP, so the choice outlived the session.
        assertTrue(texts.toString(), texts.contains("SP") && !texts.contains("MRP"));
    }

    @Test
    public void mpinStartOpensTheLockScreenWhichTakesOnlyTheSavedPin() throws Exception {
        // Saves a login with PIN 2468 before the splash starts, so the lock screen has a PIN to
        // compare with.
        saveLogin("9876500060", "2468");
        Map<String, String> settings = AppConfig.getInstance().settings;
        // Blanked so the loop below can tell when the splash has loaded the settings, which set
        // "password".
        settings.put("register_password_style", "");
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The sample settings keep passwords; once the splash has loaded them, this start takes MPINs.
        for (int i = 0; i < 3000 && !"password".equals(settings.get("register_password_style")); i++) {
            // One main-looper task at a time, up to 3000 tries with 5 ms pauses, so the override
            // below comes after the load.
            shadowOf(Looper.getMainLooper()).runOneTask();
            Thread.sleep(5);
        }
        // Set before follow, so the splash decides on an MPIN start and opens AppLockScreen.
        settings.put("register_password_style", "mpin");
        AppLockScreen lock = (AppLockScreen) follow(splash);
        lock.pinView.setValue("1357");
        lock.unlockButton.performClick();
        // A wrong PIN leaves the lock screen open and shows invalid_pin on it.
        assertTrue(texts(lock.getWindow().getDecorView()).contains(lock.getString(R.string.invalid_pin)));
        lock.pinView.setValue("2468");
        lock.unlockButton.performClick();
        // The saved PIN unlocks and leads to MainActivity.
        assertEquals(MainActivity.class, follow(lock).getClass());
    }

    @Test
    public void mpinLoginTakesTheFourDigitPin() throws Exception {
        // With the mpin password style, the login screen shows PIN boxes instead of a password
        // field.
        serveWith("settings.register_password_style", "mpin");
        LoginActivity login = (LoginActivity) follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        // Four boxes, so the PIN has four digits.
        assertEquals(4, login.mpinView.pinBoxes.size());
        ((EditText) login.findViewById(R.id.login_id)).setText("9876500060");
        login.mpinView.setValue("2468");
        login.findViewById(R.id.login_new).performClick();
        Activity screen = follow(login);
        // The login may first open another screen. In that case pastPreferences must lead on to
        // MainActivity.
        assertEquals(MainActivity.class, (screen instanceof MainActivity ? screen : pastPreferences(screen)).getClass());
    }

    @Test
    public void feedbackRowSendsTheAnswersAndAMissingAnswerIsRefused() throws Exception {
        Activity account = account("9876500061");
        assertTrue(tap(account.getWindow().getDecorView(), "Feedback"));
        FeedbackActivity feedback = (FeedbackActivity) follow(account);
        // The screen's texts come from the feedback form settings the app is served.
        assertTrue(texts(feedback.getWindow().getDecorView()).containsAll(
                List.of("Share your feedback", "Tell us how we can serve you better", "Your experience", "Comments")));
        // Submitting with no answers puts feedback_field_required on the comments area.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(feedback.getString(R.string.feedback_field_required), String.valueOf(feedback.textAreas.get("comments").getError()));
        // Entry 1 of the experience list, which the toast below reads as "Good".
        feedback.spinners.get("experience").setSelection(1);
        feedback.textAreas.get("comments").setText("Lovely designs");
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(MainActivity.class, follow(feedback).getClass());
        // The reply's toast names the user, the chosen experience and the comment.
        assertEquals("Thank you, Asha Menon: Good, Lovely designs", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackOfOneRequiredChoiceIsSent() throws Exception {
        // Replaces the form with one required Dropdown, so no comments field exists.
        serveWith("settings.general_feedback_data", "[{\"field_name\": \"Your experience\", \"short_code\": \"experience\", \"required_field\": \"1\", \"control_type\": \"Dropdown\", \"control_value\": [\"Excellent\", \"Good\", \"Fair\"], \"validation_options\": \"\"}]");
        Activity account = account("9876500061");
        assertTrue(tap(account.getWindow().getDecorView(), "Feedback"));
        FeedbackActivity feedback = (FeedbackActivity) follow(account);
        feedback.spinners.get("experience").setSelection(1);
        // With that single choice made the form is complete and is sent.
        feedback.findViewById(R.id.feedback_submit).performClick();
        assertEquals(MainActivity.class, follow(feedback).getClass());
        // Checked with startsWith, since nothing after the choice is fixed by this form.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("Thank you, Asha Menon: Good"));
    }

    @Test
    public void referralCodeIsSharedWithItsCode() throws Exception {
        MainActivity main = sideMenu("9876500007");
        assertTrue(tap(main.getWindow().getDecorView(), "Referral Code"));
        ReferralCode referral = (ReferralCode) follow(main);
        // The user's referral code is shown on the screen.
        assertTrue(texts(referral.getWindow().getDecorView()).contains("RAVI25"));
        assertTrue(tap(referral.getWindow().getDecorView(), "Share code"));
        // Sharing starts a chooser, and the share intent itself sits in its EXTRA_INTENT.
        Intent chooser = shadowOf(referral).getNextStartedActivity();
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Use Referral Code: RAVI25", share.getStringExtra(Intent.EXTRA_TEXT));
        // The back control shows its arrow, at its own size, and closes the screen.
        android.widget.ImageView back = referral.findViewById(R.id.img_back);
        // The back image must be drawn and shorter than a quarter of the screen's root height.
        assertTrue(back.getDrawable() != null && back.getHeight() < back.getRootView().getHeight() / 4);
        back.performClick();
        assertTrue(referral.isFinishing());
    }

    @Test
    public void sessionsRowOfAUserWithNoSessionsSaysSo() throws Exception {
        // Logged in as a user with no sessions.
        Activity account = account("9876500075");
        assertTrue(tap(account.getWindow().getDecorView(), "Sessions"));
        follow(account);
        // An empty list shows "No sessions found" in the dialog.
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("No sessions found"));
    }

    @Test
    public void giftCardIsRequestedAndAMissingNameIsRefused() throws Exception {
        MainActivity main = sideMenu("9876543210");
        assertTrue(tap(main.getWindow().getDecorView(), "Gift Card"));
        GiftCard card = (GiftCard) follow(main);
        // Proceeding with empty fields puts enter_name on the name field.
        card.findViewById(R.id.btn_proceed).performClick();
        assertEquals(card.getString(R.string.enter_name), String.valueOf(card.nameField.getError()));
        card.amountField.setText("1000");
        card.nameField.setText("Asha Rao");
        card.emailField.setText("asha@example.com");
        card.phoneField.setText("9123456780");
        card.addressField.setText("5 MG Road, Pune");
        // With all fields filled the request is sent, and the toast echoes its amount and name.
        card.findViewById(R.id.btn_proceed).performClick();
        follow(card);
        assertEquals("Gift card of 1000 for Asha Rao requested", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void callUsListsTheStandInsPlaces() throws Exception {
        MainActivity main = sideMenu("9876543210");
        assertTrue(tap(main.getWindow().getDecorView(), "Call us"));
        follow(main);
        // dialogTexts reads every showing dialog, so the list is found whichever dialog holds it.
        List<String> texts = dialogTexts();
        assertTrue(texts.toString(), texts.contains("Mumbai showroom") && texts.contains("Surat office"));
    }

    @Test
    public void locateUsListsTheStandInsPlaces() throws Exception {
        MainActivity main = sideMenu("9876543210");
        assertTrue(tap(main.getWindow().getDecorView(), "Locate us"));
        follow(main);
        // The dialog lists the stores' heading and their addresses.
        List<String> texts = dialogTexts();
        assertTrue(texts.toString(), texts.contains("Our stores") && texts.contains("12 Zaveri Bazaar, Mumbai")
                && texts.contains("4 Ring Road, Surat"));
    }

    @Test
    public void staticPageShowsThePagesHtml() throws Exception {
        MainActivity main = sideMenu("9876543210");
        assertTrue(tap(main.getWindow().getDecorView(), "Returns"));
        WebViewActivity page = (WebViewActivity) follow(main);
        // The URL the WebView last loaded is fetched directly, so its HTML can be checked as text.
        String url = shadowOf(page.webView).getLastLoadedUrl();
        try (InputStream in = new URL(url).openStream()) {
            String html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            assertTrue(html, html.contains("<h1>Returns</h1>") && html.contains("within 7 days"));
        }
    }

    @Test
    public void featuredDeepLinkOpensTheFeaturedProducts() throws Exception {
        Activity main = logIn("9876543210", "secret");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("jewelflowpro://open?mode=FEATURED&title=New%20arrivals"
                + "&body=Fresh%20designs&id=1&name=New%20arrivals&product_count=3&default_sort=weight_low_high"
                + "&which_master=design_master&based_on=featured"));
        // The manifest must route this link scheme to DeepLinkActivity.
        assertEquals(DeepLinkActivity.class.getName(), main.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        Activity alert = follow(Robolectric.buildActivity(DeepLinkActivity.class, link).setup().get());
        // A FEATURED link first shows an alert screen, and its View Designs button opens the
        // products.
        assertEquals(PushAlertActivity.class, alert.getClass());
        assertTrue(tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "View Designs"));
        List<String> texts = texts(follow(alert).getWindow().getDecorView());
        // default_sort, a sort option's short code: the lightest first (two a page).
        assertTrue(texts.toString(), texts.contains("DIAMOND RING") && texts.contains("JHUMKA EARRINGS") && !texts.contains("TEMPLE NECKLACE"));
    }

    @Test
    public void pushPromptShowsItsTitleMessageAndButton() throws Exception {
        // Notifications are off, so the app has reason to ask for them.
        shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE))
                .setNotificationsEnabled(false);
        AppConfig.getInstance().pushPromptShown = false; // once per process: this start is a fresh one
        Activity prompt = logIn("9876543210", "secret");
        assertEquals(PushAlertActivity.class, prompt.getClass());
        // All showing dialogs are read, so the prompt's texts are found even if another dialog
        // opened after it.
        List<String> texts = dialogTexts(); // the main screen behind the prompt may show its loading dialog after it
        assertTrue(texts.toString(), texts.contains("Stay updated") && texts.contains("Enable notifications")
                && texts.contains("Allow notifications to hear about new designs and your orders"));
    }

    @Test
    public void crashOpensTheCrashScreenAndItsReportReachesTheServer() throws Exception {
        // Logging in first starts the app, so its crash handler is installed.
        logIn("9876543210", "secret");
        // The handler that the app installs at its start receives a crash.
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("test crash"));
        // The handler starts the crash screen, and its intent is taken from the application's
        // started activities.
        Intent crash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity screen = follow(Robolectric.buildActivity(CrashActivity.class, crash).setup().get());
        assertTrue(texts(screen.getWindow().getDecorView()).contains(screen.getString(R.string.crash_title)));
        // Waits up to 100 rounds of 100 ms looper time and 50 ms sleep for the report's log entry.
        for (int i = 0; i < 100 && ShadowLog.getLogsForTag("submitCrashReport").isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // The first entry under the submitCrashReport tag must say the log was saved.
        assertTrue(ShadowLog.getLogsForTag("submitCrashReport").get(0).msg.contains("Crash log saved"));
    }

    private static Activity account(String mobile) throws Exception {
        MainActivity main = (MainActivity) logIn(mobile, "secret");
        // The ME tab on the bottom bar leads to the account screen.
        assertTrue(tap(main.bottomBarHelper.getLlBottomToolbar(), "ME"));
        Activity account = follow(main);
        // Fails early if the tab opened any other screen.
        assertEquals(MyAccountActivityNew.class, account.getClass());
        return account;
    }

    /** The texts of every dialog on screen. */
    private static List<String> dialogTexts() {
        List<String> out = new ArrayList<>();
        // Shown dialogs can include closed ones, so only those still showing are read.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) out.addAll(texts(dialog.getWindow().getDecorView()));
        }
        return out;
    }

    private static MainActivity sideMenu(String mobile) throws Exception {
        MainActivity main = (MainActivity) logIn(mobile, "secret");
        // Opening without animation plus a one-second idle leaves the drawer fully open before
        // menu taps.
        main.drawerLayout.openDrawer(GravityCompat.START, false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        return main;
    }
}
