/*
 * Builds and shows the dialog that starts a video call from the call list screen. refresh inflates
 * a layout, colours its title from theme values and prefills the name field, the mobile field and
 * the country picker. It also wires two buttons: one closes the dialog, and the other passes the
 * three text fields, the picker and the dialog to a JoinRoomClickListener. The picker's dialling
 * code is written into the list's shared selectedCountryCode field, and the list is also handed to
 * a CountryCodeChangeListener. isNotEqualTo compares a value with the list's lastResponse.
 */
package app.videocall;

import android.app.AlertDialog;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hbb20.CountryCodePicker;
import com.evravan.jewelflowpro.feature_video_calling.VideoCallingList;

import app.base.PreferenceStore;
import app.callbacks2.Refreshable;
import app.prefs.PreferenceHelper;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import app.ui.UserSession.UserPrefs;
import checks.Preconditions;

public final class CallStartDialog implements Refreshable {
    public final VideoCallingList list;

    public CallStartDialog(VideoCallingList videoCallingList) {
        this.list = videoCallingList;
    }

    /**
     * The cast throws ClassCastException if obj is not a String, and a null lastResponse makes the
     * result true. The comparison ignores case, so "OK" against a lastResponse of "ok" returns
     * false.
     */
    public final boolean isNotEqualTo(Object obj) {
        return !((String) obj).equalsIgnoreCase(this.list.lastResponse);
    }

    @Override // app.callbacks2.Refreshable
    public final void refresh() {
        int defaultValue = VideoCallingList.DEFAULT_VALUE;
        final VideoCallingList videoCallingList = this.list;
        // This throws NullPointerException at once if the list is null, before the builder and
        // inflater use it.
        videoCallingList.getClass();
        // The list activity is the dialog's context, so the dialog belongs to that screen.
        AlertDialog.Builder builder = new AlertDialog.Builder(videoCallingList);
        View viewInflate = videoCallingList.getLayoutInflater().inflate(2131558804, null);
        builder.setView(viewInflate);
        final AlertDialog alertDialogCreate = builder.create();
        TextView textView = (TextView) viewInflate.findViewById(2131363989);
        textView.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        textView.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        final EditText editText = (EditText) viewInflate.findViewById(2131362377);
        final EditText editText2 = (EditText) viewInflate.findViewById(2131362393);
        final EditText editText3 = (EditText) viewInflate.findViewById(2131362394);
        LinearLayout linearLayout = (LinearLayout) viewInflate.findViewById(2131363253);
        final CountryCodePicker countryCodePicker = (CountryCodePicker) viewInflate.findViewById(2131362189);
        countryCodePicker.setOnCountryChangeListener(new CountryCodeChangeListener(videoCallingList, countryCodePicker));
        countryCodePicker.setFlagSize(40);
        // The picker starts on the configured country; selectedCountryCode takes that country's dialling
        // code.
        countryCodePicker.setCountryForNameCode(AppConfig.getInstance().settings.get("country_name_shortcode"));
        videoCallingList.selectedCountryCode = countryCodePicker.getSelectedCountryCode();
        // Only the exact string "1" counts as logged in. Logged-in users have the name field and
        // the layout block hidden, but both text fields are still filled from the session
        // settings.
        if (Preconditions.areEqual(AppConfig.getInstance().loginData.get("is_logged_in"), "1")) {
            editText2.setVisibility(View.GONE);
            linearLayout.setVisibility(View.GONE);
            UserPrefs userPrefs = UserSession.prefs;
            editText2.setText(UserPrefs.resolveSetting(userPrefs, "full_name"));
            editText3.setText(UserPrefs.resolveSetting(userPrefs, "mobile_no"));
        } else {
            editText2.setVisibility(View.VISIBLE);
            linearLayout.setVisibility(View.VISIBLE);
            // Guests see the name field and layout. Their values come from stored preferences, and
            // each one falls back to an empty string when nothing was saved.
            PreferenceStore preferenceStore = PreferenceHelper.getInstance(videoCallingList);
            editText2.setText(preferenceStore.getString("personal_name", ""));
            editText3.setText(preferenceStore.getString("personal_mobile_no", ""));
            // "IN" is registered as the picker's default before the stored name code is applied.
            // The stored code can be the empty fallback.
            countryCodePicker.setDefaultCountryUsingNameCode("IN");
            countryCodePicker.setCountryForNameCode(preferenceStore.getString("personal_company_code", ""));
            // This is read again because the stored code has replaced the configured country
            // chosen above, so guests use their saved country.
            videoCallingList.selectedCountryCode = countryCodePicker.getSelectedCountryCode();
        }
        ((Button) viewInflate.findViewById(2131362072)).setOnClickListener(new DismissDialogClickListener(alertDialogCreate));
        ((Button) viewInflate.findViewById(2131362073)).setOnClickListener(new JoinRoomClickListener(videoCallingList, editText, editText2, editText3, countryCodePicker, alertDialogCreate));
        // Nothing is sent until the join button is pressed. Closing the dialog only dismisses it.
        alertDialogCreate.show();
    }
}
