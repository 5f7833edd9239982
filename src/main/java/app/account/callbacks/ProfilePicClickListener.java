/*
 * Opens the registration image picker for a profile picture, keyed by its index.
 */
package app.account.callbacks;

import android.view.View;

import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

/**
 * OnClickListener for profile picture upload.
 */
public final class ProfilePicClickListener implements View.OnClickListener {

    public final RegistrationActivity activity;
    public final int index;

    public ProfilePicClickListener(RegistrationActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onClick(View v) {
        // The key is "ProfilePic" plus the index, e.g. index 0 gives "ProfilePic0".
        String fieldKey = "ProfilePic" + index;
        RegistrationActivity.openImagePicker(activity, fieldKey);
    }
}
