/*
 * Wraps a MyCatalogueActivity as a CatalogueListener, so listeners such as
 * DuplicateCatalogueClickListener can reach the activity through its field.
 */
package app.catalogue;

import app.callbacks2.CatalogueListener;
import com.evravan.jewelflowpro.feature_catalogue.MyCatalogueActivity;

public final class CatalogueActivityRef implements CatalogueListener {
    public final MyCatalogueActivity activity;

    public CatalogueActivityRef(MyCatalogueActivity activity) {
        this.activity = activity;
    }
}
