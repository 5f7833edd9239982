/*
 * Routes a click on the necklace builder matrix screen to the activity's back handling, so it acts
 * the same as the system back button.
 */
package necklace;

import android.view.View;

import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderMatrix;

public final class MatrixBackClickListener implements View.OnClickListener {

    public final NecklaceBuilderMatrix activity;

    public MatrixBackClickListener(NecklaceBuilderMatrix activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.onBackPressed();
    }
}
