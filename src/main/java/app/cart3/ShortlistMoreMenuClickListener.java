/*
 * Opens the overflow popup for the cart/shortlist screen. Each click builds a fresh PopupMenu
 * anchored to the tapped view, tries to force icons on and inflates a menu resource. It then
 * adjusts visibility and titles from AppConfig settings and the fragment's cartGroupTag, and hands
 * clicks to ShortlistMenuItemClickListener. Settings are read on every click, so changes apply the
 * next time the menu opens.
 */
package app.cart3;

import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;

import java.lang.reflect.Field;

import app.text.StringUtils;
import app.ui.AppConfig;

public final class ShortlistMoreMenuClickListener implements View.OnClickListener {
    public final CartShortlistFragment fragment;


    public ShortlistMoreMenuClickListener(CartShortlistFragment fragment) {
          this.fragment = fragment;

     }

     @Override
     public void onClick(View view) {
          PopupMenu popupMenu = new PopupMenu(this.fragment.getActivity(), view);

          // Forces the popup to show item icons through the hidden menu helper
          try {
               for(Field field : popupMenu.getClass().getDeclaredFields()) {
                    if (field.getName().equals("mPopup")) {
                         field.setAccessible(true);
                         Object popup = field.get(popupMenu);
                         (Class.forName(popup.getClass().getName())).getMethod("setForceShowIcon", Boolean.TYPE).invoke(popup, true);
                         break;
                    }
               }
          } catch (Exception e) {
               // A failed reflection lookup is only logged, and the menu still opens without
               // forced icons.
               e.printStackTrace();
          }

          popupMenu.getMenuInflater().inflate(2131689481, popupMenu.getMenu());
          Menu menu = popupMenu.getMenu();
          // A missing setting hides the item, as any value but "yes" does.
          menu.findItem(2131363441).setVisible("yes".equalsIgnoreCase(AppConfig.getInstance().settings.get("show_remove_all_cartshortlist")));
          // When both enable_shortlist and show_named_wishlist_app are "Yes", both move actions
          // are hidden. Otherwise move-to-wishlist shows only for "temp_cart" and move-to-cart
          // only for "temp_wishlist".
          if (StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true) &&
                  StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true)) {
               menu.findItem(2131363449).setVisible(false);
               menu.findItem(2131363448).setVisible(false);
          } else {
               menu.findItem(2131363449).setVisible(this.fragment.cartGroupTag.equalsIgnoreCase("temp_cart"));
               menu.findItem(2131363448).setVisible(this.fragment.cartGroupTag.equalsIgnoreCase("temp_wishlist"));
          }

          // These two entries are always hidden here, even though their click handling creates a
          // CartInputDialog.
          menu.findItem(2131363444).setVisible(false);
          menu.findItem(2131363445).setVisible(false);
          String shortlistLabel = AppConfig.getInstance().settings.get("shortlist_label");
          // Titles are set even when the items are hidden, joining resources with the
          // shortlist_label setting.
          menu.findItem(2131363449).setTitle(this.fragment.getString(2131952993) + shortlistLabel);
          menu.findItem(2131363448).setTitle(this.fragment.getString(2131952992) + shortlistLabel + this.fragment.getString(2131952964));
          if (this.fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
               // Convert inventory is only ever made visible here, for "temp_cart" with the
               // setting "yes". In other cases it keeps the visibility from the inflated menu.
               if (AppConfig.getInstance().settings.get("show_convert_inventory_to_order").equalsIgnoreCase("yes")) {
                    menu.findItem(2131363439).setVisible(true);
               }
          }

          popupMenu.setOnMenuItemClickListener(new ShortlistMenuItemClickListener(this));
          popupMenu.show();

     }
}
