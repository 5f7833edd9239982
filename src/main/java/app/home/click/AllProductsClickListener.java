/*
 * Opens the matrix collection screen for all products. It passes the home screen's current
 * categories, the account type, the matrix image-type setting and the active design or inventory
 * master, all read from the shared AppConfig.
 */
package app.home.click;

import android.view.View;

import com.evravan.jewelflowpro.feature_home.MainActivity;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

import app.ui.AccountSession;
import app.ui.AppConfig;

public final class AllProductsClickListener implements View.OnClickListener {

    public final MainActivity activity;

    public AllProductsClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Prefixing "" turns a null result into the text "null" instead of passing null on.
        String categoryJson = "" + AccountSession.formatCategories(MainActivity.currentCategories);
        String loginMode = AppConfig.getInstance().accountType;
        String imageType = AppConfig.getInstance().settings.get("default_image_type_matrix");
        String mode = AppConfig.getInstance().whichMaster;
        MatrixActivity.startCollection(activity, "all", "0", "", "All Products", categoryJson, "", loginMode, imageType, "No", mode);
    }
}
