/*
 * Toggles a password field on the forgot password screen between plain and masked text. The state
 * is held only in the toggle view's text: "show", in any case, means the field is masked and is
 * now revealed, and any other text masks it again. Each click also swaps the toggle between the
 * hide and show strings.
 */
package app.account.callbacks;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

/**
 * OnClickListener that toggles another password field's visibility on the forgot password screen.
 */
public final class ConfirmPasswordVisibilityToggleListener implements View.OnClickListener {

    public final ForgotPasswordActivity activity;
    public final TextView toggleView;
    public final MaterialEditText passwordField;
    public final TextView label;

    public ConfirmPasswordVisibilityToggleListener(ForgotPasswordActivity activity, TextView toggleView,
                                                    MaterialEditText passwordField, TextView label) {
        this.activity = activity;
        this.toggleView = toggleView;
        this.passwordField = passwordField;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        if (toggleView.getText().toString().equalsIgnoreCase("show")) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            toggleView.setText(activity.getString(R.string.hide));
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleView.setText(activity.getString(R.string.show));
        }
        // Changing the input type can replace the field's typeface, so the label's typeface is
        // applied again after each switch.
        passwordField.setTypeface(label.getTypeface());
    }
}
