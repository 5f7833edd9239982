/*
 * Save handler for a dialog where the user enters a company code, a server and a folder. The
 * fields are checked in that order, and the first empty one gets an error and focus, which stops
 * the save. When all three are filled, the values go into the "valvaro_App_data" preferences. A
 * logged-in session is then logged out, the dialog is closed and a saved toast is shown.
 */
package app.account.callbacks;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

import java.util.Objects;

import app.base.PreferenceStore;
import prefs.AppPreferences;
import app.style.SwitchCallback;
import app.theme.ThemeColors;
import app.ui.AppConfig;

public final class ServerConfigFormListener implements View.OnClickListener {
    public final MyAccountActivityNew activity;
    public final EditText companyCodeField;
    public final EditText serverField;
    public final EditText folderField;
    public final AlertDialog dialog;

    public ServerConfigFormListener(MyAccountActivityNew myAccountActivityNew, EditText editText, EditText editText2, EditText editText3, AlertDialog alertDialog) {
        this.activity = myAccountActivityNew;
        this.companyCodeField = editText;
        this.serverField = editText2;
        this.folderField = editText3;
        this.dialog = alertDialog;
    }

    @Override
    public final void onClick(View view) {
        EditText editText = this.companyCodeField;
        boolean isEditTextEmpty = SwitchCallback.isEditTextEmpty(editText);
        MyAccountActivityNew myAccountActivityNew = this.activity;
        if (isEditTextEmpty) {
            editText.setError(myAccountActivityNew.getString(R.string.company_code_cannot_empty));
            editText.requestFocus();
            return;
        }
        EditText editText2 = this.serverField;
        // The check trims the text, so a field holding only spaces counts as empty.
        if (editText2.getText().toString().trim().isEmpty()) {
            editText2.setError(myAccountActivityNew.getString(R.string.server_cannot_empty));
            editText2.requestFocus();
            return;
        }
        EditText editText3 = this.folderField;
        if (editText3.getText().toString().trim().isEmpty()) {
            editText3.setError(myAccountActivityNew.getString(R.string.folder_cannot_empty));
            editText3.requestFocus();
            return;
        }
        // Only the company code is upper-cased, so "demo" is saved as "DEMO". The server and
        // folder are saved as typed, without the trimming the checks used.
        String upperCase = editText.getText().toString().toUpperCase();
        String obj = editText2.getText().toString();
        String obj2 = editText3.getText().toString();
        PreferenceStore preferences = new AppPreferences(myAccountActivityNew, "valvaro_App_data");
        preferences.putString("key_server", obj);
        preferences.putString("key_folder", obj2);
        preferences.putString("key_company_code", upperCase);
        // Logout happens only when loginData's "is_logged_in" is exactly "1". Objects.equals
        // treats a missing key (null) as not logged in instead of throwing.
        if (Objects.equals(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            MyAccountActivityNew.logout(myAccountActivityNew);
        }
        // The dialog is closed after any logout, and the toast comes last.
        this.dialog.dismiss();
        ThemeColors.showToast(myAccountActivityNew, Toast.LENGTH_LONG, myAccountActivityNew.getString(R.string.server_saved_successfully));
    }
}
