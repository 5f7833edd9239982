/*
 * Click handler that dismisses the fragment's current loading dialog, read at click time, so
 * loadingDialog must not be null then.
 */
package app.cart3;

import android.view.View;

public final class DismissFragmentDialogClickListener implements View.OnClickListener {

    public final CartShortlistFragment fragment;

    public DismissFragmentDialogClickListener(CartShortlistFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.loadingDialog.dismiss();
    }
}
