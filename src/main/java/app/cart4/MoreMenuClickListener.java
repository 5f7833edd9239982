/*
 * Opens the popup menu behind the cart screen's more button and sets which items show, based on
 * the fragment's table and on app settings. It then hands item taps to a MenuItemClickListener
 * that keeps a reference to this listener and reaches the fragment through it.
 */
package app.cart4;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import app.text.StringUtils;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public final class MoreMenuClickListener implements View.OnClickListener {
    
    public final CartShortListFragment fragment ;
    
    public MoreMenuClickListener(final CartShortListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onClick(View v) {
        PopupMenu popup = new PopupMenu(fragment.getActivity(), v);
        // Uses reflection to make the popup show item icons; if this fails the error is logged and
        // the menu still opens.
        try {
            // Force the popup to show item icons
            Field[] fields = popup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(popup);
                    Method setForceShowIcon = Class.forName(menuPopupHelper.getClass().getName()).getMethod("setForceShowIcon", boolean.class);
                    setForceShowIcon.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        popup.getMenuInflater().inflate(2131689481, popup.getMenu());
        Menu moreMenu = popup.getMenu();
        // Remove all appears only when show_remove_all_cartshortlist is "yes" in any case.
        moreMenu.findItem(R.id.my_shortlist).setVisible("yes".equalsIgnoreCase(AppConfig.getInstance().settings.get("show_remove_all_cartshortlist")));
        // With named wishlists enabled, both transfer items are hidden; otherwise each is shown
        // only on the table it moves items out of.
        if (StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) &&
                StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
            moreMenu.findItem(R.id.moveToCart).setVisible(false);
            moreMenu.findItem(R.id.moveToWishList).setVisible(false);
        } else {
            moreMenu.findItem(R.id.moveToCart).setVisible(fragment.tableName.equalsIgnoreCase("temp_cart"));
            moreMenu.findItem(R.id.moveToWishList).setVisible(fragment.tableName.equalsIgnoreCase("temp_wishlist"));
        }
        // Price-based and order-list items are always hidden here.
        MenuItem priceBasedItem = moreMenu.findItem(R.id.priceBased);
        priceBasedItem.setVisible(false);
        MenuItem orderListItem = moreMenu.findItem(R.id.order_list);
        orderListItem.setVisible(false);
        String strListName = AppConfig.getInstance().settings.get("shortlist_label");
        // Titles are built from resource strings around the configured shortlist label.
        moreMenu.findItem(R.id.moveToCart).setTitle(fragment.getString(2131952993) + strListName);
        moreMenu.findItem(R.id.moveToWishList).setTitle(fragment.getString(2131952992) + strListName + fragment.getString(2131952964));
        // Made visible here only for the cart when show_convert_inventory_to_order is "yes".
        if(fragment.tableName.equalsIgnoreCase("temp_cart") && AppConfig.getInstance().settings.get("show_convert_inventory_to_order").equalsIgnoreCase("yes"))
            moreMenu.findItem(R.id.convert_inv_to_design_order).setVisible(true);
        popup.setOnMenuItemClickListener(new MenuItemClickListener(this));
        popup.show();
    }
    
}
