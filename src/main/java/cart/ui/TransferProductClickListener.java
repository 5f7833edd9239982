/*
 * Click handler that posts a TransferProduct request moving a row's item from the adapter's table
 * to its target table, and hands the reply to TransferProductResponseListener.
 */
package cart.ui;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.ui.AppConfig;
import app.ui.UserSession;

import app.pos.JewelPosMode;
import app.util.MapUtils;

import com.evravan.jewelflowpro.common.models.CartItem;

import android.view.View;

import java.util.HashMap;

public final class TransferProductClickListener implements View.OnClickListener {
    public final CartViewAdapter adapter;
    public final int position;

    public TransferProductClickListener(CartViewAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        // The item is found by parsing the view's tag as an index; the stored position goes to the
        // response listener, which reads the item from the list again.
        int pos = Integer.parseInt(view.getTag().toString());
        CartItem item = adapter.items.get(pos);
        String tableName = adapter.tableName;
        String code = item.id;
        String transferTable = adapter.targetTable;

        String endpoint = adapter.apiConfig.baseUrl + adapter.apiConfig.apiPath + "Cart/TransferProduct";
        HashMap data = MapUtils.mapOf("id", code, "table_from", tableName);
        data.put("table_to", transferTable);
        data.put("user_id", UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id"));
        data.put("company_code", CompanyCodeProvider.getCompanyCode());
        // Besides id, source and target tables, user id and company code, the session id comes
        // from AppConfig.selectedId; the POS mode is added only when JewelPosMode is enabled.
        data.put("session_id", AppConfig.getInstance().selectedId);

        if (new JewelPosMode(adapter.activity).isEnabled()) {
            data.put("sb_jewelpos_mode", new JewelPosMode(adapter.activity).getMode());
        }

        ApiClient.request(adapter.activity, endpoint, data, true, "CartAdapter", "TransferProduct",
                new TransferProductResponseListener(adapter, position, tableName));
    }
}
