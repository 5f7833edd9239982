package categorylist;

import app.theme.AlertBuilder;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.feature_category.CatSelectionActivity;

/**
 * Answers the "leaving discards the added products" alert of CatSelectionActivity: the positive
 * button ("stay here") keeps the screen; the negative one ("OK") drops the picked products and
 * closes it.
 */
public final class DiscardProductsListener implements AlertBuilder.ButtonListener {
    public final CatSelectionActivity activity;

    public DiscardProductsListener(CatSelectionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPositive() {
    }

    @Override
    public final void onNegative() {
        AppConfig.getInstance().myCatalogueSelectedProductIds.clear();
        activity.finish();
    }
}
