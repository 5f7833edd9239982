/*
 * When the user confirms, this listener asks the server to clear the fragment's table for the
 * current user and company. It closes the dialog right away, without waiting for the reply.
 */
package app.cart2;

import android.content.DialogInterface;

import java.util.HashMap;

import app.ui.UserSession;
import app.util.MapUtils;
import app.lifecycle.CompanyCodeProvider;
import app.network.ApiClient;

/**
 * Sends ClearCart for the fragment's shortlist table after confirmation. The result is handled by
 * ShortlistClearCallback.
 */
public final class ClearCartConfirmListener implements android.content.DialogInterface.OnClickListener {
    public final SortMenuItemListener menuListener;

    public ClearCartConfirmListener(SortMenuItemListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {

        // The fragment is reached through SortMenuItemListener and then SortButtonListener, so
        // this listener only works when it is built from that chain.
        ShortlistFragment fragment = menuListener.buttonListener.fragment;
        String cartTable = fragment.tableName;
        String user_id = UserSession.prefs.getUserId();

        StringBuilder sb = new StringBuilder();
        sb.append(fragment.apiConfig.baseUrl);
        sb.append(fragment.apiConfig.apiPath);
        sb.append("Cart/ClearCart");
        // The three parts are joined with no separator, so baseUrl and apiPath must already carry
        // any slashes the endpoint needs.
        String API_ENDPOINT = sb.toString();
        HashMap<String, String> params = MapUtils.mapOf(
                "table", cartTable,
                "user_id", user_id
        );
        // The company code is added after the map is built, so the request sends three parameters.
        params.put("company_code", CompanyCodeProvider.getCompanyCode());

        ApiClient.request(
                fragment.getActivity(),
                API_ENDPOINT,
                params,
                false,
                "ShortListFrag",
                "ClearCart",
                new ShortlistClearCallback(fragment)
        );

        // The dialog closes as soon as the request is queued. Success or failure is reported later
        // by the callback.
        dialog.dismiss();
    }
}
