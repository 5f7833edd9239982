/*
 * Opens a WhatsApp chat link to the configured request_access_number with a prefilled message. For
 * a logged-in user, the message is the welcome and message strings passed through
 * KeyNames.formatLabel, followed by the user's full name, company, city and mobile number, one per
 * line. For anyone else the text is empty. Nothing happens when the setting is absent.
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

public final class RequestAccessClickListener implements View.OnClickListener {
    public final HomeResponseListener owner;

    public RequestAccessClickListener(HomeResponseListener homeResponseListener) {
        this.owner = homeResponseListener;
    }

    @Override
    public void onClick(View view) {
        String str;
        // Logged in means loginData maps is_logged_in to the string 1; any other value, or no
        // entry, leaves the message empty.
        if (Preconditions.isEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            StringBuilder builder = StringHelper.builderOf(KeyNames.formatLabel(new StringBuilder().append(this.owner.fragment.getString(R.string.txt_dialog_welcome)).append("\n").append(this.owner.fragment.getString(R.string.txt_dialog_message)).append("\n").toString(), "\n"));
            StringBuilder append = builder.append(UserPrefs.resolveSetting(UserSession.prefs, "full_name")).append("\n");
            UserPrefs userPrefs = UserSession.prefs;
            StringBuilder append2 = append.append(UserPrefs.resolveSetting(userPrefs, "company_name")).append(" \n").append(UserPrefs.resolveSetting(UserSession.prefs, "city")).append("\n");
            UserPrefs userPrefs2 = UserSession.prefs;
            str = append2.append(UserPrefs.resolveSetting(userPrefs2, "mobile_no")).toString();
        } else {
            str = "";
        }
        if (AppConfig.getInstance().settings.containsKey("request_access_number")) {
            Intent intent = new Intent("android.intent.action.VIEW");
            // Uri.encode escapes the newlines and spaces in the message so that it fits in the
            // text query parameter; an empty message gives an empty text value.
            intent.setData(Uri.parse("http://api.whatsapp.com/send?phone=" + AppConfig.getInstance().settings.get("request_access_number") + "&" + "text" + "=" + Uri.encode(str)));
            this.owner.fragment.startActivity(intent);
        }
    }
}
