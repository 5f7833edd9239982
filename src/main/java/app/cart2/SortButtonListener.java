/*
 * Tapping the sort button opens a popup anchored to that button. The popup is forced to show
 * icons, is filled from cart_menu_delete_all, and hides some items based on AppConfig settings.
 * Item taps go to SortMenuItemListener, which gets this listener and so reaches the fragment.
 */
package app.cart2;

import app.ui.AppConfig;

import app.text.StringUtils;

import com.evravan.jewelflowpro.R;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;

 public final class SortButtonListener implements android.view.View.OnClickListener {
     public final ShortlistFragment fragment;

     public SortButtonListener(ShortlistFragment fragment) {
         this.fragment = fragment;
     }

     @Override
     public void onClick(View v) {
         final PopupMenu popupMenu = new PopupMenu(fragment.getActivity(), v);


         // Force the popup menu to show item icons
         try {
             // Reflection looks for PopupMenu's "mPopup" field and calls setForceShowIcon(true) on
             // the object it holds. If the field or method is missing, the exception is caught and
             // the menu opens without icons.
             java.lang.reflect.Field[] fields = popupMenu.getClass().getDeclaredFields();
             for (java.lang.reflect.Field field : fields) {
                 if (field.getName().equals("mPopup")) {
                     field.setAccessible(true);
                     Object popupMenuHelper = field.get(popupMenu);
                     Class<?> classPopupMenuHelper = Class.forName(popupMenuHelper.getClass().getName());
                     java.lang.reflect.Method setForceIcons = classPopupMenuHelper.getMethod("setForceShowIcon", Boolean.TYPE);
                     setForceIcons.invoke(popupMenuHelper, true);
                     // The loop stops at the first matching field, so setForceShowIcon is called
                     // no more than once.
                     break;
                 }
             }
         } catch (Exception e) {
             e.printStackTrace();
         }
         popupMenu.getMenuInflater().inflate(R.menu.cart_menu_delete_all, popupMenu.getMenu());

         Menu menu = popupMenu.getMenu();

         // If "show_remove_all_cartshortlist" is missing, the remove-all item stays visible.
         if ("no".equalsIgnoreCase(AppConfig.getInstance().settings.get("show_remove_all_cartshortlist"))) {
             MenuItem removeAllMenuItem = menu.findItem(R.id.menu_delete_all);
             removeAllMenuItem.setVisible(false);
         }

         boolean isAppEnableShortlist = StringUtils.equals(AppConfig.getInstance().settings.get("enable_shortlist"), "Yes", true);
         boolean isAppShortListEnable = StringUtils.equals(AppConfig.getInstance().settings.get("show_named_wishlist_app"), "Yes", true);

         MenuItem transferMenuItem = menu.findItem(R.id.menu_transfer_all_cart);
         // The transfer item is hidden only when both settings match "Yes". For example,
         // enable_shortlist "Yes" with show_named_wishlist_app "No" leaves it visible.
         if (isAppEnableShortlist && isAppShortListEnable) {
             transferMenuItem.setVisible(false);
         } else {
             transferMenuItem.setVisible(true);
         }
         // Passing this lets the item listener reach the fragment through buttonListener.fragment.
         popupMenu.setOnMenuItemClickListener(new SortMenuItemListener(this));

         popupMenu.show();
     }
 }
