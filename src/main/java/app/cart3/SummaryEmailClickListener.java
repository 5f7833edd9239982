package app.cart3;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import java.util.HashMap;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.util.MapUtils;

/**
 * Click handler for the summary-email dialog's send button; it either shows a validation toast or
 * posts the summary request and closes the dialog.
 */
public final class SummaryEmailClickListener implements View.OnClickListener {
    public final CartShortlistFragment.CartInputDialog emailDialog;
    public final Context context;
    public final androidx.appcompat.app.AlertDialog dialog;
     public SummaryEmailClickListener(CartShortlistFragment.CartInputDialog inputDialog, FragmentActivity activity, androidx.appcompat.app.AlertDialog alertDialog) {
          this.emailDialog = inputDialog;
          this.context = activity;
          this.dialog = alertDialog;
     }

     @Override
     public void onClick(View view) {
          CartShortlistFragment.CartInputDialog inputDialog = this.emailDialog;
          // The address typed into inputField is checked for emptiness and then sent as typed,
          // both from the same field.
          if (inputDialog.inputField.getText().toString().isEmpty()) {
               String message = inputDialog.cartFragment.getString(2131952649);
               ThemeColors.showToast(this.context, Toast.LENGTH_SHORT, message);
          } else {
               CartShortlistFragment fragment = inputDialog.cartFragment;
               String userId = UserSession.prefs.getUserId();
               String sessionId = AppConfig.getInstance().sessionId;
               String email = inputDialog.inputField.getText().toString();
               // The URL is baseUrl followed by path and then the "Cart/SummaryEmail" endpoint.
               StringBuilder sb = new StringBuilder(String.valueOf(fragment.apiClient.baseUrl));
               String url = SwitchCallback.appendPair(sb, fragment.apiClient.path, "Cart/SummaryEmail");
               HashMap params = MapUtils.mapOf("user_id", userId, "session_id", sessionId);
               params.put("email_id", email);
               params.put("company_code", CompanyCodeProvider.getCompanyCode());
               ApiClient.request(fragment.getActivity(), url, params, true, "Style1CartShortListFragment", "SummaryEmail", new SimpleMessageResponseListener(fragment));

               // Runs only once a request went out, so an empty field leaves the dialog open.
               this.dialog.cancel();
          }
     }
}
