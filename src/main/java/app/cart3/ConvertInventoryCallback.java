/*
 * Handles the convert-inventory confirmation dialog. On confirm it builds the
 * Cart/Convert_inventory_to_design URL from the fragment's ApiClient base and path. It sends the
 * user id, company code and a grouping type, and hands the reply to CartSubmitResponseListener.
 * The negative button does nothing.
 */
package app.cart3;

import java.util.HashMap;

import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.ui.AppConfig;
import app.ui.UserSession;

public final class ConvertInventoryCallback implements AlertBuilder.ButtonListener {
    public final ShortlistMenuItemClickListener menuItemListener;


     public ConvertInventoryCallback(ShortlistMenuItemClickListener listener) {
          this.menuItemListener = listener;
     }

     @Override
     public void onNegative() {
     }

     @Override
     public void onPositive() {
          CartShortlistFragment fragment = this.menuItemListener.moreMenuListener.fragment;
          StringBuilder sb = new StringBuilder(String.valueOf(fragment.apiClient.baseUrl));
          String url = SwitchCallback.appendPair(sb, fragment.apiClient.path, "Cart/Convert_inventory_to_design");
          HashMap<String, String> params = new HashMap<>();
          params.put("user_id", UserSession.prefs.getUserId());
          params.put("company_code", CompanyCodeProvider.getCompanyCode());
          // The type defaults to the cart_group_based_on setting. The chosen groupByItems code
          // replaces it only when selectedGroupIndex is a valid index. For example, index 2 in a
          // 2-item list keeps the default.
          String type = AppConfig.getInstance().settings.get("cart_group_based_on");
          if (fragment.selectedGroupIndex >= 0 && fragment.groupByItems != null && fragment.groupByItems.size() > fragment.selectedGroupIndex) {
               type = fragment.groupByItems.get(fragment.selectedGroupIndex).code;
          }

          params.put("type", type);
          ApiClient.request(fragment.getActivity(), url, params, true, "Style1CartShortListFragment", "Convert_inventory_to_design", new CartSubmitResponseListener(fragment));
     }
}
