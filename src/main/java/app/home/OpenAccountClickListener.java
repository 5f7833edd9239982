/*
 * Starts the account screen from the home fragment when its view is tapped, reaching the fragment
 * through the HomeResponseListener owner.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_account.MyAccountActivityNew;

public final class OpenAccountClickListener implements View.OnClickListener {
    public final HomeResponseListener owner;

    public OpenAccountClickListener(HomeResponseListener homeResponseListener) {
        this.owner = homeResponseListener;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.startActivity(new Intent(this.owner.fragment.getActivity(), MyAccountActivityNew.class));
    }
}
