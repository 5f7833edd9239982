/*
 * A Function0 whose selector picks one of seven constructions, each casting the stored target to
 * the type that branch expects. Case 0 builds a selection-mode catalogue fragment from the
 * full-screen sheet's parameters. The other cases build an API config, a list differ, a request
 * helper, a picker-state check and the parsed details arguments. The default branch returns the
 * app update manager. A selector that does not match its target fails with a ClassCastException
 * when invoke runs, not at construction.
 */
package app.fullscreen;

import app.account.callbacks.SubmitRequest;
import app.cart.listeners.CatalogueFragment;
import app.fullscreen2.FullScreenActivityParams;

import checks.Preconditions;
import details.DetailsArguments;
import imagepicker.DetailsFragment;
import app.diff.ItemComparator;
import kotlin.jvm.functions.Function0;
import app.catalogue3.ItemListAdapter;
import server.config.ApiConfig;

import com.evravan.jewelflowpro.feature_news.NewsUpdatesActivity;
import com.evravan.jewelflowpro.feature_splash.SplashActivity;
import com.evravan.jfimagepicker.features.ImagePickerActivity;

import android.content.Context;

import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import android.os.Bundle;
import android.os.Parcelable;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.AsyncListDiffer;

public final class DependencyProvider implements Function0<Object> {
    /**
     * Chooses the branch in invoke; any value outside 0 to 5 falls to the default, splash-activity
     * branch.
     */
    public final int selector;
    /**
     * Cast in invoke to the type the selected branch needs, so its runtime type must match the
     * selector.
     */
    public final Object target;

    public DependencyProvider(Object target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (this.selector) {
            case 0:
                FullScreenActivityParams fullScreenActivityParams = ((FullScreenViewSheet) this.target).params;
                Fragment catalogueFragment = new CatalogueFragment();
                Bundle bundle = new Bundle();
                // uiMode is always the selection constant, whatever the params hold. Every other
                // parameter is copied under its own fixed argument key.
                bundle.putString("uiMode", "SELECTION_CATALOGUE");
                bundle.putString("mode", fullScreenActivityParams.getMode());
                bundle.putString("cat_id", fullScreenActivityParams.getCategoryId());
                bundle.putString("collection_id", fullScreenActivityParams.getCollectionId());
                bundle.putString("cartItemId", fullScreenActivityParams.getCartItemId());
                bundle.putString("product_id", fullScreenActivityParams.getProductId());
                bundle.putString("featured_id", fullScreenActivityParams.getFeaturedId());
                bundle.putString("order_id", fullScreenActivityParams.getOrderId());
                bundle.putString("catalogue_id", fullScreenActivityParams.getCatalogueId());
                bundle.putString("which_master", fullScreenActivityParams.getWhichMaster());
                bundle.putString("from", fullScreenActivityParams.getFrom());
                bundle.putString("sort", fullScreenActivityParams.getSortPosition());
                bundle.putString("search_key", fullScreenActivityParams.getSearchQuery());
                // The matrix values go in as ints, the lists as parcelable or string array lists,
                // and the three maps as Serializable. Each getter must return a type the matching
                // Bundle method accepts.
                bundle.putInt("matrix_position", fullScreenActivityParams.getMatrixPosition());
                bundle.putInt("matrix_count", fullScreenActivityParams.getMatrixCount());
                bundle.putParcelableArrayList("product_list", fullScreenActivityParams.getCartProductList());
                bundle.putParcelableArrayList("checkboxes", fullScreenActivityParams.getCheckboxes());
                bundle.putStringArrayList("catalogue_keys", fullScreenActivityParams.getCatalogueKeys());
                bundle.putSerializable("filter_data", fullScreenActivityParams.getFilterMap());
                bundle.putSerializable("searchDataMap", fullScreenActivityParams.getSearchMap());
                bundle.putSerializable("advanceFilterSendMap", fullScreenActivityParams.getAdvanceFilterMap());
                bundle.putString("design_master_id", fullScreenActivityParams.getDesignMasterId());
                bundle.putString("namedWishlistId", fullScreenActivityParams.getNamedWishlistId());
                // The arguments are attached before the fragment is returned, so they are in place
                // when the host adds it.
                catalogueFragment.setArguments(bundle);
                return catalogueFragment;
            case 1:
                Object newsCode = NewsUpdatesActivity.Companion;
                return new ApiConfig((NewsUpdatesActivity) this.target);
            case 2:
                ItemComparator comparator = new ItemComparator(0);
                ItemListAdapter listAdapter = (ItemListAdapter) this.target;
                // The differ dispatches list updates to the adapter and compares items with an
                // ItemComparator built with argument 0.
                return new AsyncListDiffer(listAdapter, comparator);
            case 3:
                // Uses the application context so the request helper holds no short-lived context.
                // The check throws if that context is null.
                Context applicationContext = ((Context) this.target).getApplicationContext();
                Preconditions.checkNotNullExpression(applicationContext, "getApplicationContext(...)");
                return new SubmitRequest(applicationContext, 17);
            case 4:
                int pickerCode = ImagePickerActivity.labelTextSize;
                // Returns a Boolean: true once the picker's state holder has a value, false while
                // it is null.
                return ((ImagePickerActivity) this.target).pickerState.getValue() != null;
            case 5:
                // The arguments are stored under the DetailsArguments simple class name.
                // requireArguments throws if the fragment has no arguments, and the precondition
                // rejects a missing entry.
                Parcelable parcelable = ((DetailsFragment) this.target).requireArguments().getParcelable(DetailsArguments.class.getSimpleName());
                Preconditions.checkNotNull(parcelable);
                return (DetailsArguments) parcelable;
            default:
                SplashActivity splashActivity = (SplashActivity) this.target;
                int splashCode = SplashActivity.placeholderCode;
                Context appContext = splashActivity.getApplicationContext();
                // Falls back to the activity itself when no application context is available.
                Context context = appContext != null ? appContext : splashActivity;
                // Play's factory keeps one shared manager per process.
                AppUpdateManager client = AppUpdateManagerFactory.create(context);
                Preconditions.checkNotNullExpression(client, "create(...)");
                return client;
        }
    }
}
