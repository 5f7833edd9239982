/*
 * Starts the catalogue screen from the home fragment when its view is tapped, reaching the
 * fragment through the HomeResponseListener owner.
 */
package app.home;

import android.content.Intent;
import android.view.View;

import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

public final class OpenCatalogueClickListener implements View.OnClickListener {
    public final HomeResponseListener owner;

    public OpenCatalogueClickListener(HomeResponseListener homeResponseListener) {
        this.owner = homeResponseListener;
    }

    @Override
    public void onClick(View view) {
        this.owner.fragment.startActivity(new Intent(this.owner.fragment.getActivity(), MyCatalogueActivity.class));
    }
}
