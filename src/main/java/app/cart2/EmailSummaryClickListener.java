/*
 * Sends the cart summary by email when the dialog's button is tapped. Empty input shows a short
 * toast and leaves the dialog open. Otherwise it builds the Cart/SummaryEmail URL from the
 * fragment's server config and sends user id, session id, the typed address and company code
 * through ApiClient.request. The reply goes to CartErrorCallback, and the fragment's dialog is
 * then cancelled.
 */
package app.cart2;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;

import app.util.MapUtils;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import java.util.HashMap;

public final class EmailSummaryClickListener implements View.OnClickListener
{
    /**
     * Dialog holder that supplies both the input field and the fragment that owns the dialog.
     */
    public final CartFragment.WishlistNameDialog textField;
    public final Context context;

    public EmailSummaryClickListener(CartFragment.WishlistNameDialog textField, androidx.fragment.app.FragmentActivity context) {
        this.textField = textField;
        this.context = context;
    }

    @Override
    public final void onClick(View v)
    {
        CartFragment.WishlistNameDialog textFieldRef = this.textField;
        // Only an empty string is rejected. Whitespace-only text passes and is sent as the
        // address.
        if (textFieldRef.input.getText().toString().isEmpty())
        {
            String msg = textFieldRef.fragment.getString(2131952649);
            ThemeColors.showToast(context, Toast.LENGTH_SHORT, msg);
        }
        else
        {
            CartFragment fragment = textFieldRef.fragment;
            String userId = UserSession.prefs.getUserId();
            String sessionId = AppConfig.getInstance().sessionId;
            String emailId = textFieldRef.input.getText().toString();

            String url = SwitchCallback.appendPair(new StringBuilder().append(fragment.serverConfig.baseUrl), fragment.serverConfig.path, "Cart/SummaryEmail");

            // mapOf builds the first two entries, and the remaining two are added to the same map.
            HashMap<String, String> params = MapUtils.mapOf("user_id", userId, "session_id", sessionId);
            params.put("email_id", emailId);
            params.put("company_code", CompanyCodeProvider.getCompanyCode());

            ApiClient.request(fragment.getActivity(), url, params, true, "CartFragment", "SummaryEmail", new CartErrorCallback(fragment));

            // Cancelled only once a request went out, so an empty field leaves the dialog open.
            textFieldRef.fragment.dialog.cancel();
        }
    }
}
