/*
 * Opens a WhatsApp chat link to the configured request_access_number with a prefilled request
 * message. Every user gets the welcome and message strings. For a logged-in user, that text passes
 * through KeyNames.formatLabel and the user's full name, company, city and mobile number follow,
 * one per line. No intent is sent when the setting is absent.
 */
package app.home;

import app.keys.KeyNames;
import app.text.StringHelper;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.ui.UserSession.UserPrefs;
import checks.Preconditions;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evravan.jewelflowpro.R;

public final class RequestAccessFragmentClickListener implements View.OnClickListener {
    public final HomeResponseListener owner;

    public RequestAccessFragmentClickListener(HomeResponseListener homeResponseListener) {
        this.owner = homeResponseListener;
    }

    @Override
    public void onClick(View view) {
        // Default text that logged-out users send as is: the welcome and message strings, each
        // followed by a newline.
        String str = this.owner.fragment.getString(R.string.txt_dialog_welcome) + "\n" + this.owner.fragment.getString(R.string.txt_dialog_message) + "\n";
        if (Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            // The formatted text and profile lines replace the default only when is_logged_in is
            // the string 1.
            StringBuilder builder = StringHelper.builderOf(KeyNames.formatLabel(str, "\n"));
            StringBuilder append = builder.append(UserPrefs.resolveSetting(UserSession.prefs, "full_name")).append("\n");
            UserPrefs userPrefs = UserSession.prefs;
            StringBuilder append2 = append.append(UserPrefs.resolveSetting(userPrefs, "company_name")).append(" \n").append(UserPrefs.resolveSetting(UserSession.prefs, "city")).append("\n");
            UserPrefs userPrefs2 = UserSession.prefs;
            str = append2.append(UserPrefs.resolveSetting(userPrefs2, "mobile_no")).toString();
        }
        if (AppConfig.getInstance().settings.containsKey("request_access_number")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // The message is URL-encoded so that its line breaks survive in the text query
            // parameter.
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + AppConfig.getInstance().settings.get("request_access_number") + "&" + "text" + "=" + Uri.encode(str)));
            this.owner.fragment.startActivity(intent);
        }
    }
}
