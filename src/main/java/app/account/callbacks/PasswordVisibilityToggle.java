/*
 * Switches how the registration password field takes and shows its input, using the toggle
 * TextView's own label as the state. When the label reads "show" (in any case), it changes the
 * label to the hide string and applies one pair of input types. Otherwise it changes the label to
 * the show string and applies the other pair. Within each pair, the choice depends on whether the
 * "register_password_style" setting is "mpin".
 */
package app.account.callbacks;

import android.view.View;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import app.ui.AppConfig;

public final class PasswordVisibilityToggle implements View.OnClickListener {
    public final RegistrationActivity activity;
    public final TextView toggleView;
    public final MaterialEditText passwordField;

    public PasswordVisibilityToggle(RegistrationActivity registrationActivity, TextView textView, MaterialEditText materialEditText) {
        this.activity = registrationActivity;
        this.toggleView = textView;
        this.passwordField = materialEditText;
    }

    @Override
    public final void onClick(View view) {
        TextView textView = this.toggleView;
        // No separate flag is kept: the label text alone decides which way this click goes, so the
        // label and the input type flip together on each click.
        boolean equalsIgnoreCase = textView.getText().toString().equalsIgnoreCase("show");
        RegistrationActivity registrationActivity = this.activity;
        MaterialEditText materialEditText = this.passwordField;
        if (equalsIgnoreCase) {
            textView.setText(registrationActivity.getString(R.string.hide_label));
            // The mpin style takes a different input type from other styles in each of the two
            // states.
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                materialEditText.setInputType(2);
            } else {
                materialEditText.setInputType(1);
            }
        } else {
            textView.setText(registrationActivity.getString(R.string.show_label));
            if (AppConfig.getInstance().settings.get("register_password_style").equalsIgnoreCase("mpin")) {
                materialEditText.setInputType(18);
            } else {
                materialEditText.setInputType(129);
            }
        }
        // The label typeface is applied again after every input-type change, so the field keeps
        // the same typeface in both states.
        materialEditText.setTypeface(registrationActivity.labelTypefaceSource.getTypeface());
    }
}
