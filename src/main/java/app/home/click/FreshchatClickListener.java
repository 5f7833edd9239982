/*
 * Click handler that opens the Freshchat conversations screen for a logged-in user, and otherwise
 * shows the login_to_continue toast.
 */
package app.home.click;

import android.view.View;
import android.widget.Toast;

import com.freshchat.consumer.sdk.Freshchat;
import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_home.MainActivity;

import checks.Preconditions;
import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class FreshchatClickListener implements View.OnClickListener {


    public final MainActivity mainActivity;

    public  FreshchatClickListener(MainActivity mainActivity2) {
        this.mainActivity = mainActivity2;
    }

    @Override
    public final void onClick(View v) {
        MainActivity mainActivity2 = mainActivity;
        // Only the value "1" under is_logged_in in AppConfig loginData counts as logged in; any
        // other value leads to the toast.
        if (Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            Freshchat.showConversations(mainActivity2.getApplicationContext());
            return;
        }
        ThemeColors.showToast(mainActivity2, Toast.LENGTH_LONG, mainActivity2.getString(R.string.login_to_continue));
    }
}
