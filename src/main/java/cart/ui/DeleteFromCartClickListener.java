/*
 * Click handler for a row's delete button that posts a DeleteFromCart request for that item and
 * hands the reply to DeleteFromCartResponseListener.
 */
package cart.ui;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.ui.UserSession;

import app.util.MapUtils;

import com.evravan.jewelflowpro.common.models.CartItem;

import android.view.View;

import java.util.HashMap;

public final class DeleteFromCartClickListener implements View.OnClickListener {
    public final CartViewAdapter adapter;
    public final int position;

    public DeleteFromCartClickListener(CartViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item sent is found by parsing the view's tag as an index, while the stored position
        // is what the response listener uses to capture the item's keys.
        String tag = view.getTag().toString();
        if (adapter.items == null) return;

        CartItem item = adapter.items.get(Integer.parseInt(tag));
        String tableName = adapter.tableName;
        String code = item.id;

        String endpoint = adapter.apiConfig.baseUrl + adapter.apiConfig.apiPath + "Cart/DeleteFromCart";
        // Request fields are table, id from the item, user_id and company_code.
        HashMap data = MapUtils.mapOf("table", tableName, "id", code);
        data.put("user_id", UserSession.prefs.getUserId());
        data.put("company_code", CompanyCodeProvider.getCompanyCode());

        ApiClient.request(adapter.activity, endpoint, data, true, "CartAdapter", "DeleteFromCart",
                new DeleteFromCartResponseListener(adapter, position, tableName));
    } }
