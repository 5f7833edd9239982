/*
 * Handles a click by asking for confirmation and, on Yes, posting a delete request for one
 * session. The listener holds the list activity and the SessionInfo it was built with. onClick
 * acts only while the activity's bottomSheetDialog is set, and it dismisses that dialog before
 * showing the themed alert. The request reuses the activity's apiHelper for the URL, and the reply
 * goes to CartDeleteResponseHandler together with the same activity and session.
 */
package com.evravan.jewelflowpro.feature_session;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.pos.JewelPosMode;
import cart2.CartDeleteResponseHandler;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.UserSession;

import android.view.View;

import com.evravan.jewelflowpro.common.models.SessionInfo;

import java.util.HashMap;

public final class SessionDeleteClickListener implements View.OnClickListener {

    public final CartSessionListActivity activity;
    public final SessionInfo session;

    public SessionDeleteClickListener(CartSessionListActivity activity,SessionInfo session) {
        this.activity = activity;
        this.session=session;
    }

    @Override
    public final void onClick(View v) {

        // When bottomSheetDialog is null the click does nothing and no alert appears.
        if (activity.bottomSheetDialog != null) {

            activity.bottomSheetDialog.dismiss();

            AlertBuilder builder = AlertBuilder.create(activity);

            builder.setMessage("Delete Session", false);

            builder.setSubtitle("Are you sure you want to delete this Session?",true);

            builder.setPositiveButton("Yes");

            builder.setNegativeButton("No",true);

            // The close button is turned off, leaving only the Yes and No buttons.
            builder.showCloseButton = Boolean.FALSE;

            builder.setColors(ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"),
                    ThemeColors.getColor("btn_primary_color"),
                    ThemeColors.getColor("btn_primary_foreground_color"));

            builder.iconType = 4;

            builder.buttonListener = new AlertBuilder.ButtonListener() {
                @Override
                public void onPositive() {

                    // The URL and parameters are built when Yes is pressed, not when the alert
                    // opens, so user id and company code are read at that moment.
                    String url = activity.apiHelper.baseUrl + activity.apiHelper.apiPath + "Finalize/delete_session";

                    HashMap<String,String>params = new HashMap<>();

                    params.put("company_code", CompanyCodeProvider.getCompanyCode());
                    params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));

                    if (new JewelPosMode(activity).isEnabled()) {
                        params.put("sb_jewelpos_mode", new JewelPosMode(activity).getMode());
                    }

                    // sess_id carries the id of the SessionInfo this listener was built with.
                    params.put("sess_id",session.id);

                    ApiClient.request(activity, url, params, true, "CartSessionList", "delete_session", new CartDeleteResponseHandler(activity,session));
                }
                @Override
                public void onNegative() {
                }
            };

            builder.show();
        }
    }
}
