/*
 * Closes a confirmation dialog and asks the server to complete the current video call. The request
 * carries the company code, the room id from the activity's roomData, and the presenter flag from
 * the session preferences. The URL is built from the activity's roomHelper base URL and API path.
 * The reply goes to a CallCompletionCallback for the same activity.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;

import com.evravan.jewelflowpro.feature_video_calling.VideoCalling;

import java.util.HashMap;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.ui.UserSession;

public final class CompleteVideoCallListener implements View.OnClickListener{

    public final AlertDialog dialog;

    public final VideoCalling activity;

    public CompleteVideoCallListener(
            VideoCalling activity,
            AlertDialog dialog
    ){

        this.activity = activity;

        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view){
        /* Dismissing dialog */
        this.dialog.dismiss();

        // The dialog is already gone at this point, so a failure while building the request cannot
        // leave it open.
        VideoCalling activity = this.activity;

        // roomData must be set before this button can be clicked, or reading roomId throws.
        String roomId = activity.roomData.roomId;

        String endpoint = "VideoCalling/completeVideoCall";

        String requestUrl = SwitchCallback.appendPair(
                new StringBuilder().append(activity.roomHelper.baseUrl),
                activity.roomHelper.apiPath,
                endpoint);

        HashMap<String, String> params = new HashMap<>();

        String companyCode = CompanyCodeProvider.getCompanyCode();

        params.put("company_code", companyCode);

        params.put("room_id", roomId);

        UserSession.UserPrefs prefs = UserSession.prefs;

        String presentor = UserSession.UserPrefs
                                   .resolveSetting(prefs, "vc_presentor");

        params.put("isPresentor", presentor);

        // This overload of ApiClient.request takes a boolean and two names in place of the
        // timeout, count and POST arguments used elsewhere.
        boolean endCall = false;

        String endpoint2 = "VideoCalling";

        // The reply is handled by CallCompletionCallback.
        ApiClient.request(
                activity,

                requestUrl,

                params,

                endCall,

                endpoint2,

                "completeVideoCall",

                new CallCompletionCallback(activity)
        );

    }
}
