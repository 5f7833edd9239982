/*
 * Handles taps in the cart overflow popup by menu id. Clear cart asks for confirmation first, two
 * items move all products between temp_wishlist and temp_cart through the host activity, one opens
 * a server-rendered cart summary in WebViewActivity, and one opens the wishlist-name dialog. Every
 * action reaches the fragment through menuListener.fragment.
 */
package app.cart2;

import app.ui.AppConfig;
import app.ui.UserSession;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.widget.PopupMenu;

import androidx.core.content.ContextCompat;

public final class OverflowMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    public final OverflowMenuListener menuListener;

    public OverflowMenuItemListener(OverflowMenuListener menuListener) {
        this.menuListener = menuListener;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.clear_cart) {
            // Create an AlertDialog
            AlertDialog dialog = new AlertDialog.Builder(menuListener.fragment.getActivity()).create();
            dialog.setTitle(menuListener.fragment.getString(R.string.title_clear_cart)); // Set dialog title
            dialog.setMessage(menuListener.fragment.getString(R.string.message_clear_cart)); // Set dialog message
            Drawable alertIcon = ContextCompat.getDrawable(menuListener.fragment.getContext(), android.R.drawable.ic_dialog_alert);
            int alertIconColor = Color.RED;
            // SRC_ATOP tints the standard alert icon red.
            alertIcon.setColorFilter(alertIconColor, PorterDuff.Mode.SRC_ATOP);
            dialog.setIcon(alertIcon);
            // Add OK button with action
            dialog.setButton(AlertDialog.BUTTON_POSITIVE, menuListener.fragment.getString(R.string.dialog_yes), new ClearConfirmListener(OverflowMenuItemListener.this)); // Add OK button
            // Add Cancel button with action
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, menuListener.fragment.getString(R.string.cancel), new ClearCancelListener());// Show the dialog
            dialog.show();
        } else if (item.getItemId() == R.id.tempwl_to_cat) {
            menuListener.fragment.cartActivity.transferAllProducts("temp_wishlist", "temp_cart");
        } else if (item.getItemId() == R.id.tempcart_to_wl) {
            menuListener.fragment.cartActivity.transferAllProducts("temp_cart", "temp_wishlist");
        } else if (item.getItemId() == R.id.view_cart_summary) {
            // Retrieve user settings from preferences
            String userId = UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id");
            String userType = UserSession.UserPrefs.getUserType();
            String webViewUrl;

            // Check if the user is a salesperson
            if (userType.toLowerCase().equalsIgnoreCase("salesperson")) {
                String sessionId = AppConfig.getInstance().sessionId;
                webViewUrl = menuListener.fragment.serverConfig.baseUrl + menuListener.fragment.serverConfig.apiPath + "Cart/CartSummary?user_id=" + userId + "&session_id=" + sessionId;
            } else {
                // Other users get an empty session id
                webViewUrl = menuListener.fragment.serverConfig.baseUrl + menuListener.fragment.serverConfig.apiPath + "Cart/CartSummary?user_id=" + userId + "&session_id=";
            }

            Intent webViewIntent = new Intent(menuListener.fragment.getActivity(), WebViewActivity.class);
            webViewIntent.putExtra("title", "Cart Summary");
            webViewIntent.putExtra("url", webViewUrl);  // Pass the URL to the WebViewActivity
            menuListener.fragment.startActivity(webViewIntent);

        } else if (item.getItemId() == R.id.nw_cart) {
            // Show a dialog to get the wishlist name
            CartFragment.WishlistNameDialog wishlistNameDialog = menuListener.fragment.new WishlistNameDialog(menuListener.fragment.getActivity());
        }
        // Returns true for every item, so the popup treats each tap as handled, including ids not
        // matched above.
        return true;
    }
}
