/*
 * Fills the necklace builder history screen from a JSON array of saved designs. Each element
 * becomes a ProductSpec in the activity's orders list. The list is then either shown through a new
 * NecklaceAdapter or, when nothing was parsed, replaced by the empty-state view. Parse failures
 * and network errors both fall back to the empty-state view, so the screen is never left with both
 * views hidden.
 */
package necklace;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.network.ApiClient.ApiCallback;

import com.android.volley.VolleyError;
import com.evravan.jewelflowpro.common.models.ProductSpec;
import com.evravan.jewelflowpro.feature_necklacebuilder.NecklaceBuilderHistory;

import java.util.ArrayList;

import necklace2.NecklaceAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class HistoryLoadCallback implements ApiCallback {

    public final NecklaceBuilderHistory activity;

    public HistoryLoadCallback(NecklaceBuilderHistory activity) {
        this.activity = activity;
    }

    @Override
    public void onStart() {
    }

    /**
     * Success callback for API request.
     */
    @Override
    public void onSuccess(String response) {
        NecklaceBuilderHistory activity = this.activity;

        try {
            // Clearing first makes a reload replace the previous entries rather than append to
            // them.
            activity.orders.clear();
            JSONArray array = new JSONArray(response);

            for (int i = 0; i < array.length(); ++i) {
                JSONObject order = array.getJSONObject(i);
                ArrayList<ProductSpec> orders = activity.orders;
                // Every key is required; one missing field throws and sends the whole load to the
                // empty-state branch below.
                String fileName = order.getString("filename");
                String code = order.getString("code");
                String grossWeight = order.getString("total_grosswt");
                String netWeight = order.getString("total_netwt");
                String diamondCarats = order.getString("total_dia_cts");
                String stoneCarats = order.getString("total_stone_cts");
                // Values go into ProductSpec slots by position, not by name: gross weight into
                // unit, net weight into rate, stone carats into weight, and diamond carats into
                // note. The adapter must read them from these slots.
                ProductSpec spec = new ProductSpec();
                spec.name = fileName;
                spec.code = code;
                spec.unit = grossWeight;
                spec.rate = netWeight;
                spec.weight = stoneCarats;
                spec.note = diamondCarats;
                orders.add(spec);
            }

            // An empty JSON array parses without error but still ends on the empty-state view.
            if (activity.orders.size() == 0) {
                activity.emptyContainer.setVisibility(View.VISIBLE);
                activity.orderList.setVisibility(View.GONE);
            } else {
                activity.emptyContainer.setVisibility(View.GONE);
                activity.orderList.setVisibility(View.VISIBLE);
                RecyclerView orderList = activity.orderList;
                ArrayList<ProductSpec> orders = activity.orders;
                // A new adapter is built on each successful load and is given the activity's
                // orders list itself, not a copy made here.
                NecklaceAdapter adapter = new NecklaceAdapter();
                adapter.items = orders;
                orderList.setAdapter(adapter);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // Entries parsed before the failing element stay in orders, but only the empty-state
            // view is visible.
            activity.emptyContainer.setVisibility(View.VISIBLE);
            activity.orderList.setVisibility(View.GONE);
        }

    }

    /**
     * Failure callback for API request.
     */
    @Override
    public void onError(VolleyError error) {
        NecklaceBuilderHistory activity = this.activity;
        // A network error shows the empty-state view and leaves orders untouched.
        activity.emptyContainer.setVisibility(View.VISIBLE);
        activity.orderList.setVisibility(View.GONE);
    }
}
