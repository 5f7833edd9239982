/*
 * Sets the fragment's loadingDialog field to null whenever the dialog is dismissed, so the
 * fragment stops holding the closed dialog.
 */
package app.cart3;

import android.content.DialogInterface;

public final class DialogDismissListener implements DialogInterface.OnDismissListener {

    public final CartShortlistFragment fragment;


    public DialogDismissListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        fragment.loadingDialog = null;
    }
}
