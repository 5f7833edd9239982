package app.cart;

import app.base.PreferenceStore;

import android.content.DialogInterface;
import android.widget.CheckBox;

import checks.Preconditions;

import prefs.AppPreferences;

import app.text.StringHelper;

/**
 * Dismiss handler for the home screen popup; records the "don't show again" choice and releases
 * the video player.
 */
public final class PopupDismissListener implements DialogInterface.OnDismissListener {
    public final HomeScreenPopup popup;
    public final CheckBox checkBox;

    public PopupDismissListener(HomeScreenPopup popup, CheckBox checkBox) {
        this.popup = popup;
        this.checkBox = checkBox;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        // Cleared first so a later show call can open a popup again, whichever branch below runs.
        popup.isShowing = false;
        if (checkBox.isChecked()) {
            PreferenceStore allyPreferenceStore = new AppPreferences(popup.activity, "valvaro_hsp");
            PreferenceStore updateStorePref = allyPreferenceStore;
            String popupCode = (String)popup.popup.category;
            Preconditions.checkParameterNotNull(popupCode, "popupCode");

            String savedValue = updateStorePref.getString("block_popup_codes", "");

            String code = popupCode;

            // Appends the code to a comma-separated list; an empty saved value stores just the
            // code, which show then matches by wrapping both sides in commas.
            String updatedValue = savedValue.length() > 0
                    ? StringHelper.concat(savedValue, ",", code) : code;

            updateStorePref.putString("block_popup_codes", updatedValue);
            // "1" tells the server the user blocked this popup; "0" below means it was only
            // dismissed.
            HomeScreenPopup.logPopupAction(popup, popup.activity, popup.popup, "1");
        } else {
            HomeScreenPopup.logPopupAction(popup, popup.activity, popup.popup, "0");
        }
        // Releasing and nulling the player avoids holding the video decoder after the dialog is
        // gone.
        if (popup.player != null) {
            popup.player.release();
            popup.player = null;
        }
    }
}
