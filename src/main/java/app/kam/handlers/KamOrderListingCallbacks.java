package app.kam.handlers;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.ui.AppConfig;
import com.evravan.jewelflowpro.databinding.ActivityCustomOrderListingBinding;

import com.evravan.jewelflowpro.common.models.KamOrderStatus;
import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import kotlin.jvm.internal.Intrinsics;

import java.util.Iterator;

/**
 * Serves both as the result callback for a launched screen and as the pull-to-refresh listener for
 * the order list.
 */
public final class KamOrderListingCallbacks implements ActivityResultCallback<ActivityResult>, SwipeRefreshLayout.OnRefreshListener {
    public final KamOrderListing listing;

    public KamOrderListingCallbacks(KamOrderListing listing) {
        this.listing = listing;
    }

    @Override
    public void onRefresh() {
        ActivityCustomOrderListingBinding kamOrderListingBinding = listing.binding;
        // The spinner is cleared at once, so the list's own loading state is what shows progress
        // during the reload.
        kamOrderListingBinding.swipeRefresh.setRefreshing(false);
        // Passing true asks for a full reload, where the result path below passes false.
        listing.fetchOrders(true);
    }

    @Override
    public void onActivityResult(ActivityResult obj) {
        int i2 = KamOrderListing.RESULT_REQUEST;
        Intent intent = obj.getData();
        // A result without an "action" extra, including a cancelled one with no data, leaves the
        // list and both refresh flags untouched.
        if (intent == null || !intent.hasExtra("action")) {
            return;
        }
        AppConfig.getInstance().needsOrderRefresh = false;
        AppConfig.getInstance().needsListRefresh = false;
        KamOrderListing kamOrderListing = listing;
        // Finds the index of the status whose id equals selectedStatusId; no match yields -1, which
        // falls back to the first status. The status the order left loses one from its count.
        Iterator<KamOrderStatus> iterator = kamOrderListing.orderStatusList.iterator();
        int i3 = 0;
        while (true) {
            if (!iterator.hasNext()) {
                i3 = -1;
                break;
            } else if (Intrinsics.areEqual(iterator.next().id, kamOrderListing.selectedStatusId)) {
                break;
            } else {
                i3++;
            }
        }
        int i4 = i3 < 0 ? 0 : i3;
        // Throws if orders is empty, since index 0 is read even when nothing matched.
        KamOrderStatus productRecord = listing.orderStatusList.get(i4);
        int quantity = productRecord.orderCount - 1;
        productRecord.orderCount = quantity;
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
        listing.updatePagination();
        listing.fetchOrders(false);
    }
}
