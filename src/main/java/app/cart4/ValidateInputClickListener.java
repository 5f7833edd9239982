/*
 * Checks the given MaterialEditText on click. When it is empty, the field shows an error and takes
 * focus; otherwise a short toast is shown and nothing else happens.
 */
package app.cart4;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.style.SwitchCallback;
import app.theme.ThemeColors;

public final class ValidateInputClickListener implements View.OnClickListener {
    public final CartShortListFragment fragment;
    public final MaterialEditText input;

    public ValidateInputClickListener(CartShortListFragment fragment, MaterialEditText input) {
        this.fragment = fragment;
        this.input = input;
    }

    @Override
    public final void onClick(View v) {
        boolean isEmpty = SwitchCallback.isMaterialEditTextEmpty(this.input);
        if (isEmpty) {
            this.input.setError(this.fragment.getString(2131952648));
            // Focus moves to the field so the user can correct it at once.
            this.input.requestFocus();
        } else {
            ThemeColors.showToast(this.fragment.getActivity(), Toast.LENGTH_SHORT, this.fragment.getString(2131951890));
        }
    }
}
