/*
 * Handles a tap on a share or social menu item. An item named WhatsApp, in any case, sends an
 * ApiClient request to the Whatsapp endpoint with the company code and user id, and
 * WhatsAppContactsResponseHandler handles the reply. Any other item opens its stored link with a
 * VIEW intent.
 */
package app.home;

import server.config.ApiConfig;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;
import text.StringConcat;
import app.ui.UserSession;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.evravan.jewelflowpro.common.models.MenuItem2;

import java.util.HashMap;

public final class ShareClickListener implements View.OnClickListener {
    public final MenuItem2 menuItem;
    public final HomeResponseListener owner;

    public ShareClickListener(HomeResponseListener homeResponseListener, MenuItem2 menuItem2) {
        this.owner = homeResponseListener;
        this.menuItem = menuItem2;
    }

    @Override
    public void onClick(View view) {
        if (this.menuItem.name.equalsIgnoreCase("WhatsApp")) {
            HomeFragment homeFragment = this.owner.fragment;
            ApiConfig apiConfig = new ApiConfig(homeFragment.getActivity());
            // The request URL is built from the configured base URL and endpoint with Whatsapp
            // appended.
            String appendPair = StringConcat.concat(new StringBuilder().append(apiConfig.baseUrl), apiConfig.endpoint, "Whatsapp");
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("company_code", CompanyCodeProvider.getCompanyCode());
            hashMap.put("user_id", UserSession.prefs.getUserId());
            ApiClient.request(homeFragment.getActivity(), appendPair, hashMap, true, "bottomBar", "Whatsapp", new WhatsAppContactsResponseHandler(homeFragment, ""));
        } else {
            try {
                // Any failure while opening the link, such as a null link or no app able to handle
                // it, is caught and only printed, so the tap shows nothing.
                this.owner.fragment.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(this.menuItem.link)));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
