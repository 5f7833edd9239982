/*
 * Resets the server settings to fixed built-in values. It writes a server address, a folder path
 * and a company code into the same app-data preference keys that the server form uses. It then
 * logs out if loginData shows an active session, closes the dialog and shows the saved toast. It
 * reads no input, so there is no validation step.
 */
package app.account.callbacks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import java.util.Objects;

import app.base.PreferenceStore;
import prefs.AppPreferences;
import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class ServerConfigSaveListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final AlertDialog dialog;

    public ServerConfigSaveListener(MyAccountActivityNew myAccountActivityNew, AlertDialog alertDialog) {
        this.activity = myAccountActivityNew;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        MyAccountActivityNew myAccountActivityNew = this.activity;
        PreferenceStore preferences = new AppPreferences(myAccountActivityNew, "valvaro_App_data");
        preferences.putString("key_server", "https://api.vendor.example/");
        preferences.putString("key_folder", "online_api/v3/");
        preferences.putString("key_company_code", "DEMO");
        // Same logout rule as the form save: only an exact "1" under "is_logged_in" triggers it,
        // and a missing key does not.
        if (Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            MyAccountActivityNew.logout(myAccountActivityNew);
        }
        this.dialog.dismiss();
        ThemeColors.showToast(myAccountActivityNew, Toast.LENGTH_LONG, myAccountActivityNew.getString(R.string.server_saved_successfully));
    }
}
