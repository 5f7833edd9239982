/*
 * Runnable that shows an error dialog on the fragment's host activity, using two of the fragment's
 * string resources as title and text; the dialog is the same for every code value, and
 * WishlistClickListener runs it through runOnUiThread.
 */
package app.cart.listeners;

import app.ui.AlertDialogHelper;

/**
 * UI error runner.
 */
public final class UiErrorRunnable implements Runnable {
    public final int code;
    public final CatalogueFragment fragment;
    public UiErrorRunnable(CatalogueFragment fragment, int code) { this.code = code; this.fragment = fragment; }
    @Override public final void run() {
        switch (code) {
            case 0:
                AlertDialogHelper.getInstance();
                AlertDialogHelper.showErrorDialog(fragment.hostActivity, fragment.getString(2131952347), fragment.getString(2131952346));
                return;
            default:
                AlertDialogHelper.getInstance();
                AlertDialogHelper.showErrorDialog(fragment.hostActivity, fragment.getString(2131952347), fragment.getString(2131952346));
        }
    }
}
