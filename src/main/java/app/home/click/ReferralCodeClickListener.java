/*
 * Opens the referral code screen from the home activity on a tap, passing no extras with the
 * intent.
 */
package app.home.click;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_other.ReferralCode;

public final class ReferralCodeClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public ReferralCodeClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, ReferralCode.class));
    }
}
