package com.evravan.jewelflowpro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;
import com.evravan.jewelflowpro.feature_video_calling.ScheduleVideoCall;
import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingService;
import com.onesignal.notifications.IDisplayableNotification;
import com.onesignal.notifications.INotificationWillDisplayEvent;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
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
        List<String> texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("15:00 - 15:30") && !texts.contains("16:00 - 16:30"));
        assertTrue(tap(list.getWindow().getDecorView(), "PAST"));
        follow(list);
        texts = texts(list.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("16:00 - 16:30") && !texts.contains("15:00 - 15:30"));
    }

    /** "Join Call" with a scheduled call's room code joins its room: the call screen is connected. */
    @Test
    public void joinCallWithItsRoomCodeConnectsTheCall() throws Exception {
        Activity list = openCallList();
        Dialog dialog = joinDialog(list, "4000001");
        dialog.findViewById(R.id.btn_confirm).performClick();
        Activity call = follow(list);
        assertEquals(VideoCalling.class, call.getClass());
        VideoCallingService service = runServices();
        assertTrue(VideoCallingService.localParticipant != null);
        assertEquals("Room 4000001", service.room.getName());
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

    /** Scheduling a call (the list's schedule button) adds it to the upcoming calls. */
    @Test
    public void scheduledCallShowsInTheList() throws Exception {
        Activity list = openCallList();
        Activity form = follow(Robolectric.buildActivity(ScheduleVideoCall.class,
                new Intent(list, ScheduleVideoCall.class)).setup().get());
        ((ScheduleVideoCall) form).actionButton.performClick();
        follow(form);
        assertEquals("Your video call is scheduled", ShadowToast.getTextOfLatestToast());
        list = openCallList();
        assertTrue(texts(list.getWindow().getDecorView()).contains("11:00 - 11:30"));
    }

    /** A push notification of the info kind, shown while the app runs, opens the alert screen. */
    @Test
    public void infoPushOpensTheAlert() throws Exception {
        logIn("9876543210", "secret");
        JSONObject data = new JSONObject().put("type", "INFO");
        IDisplayableNotification notification = (IDisplayableNotification) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IDisplayableNotification.class},
                (proxy, method, args) -> method.getName().equals("getAdditionalData") ? data
                        : method.getName().equals("getTitle") ? "Diwali offer"
                        : method.getName().equals("getBody") ? "Making charges waived" : null);
        INotificationWillDisplayEvent event = (INotificationWillDisplayEvent) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {INotificationWillDisplayEvent.class},
                (proxy, method, args) -> method.getName().equals("getNotification") ? notification : null);
        NotificationDisplayHandler handler = new NotificationDisplayHandler();
        handler.context = RuntimeEnvironment.getApplication();
        handler.onWillDisplay(event);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Activity alert = follow(Robolectric.buildActivity(PushAlertActivity.class, next).setup().get());
        List<String> texts = texts(alert.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("Diwali offer") && texts.contains("Making charges waived"));
    }

    private static Activity openCallList() throws Exception {
        Activity main = logIn("9876543210", "secret");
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
    private static VideoCallingService runServices() throws Exception {
        ServiceController<VideoCallingService> service = null;
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (next == null) {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
                continue;
            }
            if (service == null) service = Robolectric.buildService(VideoCallingService.class, next).create();
            ((Service) service.get()).onStartCommand(next, 0, i);
        }
        return service.get();
    }
}
