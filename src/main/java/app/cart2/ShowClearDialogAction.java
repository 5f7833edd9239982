/*
 * Refreshable attached to the brush nav button. refresh() builds and shows a clear-cart
 * confirmation dialog with a red-tinted alert icon. Yes goes to ClearDialogConfirmListener, which
 * clears temp_cart through CartFragment.clearCart, and Cancel only dismisses. The dialog matches
 * the overflow menu's clear item, but it uses separate listener classes.
 */
package app.cart2;

import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

import com.evravan.jewelflowpro.R;

import app.callbacks2.Refreshable;

public final class ShowClearDialogAction implements Refreshable {
    public final CartFragment fragment;

    public ShowClearDialogAction(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void refresh() {
        // Create an AlertDialog
        AlertDialog dialog = new AlertDialog.Builder(fragment.getActivity()).create();
        dialog.setTitle(fragment.getString(R.string.title_clear_cart)); // Set dialog title
        dialog.setMessage(fragment.getString(R.string.message_clear_cart)); // Set dialog message
        Drawable alertIcon = ContextCompat.getDrawable(fragment.getContext(), android.R.drawable.ic_dialog_alert);
        int alertIconColor = Color.RED;
        // SRC_ATOP tints the standard alert icon with the red colour.
        alertIcon.setColorFilter(alertIconColor, PorterDuff.Mode.SRC_ATOP);
        dialog.setIcon(alertIcon);

        // Add OK button with action (ClearDialogConfirmListener)
        dialog.setButton(AlertDialog.BUTTON_POSITIVE, fragment.getString(R.string.dialog_yes), new ClearDialogConfirmListener(ShowClearDialogAction.this)); // Add OK button

        // Add Cancel button with action (ClearDialogCancelListener)
        dialog.setButton(AlertDialog.BUTTON_NEGATIVE, fragment.getString(R.string.cancel), new ClearDialogCancelListener());

        // Show the dialog
        dialog.show();
    }
}
