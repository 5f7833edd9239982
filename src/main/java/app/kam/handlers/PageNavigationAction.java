/*
 * A no-argument action on the order listing screen, where kind chooses between moving to the next
 * page, creating an ApiConfig for the screen, and accepting all selected orders in one request.
 * The accept path joins the selected orders with commas and posts them with the user id to the
 * bulk accept endpoint. OrderAckResponse handles the reply.
 */
package app.kam.handlers;

import android.widget.Toast;
import app.theme.ThemeColors;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import server.config.ApiConfig;
import kotlin.collections.CollectionsKt;
import app.ui.AppConfig;
import app.ui.UserSession;
import kotlin.jvm.functions.Function0;
import app.ui.adapter.BaseListAdapter;
import app.ui.ValueMapper;
import app.network.ApiClient;
import kotlin.Unit;
import app.util.MapUtils;

import java.util.Collection;
import java.util.HashMap;

public final class PageNavigationAction implements Function0 {

    public final int kind;
    public final KamOrderListing listing;

    public PageNavigationAction(KamOrderListing kamOrderListing, int i) {
        this.kind = i;
        this.listing = kamOrderListing;
    }

    public final Object invoke() {
        Object list;
        Object list2;
        KamOrderListing kamOrderListing = this.listing;
        switch (this.kind) {
            case 0:
                int i = kamOrderListing.currentPage;
                // currentPage is zero-based, so the last page is totalPages - 1. With 5 pages a
                // step from page 4 is ignored, and with 0 pages no step is ever taken.
                if (i < kamOrderListing.totalPages - 1) {
                    kamOrderListing.currentPage = i + 1;
                    kamOrderListing.updatePagination();
                    kamOrderListing.fetchOrders(true);
                }
                return Unit.INSTANCE;
            case 1:
                int i2 = KamOrderListing.REQUEST_CODE;
                // Unlike the other kinds, this one returns a new ApiConfig instead of
                // Unit.INSTANCE.
                return new ApiConfig(kamOrderListing);
            default:
                BaseListAdapter baseListAdapter = kamOrderListing.orderAdapter;
                // A missing adapter or a null selection counts as an empty list and ends in the
                // toast below.
                if (baseListAdapter == null || (list = baseListAdapter.getSelectedItems()) == null) {
                    list2 = CollectionsKt.emptyList();
                } else {
                    list2 = list;
                }
                if (!((Collection) list2).isEmpty()) {
                    // ValueMapper(4) maps each selected order and the results are joined with
                    // commas; a limit of -1 means the list is never truncated.
                    String s = CollectionsKt.joinToString((Iterable<?>) list2, ",", "", "", -1, "...", new ValueMapper(4));
                    String url = kamOrderListing.getApiClient().baseUrl + kamOrderListing.getApiClient().apiPath + String.valueOf(AppConfig.getInstance().settings.get("append_kam_path_folder")) + "/karigar_accept_order_bulk";
                    HashMap params = MapUtils.mapOf("order_id", s);
                    // The user id is read here through resolveSetting, while the decline request
                    // reads it with getUserId.
                    params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                    params.put("device_type", "android");
                    ApiClient.request(kamOrderListing, url, params, true, "KamOrderListing", "Kam/karigar_accept_order_bulk", new OrderAckResponse(kamOrderListing));
                } else {
                    ThemeColors.showToast(kamOrderListing, Toast.LENGTH_LONG, "Please select at least one order");
                }
                return Unit.INSTANCE;
        }
    }
}
