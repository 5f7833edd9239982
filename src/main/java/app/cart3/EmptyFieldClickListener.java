/*
 * Click handler that checks a required text field. If the field is empty, an error message is set
 * on it and it takes focus. Otherwise a short network error toast is shown.
 */
package app.cart3;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.style.SwitchCallback;
import app.theme.ThemeColors;

public final class EmptyFieldClickListener implements View.OnClickListener {

    public final CartShortlistFragment fragment;

    public final MaterialEditText field;

    public EmptyFieldClickListener(CartShortlistFragment fragment, MaterialEditText field) {
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public void onClick(View v) {
        // The emptiness test is delegated to SwitchCallback.isMaterialEditTextEmpty.
        if (SwitchCallback.isMaterialEditTextEmpty(field)) {
            field.setError(fragment.getString(R.string.error_empty_field));
            field.requestFocus();
        }
        else {
            // The non-empty branch only shows the network error string; nothing else happens.
            ThemeColors.showToast(fragment.getActivity(), Toast.LENGTH_SHORT, fragment.getString(R.string.error_network));
        }
    }
}
