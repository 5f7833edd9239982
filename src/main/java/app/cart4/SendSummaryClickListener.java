/*
 * Handles the send button of the summary e-mail dialog. An empty note field shows a short toast
 * and leaves the dialog open. Otherwise it posts the user id, session id, typed address and
 * company code to the Cart/SummaryEmail endpoint. That endpoint is built from the fragment's API
 * settings. The reply goes to ErrorResponseListener, and the dialog is cancelled.
 */
package app.cart4;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.util.MapUtils;

public final class SendSummaryClickListener implements View.OnClickListener {
    public final CartShortListFragment.NoteDialog owner;
    public final Context context;
    public final androidx.appcompat.app.AlertDialog dialog;

    public SendSummaryClickListener(CartShortListFragment.NoteDialog owner, androidx.fragment.app.FragmentActivity context, androidx.appcompat.app.AlertDialog dialog) {
        this.owner = owner;
        this.context = context;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The note field holds the e-mail address; an empty one is refused, else it is sent as typed.
        if (this.owner.etNote.getText().toString().isEmpty()) {
            String message = this.owner.fragment.getString(2131952649);
            ThemeColors.showToast(this.context, Toast.LENGTH_SHORT, message);
        } else {
            CartShortListFragment frag = this.owner.fragment;
            String userId = UserSession.prefs.getUserId();
            String str = AppConfig.getInstance().sessionId;
            String str12 = this.owner.etNote.getText().toString();
            // The URL starts from the fragment's baseUrl; appendPair adds apiPath and the endpoint
            // name.
            String url = SwitchCallback.appendPair(new StringBuilder().append(frag.apiConfig.baseUrl), frag.apiConfig.apiPath, "Cart/SummaryEmail");
            // mapOf supplies user_id and session_id; the remaining keys are added to the same map
            // before the request.
            HashMap map = MapUtils.mapOf("user_id", userId, "session_id", str);
            map.put("email_id", str12);
            map.put("company_code", CompanyCodeProvider.getCompanyCode());
            ApiClient.request(frag.getActivity(), url, map, true, "Style1CartShortListFragment", "SummaryEmail", new ErrorResponseListener(frag));
            // Cancelled only once a request went out, so an empty field leaves the dialog open.
            this.dialog.cancel();
        }
    }
}
