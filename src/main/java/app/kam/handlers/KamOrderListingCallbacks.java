package app.kam.handlers;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.AppConfig;
import app.ui.binding.KamOrderListingBinding;

import com.evravan.jewelflowpro.common.models.ProductRecord;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

/**
 * Serves both as the result callback for a launched screen and as the pull-to-refresh listener for
 * the order list.
 */
public final class KamOrderListingCallbacks implements ActivityResultCallback, SwipeRefreshLayout.OnRefreshListener {
    public final KamOrderListing listing;

    public KamOrderListingCallbacks(KamOrderListing listing) {
        this.listing = listing;
    }

    @Override
    public void onRefresh() {
        KamOrderListingBinding kamOrderListingBinding = listing.binding;
        // The spinner is cleared at once, so the list's own loading state is what shows progress
        // during the reload.
        kamOrderListingBinding.swipeRefreshLayout.setRefreshing(false);
        // Passing true asks for a full reload, where the result path below passes false.
        listing.loadOrders(true);
    }

    @Override
    public void onActivityResult(Object obj) {
        int i2 = KamOrderListing.RESULT_REQUEST;
        Intent intent = ((ActivityResult) obj).getData();
        // A result without an "action" extra, including a cancelled one with no data, leaves the
        // list and both refresh flags untouched.
        if (intent == null || !intent.hasExtra("action")) {
            return;
        }
        AppConfig.getInstance().needsOrderRefresh = false;
        AppConfig.getInstance().needsListRefresh = false;
        KamOrderListing kamOrderListing = listing;
        // Finds the index of the order whose name equals selectedName; no match yields -1, which
        // falls back to the first order.
        Iterator<ProductRecord> iterator = kamOrderListing.orders.iterator();
        int i3 = 0;
        while (true) {
            if (!iterator.hasNext()) {
                i3 = -1;
                break;
            } else if (Intrinsics.areEqual(iterator.next().name, kamOrderListing.selectedName)) {
                break;
            } else {
                i3++;
            }
        }
        int i4 = i3 < 0 ? 0 : i3;
        // Throws if orders is empty, since index 0 is read even when nothing matched.
        ProductRecord productRecord = listing.orders.get(i4);
        int quantity = productRecord.quantity - 1;
        productRecord.quantity = quantity;
        int pageSize = listing.pageSize;
        // Example: quantity 25 with pageSize 10 gives ceil(2.5) = 3 pages; any quantity up to
        // pageSize, including zero or negative, gives 1.
        if (quantity <= pageSize) {
            listing.totalPages = 1;
        } else {
            listing.totalPages = (int) ((float) Math.ceil((float) quantity / pageSize));
        }
        KamOrderListing kamOrderListing2 = listing;
        // Clamps currentPage into 0..totalPages-1, so a shrinking count never leaves the view on a
        // page that no longer exists.
        if (kamOrderListing2.currentPage >= kamOrderListing2.totalPages) {
            kamOrderListing2.currentPage = kamOrderListing2.totalPages - 1;
        }
        if (listing.currentPage < 0) {
            listing.currentPage = 0;
        }
        listing.refreshPage();
        listing.loadOrders(false);
    }
}
