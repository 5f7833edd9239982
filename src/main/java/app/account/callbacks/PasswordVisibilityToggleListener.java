package app.account.callbacks;

import android.text.InputType;
import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.ForgotPasswordActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

/**
 * OnClickListener that toggles a password field's visibility on the forgot password screen.
 */
public final class PasswordVisibilityToggleListener implements View.OnClickListener {

    public final ForgotPasswordActivity activity;
    public final TextView toggleView;
    public final MaterialEditText passwordField;
    public final TextView label;

    public PasswordVisibilityToggleListener(ForgotPasswordActivity activity, TextView toggleView,
                                             MaterialEditText passwordField, TextView label) {
        this.activity = activity;
        this.toggleView = toggleView;
        this.passwordField = passwordField;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // The state is read from the toggle's own text, compared with "show" case-insensitively,
        // so the R.string.show text must read "show" for hiding to work.
        if (toggleView.getText().toString().equalsIgnoreCase("show")) {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT);
            toggleView.setText(activity.getString(R.string.hide));
        } else {
            passwordField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            toggleView.setText(activity.getString(R.string.show));
        }
        // Changing the input type can reset the font, so the label's typeface is applied again
        // afterwards.
        passwordField.setTypeface(label.getTypeface());
    }
}
