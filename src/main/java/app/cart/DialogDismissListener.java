/*
 * Click handler that dismisses the popup dialog held by a HomeScreenPopup; it does nothing while
 * that dialog is still null.
 */
package app.cart;

import android.app.Dialog;
import android.view.View;

public final class DialogDismissListener implements View.OnClickListener {

    public final HomeScreenPopup homeScreenPopup;

    public DialogDismissListener(HomeScreenPopup homeScreenPopup) {
        this.homeScreenPopup = homeScreenPopup;
    }

    public final void onClick(View view) {

        Dialog dialog = this.homeScreenPopup.dialog;

        if (dialog != null) {

            dialog.dismiss();

        }
    }
}
