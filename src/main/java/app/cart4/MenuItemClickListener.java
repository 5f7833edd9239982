/*
 * Handles the cart screen's more-menu choices. The bulk actions (remove all, transfer between cart
 * and wishlist, convert inventory) first show a themed confirmation, and a confirm listener
 * holding this object does the server work on "yes". The cart summary opens a web page, and three
 * further items open the fragment's NoteDialog. The fragment is always reached through
 * owner.fragment.
 */
package app.cart4;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.text.StringHelper;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;

public final class MenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    
    public final MoreMenuClickListener owner ;
    
    public MenuItemClickListener(final MoreMenuClickListener owner) {
        this.owner = owner ;
    }
    
    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        if (item.getItemId() == R.id.my_shortlist) {
            // The prompt ends with the cart's resource label for the cart, or with the
            // shortlist_label setting and a question mark for the wishlist.
            String alert_message = owner.fragment.getString(2131951764) ;
            if(owner.fragment.tableName.equalsIgnoreCase("temp_cart")){
                alert_message = StringHelper.builderOf(alert_message).append(owner.fragment.getString(2131951822)).toString();
            }else{
                alert_message = StringHelper.builderOf(alert_message)
                        .append(AppConfig.getInstance().settings.get("shortlist_label"))
                        .append("?")
                        .toString();
            }
            // RemoveAllConfirmListener clears whichever table the fragment shows.
            AlertBuilder.create(owner.fragment.getActivity())
                    .setMessage(owner.fragment.getString(2131951622), true)
                    .setSubtitle(alert_message, true)
                    .setPositiveButton(owner.fragment.getString(2131951677))
                    .setNegativeButton(owner.fragment.getString(2131951647), true)
                    .showCloseButton(false)
                    .setColors(
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color")
                    )
                    .setIconType(4)
                    .setPositiveButtonListener(new RemoveAllConfirmListener(this))
                    .show();
        } else if (item.getItemId() == R.id.moveToCart){
            // Confirms through MoveCartToWishlistConfirmListener, which transfers temp_cart into
            // temp_wishlist; the menu shows this item only for the cart.
            AlertBuilder.create(owner.fragment.getActivity())
                    .setMessage(owner.fragment.getString(2131951622), true)
                    .setSubtitle(owner.fragment.getString(2131951766) + AppConfig.getInstance().settings.get("shortlist_label"), true)
                    .setPositiveButton(owner.fragment.getString(2131951677))
                    .setNegativeButton(owner.fragment.getString(2131951647), true)
                    .showCloseButton(false)
                    .setColors(
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color")
                    )
                    .setIconType(4)
                    .setPositiveButtonListener(new MoveCartToWishlistConfirmListener(this))
                    .show();
        } else if (item.getItemId() == R.id.moveToWishList) {
            // Despite the item id, this confirms a transfer from temp_wishlist into temp_cart; the
            // menu shows it only for the wishlist.
            AlertBuilder.create(owner.fragment.getActivity())
                    .setMessage("Alert", true)
                    .setSubtitle("Are you sure want to transfer all items to Cart", true)
                    .setPositiveButton("YES")
                    .setNegativeButton("NO", true)
                    .showCloseButton(false)
                    .setColors(
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color")
                    )
                    .setIconType(4)
                    .setPositiveButtonListener(new MoveWishlistToCartConfirmListener(this))
                    .show();
        } else if (item.getItemId() ==  R.id.convert_inv_to_design_order) {
            // Show confirmation dialog before converting inventory
            AlertBuilder.create(owner.fragment.getActivity())
                    .setMessage(owner.fragment.getString(2131951622), true)
                    .setSubtitle(owner.fragment.getString(2131951765), true)
                    .setPositiveButton(owner.fragment.getString(2131951677))
                    .setNegativeButton(owner.fragment.getString(2131951647), true)
                    .showCloseButton(false)
                    .setColors(
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color")
                    )
                    .setIconType(4)
                    .setPositiveButtonListener(new ConvertInventoryConfirmListener(this))
                    .show();
        } else if(item.getItemId() == R.id.cartSummary){
            String cartSummaryUrl;

            // Salesperson users send the current session id; all other users send an empty
            // session_id.
            if(UserSession.UserPrefs.getUserType().equalsIgnoreCase("salesperson")) {
                cartSummaryUrl = owner.fragment.apiConfig.baseUrl + owner.fragment.apiConfig.basePath +
                        "Cart/CartSummary?user_id=" + UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id") +
                        "&session_id=" + AppConfig.getInstance().sessionType;
            } else {
                cartSummaryUrl = owner.fragment.apiConfig.baseUrl + owner.fragment.apiConfig.basePath +
                        "Cart/CartSummary?user_id=" + UserSession.UserPrefs.resolveSetting(UserSession.prefs, "user_id") +
                        "&session_id=";
            }

            // The summary URL opens inside the app's WebViewActivity, not through a direct API
            // request.
            Intent intent = new Intent(owner.fragment.getActivity(), WebViewActivity.class);
            intent.putExtra("title", "Cart Summary");
            intent.putExtra("url", cartSummaryUrl);
            owner.fragment.startActivity(intent);
        } else if(item.getItemId() == R.id.priceBased){
            // The priceBased, order_list and menu_addOSNote items all open the same note dialog.
            owner.fragment.new NoteDialog(owner.fragment.getActivity());
        } else if(item.getItemId() == R.id.order_list){
            owner.fragment.new NoteDialog(owner.fragment.getActivity());
        } else if (item.getItemId() == R.id.menu_addOSNote) {
            owner.fragment.new NoteDialog(owner.fragment.getActivity());
        }
        // Every item counts as handled, including ids not matched above.
        return true;
    }
    
}
