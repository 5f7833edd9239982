/*
 * Launches the matrix collection for one featured section, picked by its index in the
 * Featured_designs designs list. It uses the fields that FeaturedDesignsCallback stored from the
 * server response.
 */
package app.home.click;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.Featured_designs;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import app.ui.AppConfig;

public final class FeaturedItemClickListener implements View.OnClickListener {

    public final Featured_designs activity;
    public final int position;

    public FeaturedItemClickListener(Featured_designs activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Featured_designs featuredDesigns = activity;
        int pos = position;

        // A view_all_based value of "featured" (any case) opens a featured-based collection keyed
        // by the section id, with its name, product_count and image type. Any other value opens a
        // "filter" collection on view_all_cat_id with the account type.
        if (featuredDesigns.designs.get(pos).productName.equalsIgnoreCase("featured")) {
            MatrixActivity.startFeaturedCollection(featuredDesigns, "featuredBased", "", featuredDesigns.designs.get(pos).orderNumber, featuredDesigns.designs.get(pos).customerName, featuredDesigns.designs.get(pos).discount, featuredDesigns.designs.get(pos).customerEmail, AppConfig.getInstance().whichMaster);
        } else {
            MatrixActivity.startCollection(featuredDesigns, "filter", featuredDesigns.designs.get(pos).productCode, "", featuredDesigns.designs.get(pos).customerName, featuredDesigns.designs.get(pos).discount, "", AppConfig.getInstance().accountType, featuredDesigns.designs.get(pos).customerEmail, "No", AppConfig.getInstance().whichMaster);
        }
    }
}
