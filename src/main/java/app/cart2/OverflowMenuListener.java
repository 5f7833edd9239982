/*
 * Opens the cart overflow PopupMenu anchored at the tapped view, with icons forced on and some
 * items hidden by app settings. Selections go to OverflowMenuItemListener, which reaches the
 * fragment through this listener's fragment field.
 */
package app.cart2;

import app.ui.AppConfig;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

import com.evravan.jewelflowpro.R;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import kotlin.text.StringsKt;

public final class OverflowMenuListener implements View.OnClickListener {
    public final CartFragment fragment;

    public OverflowMenuListener(CartFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        PopupMenu favoriteMenuPopup = new PopupMenu(fragment.getActivity(), v);
        // PopupMenu hides item icons by default. This reflects into its private mPopup field and
        // calls setForceShowIcon(true) on the helper. Any failure is printed and the menu still
        // opens, only without forced icons.
        try {
            Field[] fields = favoriteMenuPopup.getClass().getDeclaredFields();
            for (Field field : fields) {
                if ("mPopup".equals(field.getName())) {
                    field.setAccessible(true);
                    Object menuPopupHelper = field.get(favoriteMenuPopup);
                    Class<?> classPopupHelper = Class.forName(menuPopupHelper.getClass().getName());
                    Method setForceIcons = classPopupHelper.getMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        favoriteMenuPopup.getMenuInflater().inflate(R.menu.cart_options_menu, favoriteMenuPopup.getMenu());
        Menu menu = favoriteMenuPopup.getMenu();
        // The clear-cart item is hidden only when show_remove_all_cartshortlist is "no" in any
        // case. Other values, including a missing one, keep it visible.
        if ("no".equalsIgnoreCase(AppConfig.getInstance().settings.get("show_remove_all_cartshortlist"))) {
            MenuItem remAllCart = menu.findItem(R.id.clear_cart);
            remAllCart.setVisible(false);
        }



        MenuItem addAllToCartFromWishlist = menu.findItem(R.id.tempwl_to_cat);
        // The wishlist-to-cart item is hidden only when enable_shortlist and
        // show_named_wishlist_app are both "Yes", ignoring case. Visibility is set explicitly in
        // both branches.
        if (StringsKt.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) && StringsKt.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
            addAllToCartFromWishlist.setVisible(false);
        } else {
            addAllToCartFromWishlist.setVisible(true);
        }
        favoriteMenuPopup.setOnMenuItemClickListener(new OverflowMenuItemListener(OverflowMenuListener.this));
        favoriteMenuPopup.show();
    }
}
