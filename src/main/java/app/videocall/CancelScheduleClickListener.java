/*
 * Handles the cancel button in a dialog on the video-calling list. It posts a cancelSchedule
 * request with the schedule id, the company code, and the user id and presenter flag from the
 * session preferences. The reply goes to an ActionAckListener bound to the same activity. The
 * dialog is dismissed once the request call returns.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import java.util.HashMap;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.UserSession;

public final class CancelScheduleClickListener implements View.OnClickListener{

    public final AlertDialog dialog;

    public final String scheduleId;

    public final VideoCallingList activity;

    public CancelScheduleClickListener(
            VideoCallingList          activity,

            String                     scheduleId,

            AlertDialog               dialog
    ){
        this.activity = activity;

        this.scheduleId = scheduleId;

        this.dialog = dialog;
    }


    @Override
    public final void onClick(View view){

        int defaultValue = VideoCallingList.DEFAULT_VALUE;

        StringBuilder builder = new StringBuilder();

        VideoCallingList activity = this.activity;

        // The URL starts from the server config's base URL, then its API path and then the
        // endpoint name, all joined through appendPair.
        String url     = SwitchCallback.appendPair(
                               builder.append(activity.serverConfig.baseUrl),
                               activity.serverConfig.apiPath,
                               "VideoCalling/cancelSchedule");

        HashMap<String, String> params = new HashMap<>();

        String scheduleId = this.scheduleId;

        params.put("schedule_id", scheduleId);

        // user_id and vc_presentor both come from the shared UserSession preferences through
        // resolveSetting.
        UserSession.UserPrefs session                        = UserSession.prefs;

        String userId                               = UserSession.UserPrefs
                                                                  .resolveSetting(session, "user_id");

        params.put("user_id", userId);

        String companyCode = CompanyCodeProvider.getCompanyCode();

        params.put("company_code", companyCode);

        String presentorFlag = UserSession.UserPrefs
                                       .resolveSetting(session, "vc_presentor");

        params.put("isPresentor", presentorFlag);

        // These values go to ApiClient.request by position: a 200000 ms value, a count of 1, a
        // true flag, then a caller tag and an operation name. Their order must match that method's
        // parameters.
        int timeoutMs               = 200000;

        int retryCount              = 1;

        boolean isPost              = true;

        final String CALLER         = "VideoCallingList";

        String operation            = "VideoCalling/cancelSchedule";

        ApiClient.request(

                activity,

                url,

                params,

                timeoutMs,

                retryCount,

                isPost,

                CALLER,

                operation,

                new ActionAckListener(activity)

        );

        // Dismissal comes after the request call, so the dialog stays open if building or sending
        // the request throws.
        this.dialog.dismiss();
    }
}
