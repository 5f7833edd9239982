package app.kam.handlers;

import com.evravan.jewelflowpro.feature_kam.KamOrderListing;

import server.config.ApiConfig;
import collections.EmptyList;
import collections.ListUtils;
import app.ui.AppConfig;
import app.ui.UserSession;
import functions.Function0;
import listadapters.BaseListAdapter;
import mappers.TwoArgFunction;
import messages.Toasts;
import app.network.ApiClient;
import runtime.Unit;
import app.util.MapUtils;

import java.util.Collection;
import java.util.HashMap;

/**
 * Kind 0 advances a page, kind 1 builds the API config, any other kind bulk-accepts the listed
 * orders.
 */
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
                // currentPage is zero-based, so the last valid page is totalPages - 1.
                if (i < kamOrderListing.totalPages - 1) {
                    kamOrderListing.currentPage = i + 1;
                    kamOrderListing.updateTotals();
                    kamOrderListing.refresh(true);
                }
                return Unit.INSTANCE;
            case 1:
                int i2 = KamOrderListing.REQUEST_CODE;
                return new ApiConfig(kamOrderListing);
            default:
                BaseListAdapter baseListAdapter = kamOrderListing.orderAdapter;
                if (baseListAdapter == null || (list = baseListAdapter.items) == null) {
                    list2 = EmptyList.INSTANCE;
                } else {
                    list2 = list;
                }
                if (!((Collection) list2).isEmpty()) {
                    // The order ids, as produced by the mapper, are joined with commas into a
                    // single order_id parameter.
                    String s = ListUtils.joinToString((Iterable<?>) list2, ",", null, null, new TwoArgFunction(3), 30);
                    // The path folder setting is inserted between the API path and the endpoint; a
                    // missing setting becomes the text "null".
                    String url = kamOrderListing.getApiConfig().baseUrl + kamOrderListing.getApiConfig().apiPath + String.valueOf(AppConfig.getInstance().settings.get("append_kam_path_folder")) + "/karigar_accept_order_bulk";
                    HashMap params = MapUtils.mapOf("order_id", s);
                    params.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
                    params.put("device_type", "android");
                    // The response is passed to OrderAckResponse, which is given the activity.
                    ApiClient.request(kamOrderListing, url, params, true, "KamOrderListing", "Kam/karigar_accept_order_bulk", new OrderAckResponse(kamOrderListing));
                } else {
                    Toasts.show(kamOrderListing, 1, "Please select at least one order");
                }
                return Unit.INSTANCE;
        }
    }
}
