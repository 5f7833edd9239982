/*
 * Opens the matrix screen for one category of a catalogue, or for the whole catalogue when the
 * screen has no category set.
 */
package app.catalogue;

import android.view.View;

import com.evravan.jewelflowpro.common.models.ModelCatalogCat;
import com.evravan.jewelflowpro.feature_catalogue.CatalogueCategory;
import com.evravan.jewelflowpro.feature_matrix.ui.MatrixActivity;

public final class CategoryMatrixClickListener implements View.OnClickListener {
    public final CatalogueCategory category;

    public CategoryMatrixClickListener(CatalogueCategory category) {
        this.category = category;
    }

    @Override
    public final void onClick(View view) {
        CatalogueCategory category = this.category;
        ModelCatalogCat modelCatalogCat = category.category;
        // "-1" is sent as the category id when no category is set; the product count then comes
        // from the screen, or "0" when that is null.
        String categoryId = "-1";
        String productCount;
        if (modelCatalogCat == null) {
            productCount = category.productCount != null ? category.productCount : "0";
        } else {
            categoryId = modelCatalogCat.id;
            productCount = modelCatalogCat.product_count;
        }
        // The catalogue id, name and whichMaster are passed from the screen unchanged.
        MatrixActivity.startMyCatalogue(category.self, categoryId, category.catalogueId,
                category.catalogueName, productCount, category.whichMaster);
    }
}
