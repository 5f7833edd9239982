/*
 * Handles the "yes" button of the convert-inventory dialog. It posts Convert_inventory_to_design
 * with the user id, company code and group type, then lets ReloadResponseListener update the
 * fragment. The fragment is reached as owner.owner.fragment: this listener, then
 * MenuItemClickListener, then MoreMenuClickListener.
 */
package app.cart4;

import java.util.HashMap;

import app.theme.AlertBuilder;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import app.ui.AppConfig;
import app.ui.UserSession;

public final class ConvertInventoryConfirmListener implements AlertBuilder.ButtonListener {
    
    public final MenuItemClickListener owner ;
    
    @Override
    public final void onPositive() {
        String strURL = owner.owner.fragment.apiConfig.baseUrl + owner.owner.fragment.apiConfig.basePath + "Cart/Convert_inventory_to_design";
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserSession.prefs.getUserId());
        params.put("company_code", CompanyCodeProvider.getCompanyCode());
        String type = AppConfig.getInstance().settings.get("cart_group_based_on");
        // A valid selected tab sends that group's code; otherwise the cart_group_based_on default
        // is sent.
        if (owner.owner.fragment.selectedGroup >= 0 && owner.owner.fragment.groupList != null && owner.owner.fragment.groupList.size() > owner.owner.fragment.selectedGroup) {
            type = owner.owner.fragment.groupList.get(owner.owner.fragment.selectedGroup).code;
        }
        params.put("type", type);

        ApiClient.request(owner.owner.fragment.getActivity(), strURL, params, true, "Style1CartShortListFragment", "Convert_inventory_to_design", new ReloadResponseListener(owner.owner.fragment));
    }
    
    @Override
    public final void onNegative() {
        // Do nothing or optionally handle the cancel action
    }
    
    public ConvertInventoryConfirmListener(MenuItemClickListener owner) {
        this.owner = owner ;
    }
    
}
