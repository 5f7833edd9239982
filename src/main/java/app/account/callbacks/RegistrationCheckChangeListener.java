/*
 * Tints the checkbox with the app's main color once it becomes checked. Unchecking does nothing,
 * so the main tint stays after the box is cleared.
 */
package app.account.callbacks;

import android.content.res.ColorStateList;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

public final class RegistrationCheckChangeListener implements CheckBox.OnCheckedChangeListener {
    public final RegistrationActivity activity;
    public final CheckBox checkBox;

    public RegistrationCheckChangeListener(RegistrationActivity activity, CheckBox checkBox) {
        this.activity = activity;
        this.checkBox = checkBox;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
            // getColor is read from the activity's resources each time the box is checked.
            ColorStateList colorStateList = ColorStateList.valueOf(activity.getResources().getColor(R.color.color_main));
            checkBox.setButtonTintList(colorStateList);
        }
    }
}
