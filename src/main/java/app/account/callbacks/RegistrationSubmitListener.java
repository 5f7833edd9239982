/*
 * Handles a click on the registration submit button. It rebuilds the list of field keys and tries
 * to fill in the location. If the form validates, it then either sends a verification code or
 * uploads images and registers, depending on the app_otp_required setting.
 */
package app.account.callbacks;

import android.content.pm.PackageManager;
import android.location.Location;
import android.view.View;

import com.evravan.jewelflowpro.common.models.FilterParams;
import com.evravan.jewelflowpro.feature_account.RegistrationActivity;

import app.ui.AppConfig;

import java.util.ArrayList;

public final class RegistrationSubmitListener implements View.OnClickListener {
    public final RegistrationActivity activity;

    public RegistrationSubmitListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Both lists are replaced on every click so a repeated submit starts empty; only
        // submitKeys is filled here.
        activity.submitKeys = new ArrayList<>();
        activity.submitValues = new ArrayList<>();
        for (int i = 0; i < activity.formFields.size(); i++) {
            FilterParams filterParams = activity.formFields.get(i);
            // Fields whose priceTo is Label, VisitingCard or ProfilePic, compared
            // case-insensitively, add no key.
            if (!filterParams.priceTo.equalsIgnoreCase("Label") && !filterParams.priceTo.equalsIgnoreCase("VisitingCard") && !filterParams.priceTo.equalsIgnoreCase("ProfilePic")) {
                activity.submitKeys.add(filterParams.areaId);
            }
        }

        // Permission is requested with code 10 if either fine or coarse location is missing. The
        // click then goes on without new coordinates, keeping any latitude and longitude already
        // set.
        if (androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED ||
                androidx.core.content.ContextCompat.checkSelfPermission(activity, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, RegistrationActivity.PERMISSIONS_LOCATION, 10);
        } else {
            Location location = activity.getBestLocation();
            // A null location also leaves earlier coordinates unchanged.
            if (location != null) {
                activity.latitude = "" + location.getLatitude();
                activity.longitude = "" + location.getLongitude();
            }
        }

        if (RegistrationActivity.validateForm(activity)) {
            String appOtpRequired = AppConfig.getInstance().settings.get("app_otp_required");
            // Any value other than Yes, in any case, skips the code step and registers directly.
            if (appOtpRequired.equalsIgnoreCase("Yes")) {
                // substring(1) drops the first character of the country code, so "+91" becomes
                // "91".
                RegistrationActivity.sendVerificationCode(
                        activity,
                        activity.mobileValue,
                        activity.emailValue,
                        activity.fullName,
                        activity.countryCode.substring(1),
                        activity.companyName,
                        activity.gstNumber,
                        30000
                        );
            } else {
                RegistrationActivity.uploadImagesAndRegister(activity);
            }
        }
    }
}
