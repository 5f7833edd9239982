/*
 * Closes the cart fragment's bottom sheet when the attached view is clicked.
 */
package app.cart4;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final CartFragment fragment;

    public DismissClickListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        fragment.bottomSheet.dismiss();
    }
}
