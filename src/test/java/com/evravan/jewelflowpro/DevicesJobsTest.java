package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.graphics.ColorUtils;

import com.evravan.jewelflowpro.feature_bluetooth.BluetoothScannerActivity;
import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jewelflowpro.feature_video_calling.ScheduleVideoCall;
import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingService;
import com.onesignal.notifications.IDisplayableNotification;
import com.onesignal.notifications.INotificationWillDisplayEvent;
import com.twilio.video.ConnectOptions;
import com.twilio.video.Room;
import com.twilio.video.Video;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.List;

import app.pushalert.ui.NotificationDisplayHandler;

/** Video calls, Bluetooth devices and push messages, each from the start against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DevicesJobsTest extends AppJourney {

    /** The bottom bar's Video Call tab lists the user's upcoming calls, and past ones on PAST. */
    @Test
    public void videoCallTabListsUpcomingAndPastCalls() throws Exception {
        Activity list = openCallList();
        assertEquals(VideoCallingList.class, list.getClass());
        String texts = waitFor(list.getWindow().getDecorView(), "15:00 - 15:30");
        assertTrue(texts, texts.contains("15:00 - 15:30") && !texts.contains("16:00 - 16:30"));
        assertTrue(tap(list.getWindow().getDecorView(), "PAST"));
        texts = waitFor(list.getWindow().getDecorView(), "16:00 - 16:30");
        assertTrue(texts, texts.contains("16:00 - 16:30") && !texts.contains("15:00 - 15:30"));
    }

    /** A guest (login_on_startup_online "no") with no calls is offered "Schedule video call"; "Start now" is a presenter's. */
    @Test
    public void guestWithNoCallsIsOfferedToScheduleOnly() throws Exception {
        serveWith("settings.login_on_startup_online", "no");
        // A new start of the app: nobody has logged in yet (an earlier test's login stays in the process-wide AppConfig).
        app.ui.AppConfig.getInstance().loginData.clear();
        VideoCallingList list = (VideoCallingList) callTab(follow(Robolectric.buildActivity(SplashActivity.class).setup().get()));
        // The list loads 10 s after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        follow(list);
        assertTrue(list.scheduleCallButton.isShown() && !list.startCallButton.isShown());
    }

    /** "Join Call" with a scheduled call's room code joins its room; the end button ends the call. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void joinCallWithItsRoomCodeConnectsTheCall() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Activity main = logIn("9876543210", "secret");
        Activity list = callTab(main);
        Dialog dialog = joinDialog(list, "4000001");
        dialog.findViewById(R.id.btn_confirm).performClick();
        Activity call = follow(list);
        assertEquals(VideoCalling.class, call.getClass());
        List<String> shown = texts(call.getWindow().getDecorView());
        assertTrue(shown.toString(), shown.containsAll(List.of("Connected to Room 4000001", "State: Room 4000001")));
        // The video fills the screen; the controls bar, "You" and the state lie on it, and the switch-camera button
        // shows only where both cameras exist (none here).
        for (int id : new int[] {R.id.mainParticipant, R.id.buttonToggle, R.id.buttonMicState, R.id.buttonEnd, R.id.buttonVideo,
                R.id.textViewLocalName, R.id.textViewOverlay}) {
            assertTrue(call.getResources().getResourceEntryName(id), onScreen(call.findViewById(id)));
        }
        assertTrue(!call.findViewById(R.id.buttonCamera).isShown());
        VideoCallingService service = runServices(null);
        assertTrue(VideoCallingService.localParticipant != null);
        assertEquals("Room 4000001", service.room.getName());
        // Another participant joins (the stand-in names it by its token): its tile shows its name under its video,
        // in a colour that reads on the call screen's black (at least 4.5:1).
        Room other = Video.connect(call, new ConnectOptions.Builder("Store_Manager_7").roomName("Room 4000001").build(), new Room.Listener() { });
        shadowOf(Looper.getMainLooper()).idle();
        TextView name = ((ViewGroup) call.findViewById(R.id.containerParticipants)).getChildAt(0).findViewById(R.id.textViewName);
        assertTrue(name.getText().toString(), reachable(name) && name.getText().toString().startsWith("Store Manager"));
        int black = ((ColorDrawable) ((ViewGroup) call.findViewById(android.R.id.content)).getChildAt(0).getBackground()).getColor();
        assertTrue(Integer.toHexString(name.getCurrentTextColor()), ColorUtils.calculateContrast(name.getCurrentTextColor(), black) >= 4.5);
        other.disconnect();
        call.findViewById(R.id.buttonEnd).performClick();
        runServices(service);
        assertEquals("Disconnected", ShadowToast.getTextOfLatestToast());
        assertTrue(call.isFinishing());
        // The connected room was recorded (setRoomSid): the call is listed as live.
        assertTrue(waitFor(callTab(main).getWindow().getDecorView(), "Live").contains("Live"));
    }

    /** A microphone muted in a call stays muted after a phone call that interrupts the call. */
    @Test
    public void mutedMicrophoneStaysMutedAfterAPhoneCall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        Activity list = openCallList();
        joinDialog(list, "4000001").findViewById(R.id.btn_confirm).performClick();
        Activity call = follow(list);
        assertEquals(VideoCalling.class, call.getClass());
        VideoCallingService service = runServices(null);
        call.findViewById(R.id.buttonMicState).performClick();
        runServices(service);
        assertTrue(service.audioMuted);
        // A phone call rings, is taken and ends; its screen covers the call screen meanwhile.
        TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(call);
        runServices(service);
        for (int state : new int[] {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK, TelephonyManager.CALL_STATE_IDLE}) {
            shadowOf(phone).setCallState(state);
            app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
            shadowOf(Looper.getMainLooper()).idle();
        }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(call);
        runServices(service);
        assertTrue(service.audioMuted);
    }

    /** A presenter's list opens with "Start now"; a call's "Start call": with another call live, completing that one first; then the start dialog. */
    @Test
    public void presenterStartsACallAfterCompletingTheLiveOne() throws Exception {
        Activity list = callTab(logIn("9876500130", "video130"));
        assertTrue(onScreen(((VideoCallingList) list).startNowButton));
        waitFor(list.getWindow().getDecorView(), "Start call");
        assertTrue(tap(list.getWindow().getDecorView(), "Start call"));
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).toString(), texts(dialog).containsAll(List.of("Cancel", "Complete all calls",
                "Another call is still live. Complete the live calls to start this one.")));
        assertTrue(tap(dialog, "Complete all calls"));
        follow(list);
        assertTrue(tap(list.getWindow().getDecorView(), "Start call"));
        List<String> texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        assertTrue(texts.toString(), texts.containsAll(List.of("Are you sure?", "Do you want to start this video call now?", "Yes", "No")));
    }

    /** A code of the wrong length is refused by the dialog; an unknown code by the server. */
    @Test
    public void joinCallWithAWrongRoomCodeShowsTheMessages() throws Exception {
        Activity list = openCallList();
        Dialog dialog = joinDialog(list, "40001");
        dialog.findViewById(R.id.btn_confirm).performClick();
        EditText code = dialog.findViewById(R.id.edt_room_code);
        assertEquals(list.getString(R.string.wrong_room_code), String.valueOf(code.getError()));
        code.setText("4999999");
        dialog.findViewById(R.id.btn_confirm).performClick();
        follow(list);
        assertEquals("Invalid room code", ShadowToast.getTextOfLatestToast());
    }

    /** Scheduling a call (the list's schedule button) on a phone adds it to the upcoming calls. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void scheduledCallShowsInTheList() throws Exception {
        VideoCallingList list = (VideoCallingList) openCallList();
        list.scheduleButton.performClick();
        ScheduleVideoCall form = (ScheduleVideoCall) follow(list);
        form.findViewById(R.id.locationSpinner).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("Select date"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(onScreen(form.actionButton));
        assertTrue(tap(form.getWindow().getDecorView(), "Save"));
        follow(form);
        assertEquals("Your video call is scheduled", ShadowToast.getTextOfLatestToast());
        assertTrue(onScreen(form.findViewById(R.id.ok_button)));
        assertTrue(tap(form.getWindow().getDecorView(), "OK"));
        assertTrue(form.isFinishing());
        shadowOf(list).receiveResult(new Intent(list, ScheduleVideoCall.class), shadowOf(form).getResultCode(),
                shadowOf(form).getResultIntent());
        assertTrue(waitFor(list.getWindow().getDecorView(), "11:00 - 11:30").contains("11:00 - 11:30"));
    }

    /** A picked product that has no sub-categories is scheduled with the call: the list loads the call with it. */
    @Test
    public void scheduledCallKeepsAPickedProductWithoutSubCategories() throws Exception {
        serveWith("video_call_masters.desired_product.2", "{\"id\": \"3\", \"cat_name\": \"Bangles\"}");
        VideoCallingList list = (VideoCallingList) openCallList();
        list.scheduleButton.performClick();
        ScheduleVideoCall form = (ScheduleVideoCall) follow(list);
        assertTrue(tap(form.getWindow().getDecorView(), "Bangles"));
        assertTrue(tap(form.getWindow().getDecorView(), "Save"));
        follow(form);
        assertEquals("Your video call is scheduled", ShadowToast.getTextOfLatestToast());
        assertTrue(tap(form.getWindow().getDecorView(), "OK"));
        shadowOf(list).receiveResult(new Intent(list, ScheduleVideoCall.class), shadowOf(form).getResultCode(),
                shadowOf(form).getResultIntent());
        waitFor(list.getWindow().getDecorView(), "11:00 - 11:30");
        // The new call's desired products, as the list read them from the server (only a presenter's row shows them).
        List<String> products = new java.util.ArrayList<>();
        for (com.evravan.jewelflowpro.common.models.Appointment call : list.pendingCalls) {
            if ("11:00 - 11:30".equals(call.timeSlot)) call.options.forEach(product -> products.add(product.subtitle));
        }
        assertTrue(products.toString(), products.contains("Bangles"));
    }

    /** With the price-range step (jewelmeet_show_price_range "Yes"), on a phone: the ranges of the picked sub-category; Save schedules the call with the ticked one. */
    @Test
    @Config(qualifiers = "w360dp-h640dp")
    public void priceRangeStepListsThePickedProductsRangesAndSchedules() throws Exception {
        serveWith("settings.jewelmeet_show_price_range", "Yes");
        VideoCallingList list = (VideoCallingList) openCallList();
        list.scheduleButton.performClick();
        ScheduleVideoCall form = (ScheduleVideoCall) follow(list);
        // Rings: its sub-categories to pick from; Gold rings; the dialog's Clear unticks them all; Gold rings again.
        for (String rings : new String[] {"Rings", "Rings (1)", "Rings"}) {
            assertTrue(rings, tap(form.getWindow().getDecorView(), rings));
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog products = (AlertDialog) ShadowDialog.getLatestDialog();
            if (rings.equals("Rings")) products.getListView().performItemClick(null, 0, 0);
            products.getButton(rings.equals("Rings") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(onScreen(form.actionButton));
        assertTrue(tap(form.getWindow().getDecorView(), "Next"));
        follow(form);
        assertTrue(onScreen(form.findViewById(R.id.price_range_options)) && onScreen(form.actionButton));
        List<String> ranges = texts(form.findViewById(R.id.price_range_options));
        assertTrue(ranges.toString(), ranges.containsAll(List.of("Rings - Gold rings", "10000 - 25000", "25000 - 50000")) && !ranges.contains("40000 - 80000"));
        ViewGroup options = form.findViewById(R.id.price_range_options);
        for (int i = 0; i < options.getChildCount(); i++) {
            if (texts(options.getChildAt(i)).contains("25000 - 50000")) options.getChildAt(i).performClick();
        }
        assertTrue(tap(form.getWindow().getDecorView(), "Save"));
        follow(form);
        assertEquals("Your video call is scheduled", ShadowToast.getTextOfLatestToast());
        assertTrue(onScreen(form.findViewById(R.id.ok_button)));
        assertTrue(tap(form.getWindow().getDecorView(), "OK"));
        assertTrue(form.isFinishing());
    }

    /** With the price-range step, a picked product that has no sub-categories offers its own ranges. */
    @Test
    public void priceRangeStepListsTheRangesOfAPickedProductWithoutSubCategories() throws Exception {
        serveWith("settings.jewelmeet_show_price_range", "Yes", "video_call_masters.desired_product.2", "{\"id\": \"3\", \"cat_name\": \"Bangles\"}",
                "video_call_masters.price_ranges.3", "[{\"id\": \"9\", \"from_amt\": \"5000\", \"to_amt\": \"9000\"}]");
        VideoCallingList list = (VideoCallingList) openCallList();
        list.scheduleButton.performClick();
        ScheduleVideoCall form = (ScheduleVideoCall) follow(list);
        assertTrue(tap(form.getWindow().getDecorView(), "Bangles"));
        assertTrue(tap(form.getWindow().getDecorView(), "Next"));
        follow(form);
        List<String> ranges = texts(form.findViewById(R.id.price_range_options));
        assertTrue(ranges.toString(), ranges.contains("5000 - 9000"));
    }

    /** A push notification of the info kind, shown while the app runs, opens the alert screen. */
    @Test
    public void infoPushOpensTheAlert() throws Exception {
        logIn("9876543210", "secret");
        Activity alert = push(new JSONObject().put("type", "INFO"), "Diwali offer", "Making charges waived");
        assertEquals(PushAlertActivity.class, alert.getClass());
        String texts = texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Diwali offer") && texts.contains("Making charges waived"));
    }

    /** A video call push joins the logged-in user to the call's room. */
    @Test
    public void videoCallPushJoinsTheRoom() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_PHONE_STATE);
        logIn("9876543210", "secret");
        Activity call = push(new JSONObject().put("type", "VC").put("room_code", "4000001"), "Video call", "Join now");
        assertEquals(VideoCalling.class, call.getClass());
        assertEquals("Room 4000001", runServices(null).room.getName());
    }

    /** A video call push to someone not logged in offers the join form; going back from the form closes the alert screen. */
    @Test
    public void videoCallPushFormClosesOnBack() throws Exception {
        serveWith("settings.login_on_startup_online", "no");
        app.ui.AppConfig.getInstance().loginData.clear();
        follow(Robolectric.buildActivity(SplashActivity.class).setup().get());
        Activity alert = push(new JSONObject().put("type", "VC").put("room_code", "4000001"), "Video call", "Join now");
        assertEquals(PushAlertActivity.class, alert.getClass());
        Dialog form = ShadowDialog.getLatestDialog();
        assertTrue(form.isShowing() && form.findViewById(R.id.join_room) != null);
        form.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!form.isShowing() && alert.isFinishing());
    }

    /** A saved scanner in range shows its saved name; a new one is named and saved. */
    @Test
    public void scannerRowListsSavedAndNamesNewDevices() throws Exception {
        Activity account = openAccount("AA:BB:CC:DD:EE:07");
        Activity scanner = scanner(account);
        String texts = texts(scanner.getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Counter scanner") && texts.contains("Zebra CS6080"));
        AlertDialog dialog = nameDevice(scanner, "Zebra CS6080", "Billing desk scanner");
        assertEquals("Device saved", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing() && texts(scanner.getWindow().getDecorView()).contains("Billing desk scanner"));
        // No loader stays over the screen: it can be used again.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));
        scanner.finish();
        texts = texts(scanner(account).getWindow().getDecorView()).toString();
        assertTrue(texts, texts.contains("Billing desk scanner"));
    }

    /** A device cannot be saved without a name. */
    @Test
    public void scannerWithoutANameIsRefused() throws Exception {
        AlertDialog dialog = nameDevice(scanner(openAccount("AA:BB:CC:DD:EE:08")), "Zebra CS6080", "");
        assertTrue(dialog.isShowing() && texts(dialog.getWindow().getDecorView()).contains("Device name cannot be blank"));
    }

    /** With Bluetooth off, declining the scanner's prompt to turn it on leaves the user on the screen rather than prompting again. */
    @Test
    public void decliningToTurnOnBluetoothDoesNotPromptAgain() throws Exception {
        Activity account = openAccount("AA:BB:CC:DD:EE:09");
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        Activity scanner = scanner(account); // follow passes over the prompt that the screen started
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnPause(scanner);
        shadowOf(scanner).receiveResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), Activity.RESULT_CANCELED, null);
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().callActivityOnResume(scanner);
        assertEquals("Turn on bluetooth to continue", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertTrue(String.valueOf(next), next == null);
    }

    /** A device connecting while the app runs: the app passes the system's event on without sending the system's own action again, which the system refuses. */
    @Test
    public void deviceConnectingIsNotSentAgainAsTheSystemAction() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        logIn("9876543210", "secret");
        app.sendBroadcast(new Intent(BluetoothDevice.ACTION_ACL_CONNECTED)
                .putExtra(BluetoothDevice.EXTRA_DEVICE, BluetoothAdapter.getDefaultAdapter().getRemoteDevice("AA:BB:CC:DD:EE:01")));
        for (int i = 0; i < 20; i++) shadowOf(Looper.getMainLooper()).runOneTask();
        assertEquals(1, shadowOf(app).getBroadcastIntents().stream().filter(sent -> BluetoothDevice.ACTION_ACL_CONNECTED.equals(sent.getAction())).count());
    }

    /** The account screen (ME); a saved scanner and a new one (at newAddress) are in range. */
    private static Activity openAccount(String newAddress) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH, true);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        for (String[] d : new String[][] {{"AA:BB:CC:DD:EE:01", "CS4070"}, {newAddress, "Zebra CS6080"}}) {
            BluetoothDevice device = adapter.getRemoteDevice(d[0]);
            shadowOf(device).setName(d[1]);
            shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, null, -50, 0));
        }
        Activity main = logIn("9876543210", "secret");
        assertTrue(tap(((MainActivity) main).bottomBarHelper.getLlBottomToolbar(), "ME"));
        return follow(main);
    }

    /** The account screen's Bluetooth scanner row. */
    private static Activity scanner(Activity account) throws Exception {
        assertTrue(tap(account.getWindow().getDecorView(), "Disconnected"));
        Activity scanner = follow(account);
        assertEquals(BluetoothScannerActivity.class, scanner.getClass());
        return scanner;
    }

    private static AlertDialog nameDevice(Activity scanner, String device, String name) throws Exception {
        assertTrue(tap(scanner.getWindow().getDecorView(), device));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.alert_builder_input)).setText(name);
        assertTrue(tap(dialog.getWindow().getDecorView(), "Submit"));
        follow(scanner);
        return dialog;
    }

    /** A notification arriving while the app runs, as OneSignal hands it to the app's handler. */
    private static Activity push(JSONObject data, String title, String body) throws Exception {
        IDisplayableNotification notification = (IDisplayableNotification) Proxy.newProxyInstance(
                DevicesJobsTest.class.getClassLoader(), new Class<?>[] {IDisplayableNotification.class},
                (proxy, method, args) -> method.getName().equals("getAdditionalData") ? data
                        : method.getName().equals("getTitle") ? title
                        : method.getName().equals("getBody") ? body : null);
        INotificationWillDisplayEvent event = (INotificationWillDisplayEvent) Proxy.newProxyInstance(
                DevicesJobsTest.class.getClassLoader(), new Class<?>[] {INotificationWillDisplayEvent.class},
                (proxy, method, args) -> method.getName().equals("getNotification") ? notification : null);
        NotificationDisplayHandler handler = new NotificationDisplayHandler();
        handler.context = RuntimeEnvironment.getApplication();
        handler.onWillDisplay(event);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return follow(Robolectric.buildActivity(PushAlertActivity.class, next).setup().get());
    }

    /** Runs the main looper until the screen shows the text (the list loads 10 s after it opens). */
    private static String waitFor(View root, String text) throws Exception {
        for (int i = 0; i < 150 && !texts(root).toString().contains(text); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
        return texts(root).toString();
    }

    private static Activity openCallList() throws Exception {
        return callTab(logIn("9876543210", "secret"));
    }

    private static Activity callTab(Activity main) throws Exception {
        assertEquals(MainActivity.class, main.getClass());
        assertTrue(tap(((MainActivity) main).bottomBarHelper.getLlBottomToolbar(), "Video Call"));
        return follow(main);
    }

    private static Dialog joinDialog(Activity list, String code) throws Exception {
        assertTrue(tap(list.getWindow().getDecorView(), "Join Call"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edt_room_code)).setText(code);
        return dialog;
    }

    /** Runs the services that the screen started, as the system would, until none is pending. */
    private static VideoCallingService runServices(VideoCallingService service) throws Exception {
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                continue;
            }
            if (service == null) service = Robolectric.buildService(VideoCallingService.class, next).create().get();
            service.onStartCommand(next, 0, i);
        }
        return service;
    }
}
