/*
 * Dispatches taps on the cart/shortlist overflow menu by item id. Remove all, move cart to
 * wishlist, move wishlist to cart and convert inventory each open a non-cancelable confirmation
 * dialog styled with the primary button colours. Each dialog gets a dedicated callback that
 * receives this listener and reaches the fragment through moreMenuListener. The summary item opens
 * a web view of the server's cart summary page, and three further ids each construct a
 * CartInputDialog on the fragment. Every path reports the click as handled.
 */
package app.cart3;

import android.content.Intent;
import android.view.MenuItem;
import android.widget.PopupMenu;

import app.text.StringHelper;
import app.style.SwitchCallback;
import app.theme.AlertBuilder;
import app.theme.ThemeColors;
import app.ui.AppConfig;
import app.ui.UserSession;
import com.evravan.jewelflowpro.feature_other.WebViewActivity;

public final class ShortlistMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    public final ShortlistMoreMenuClickListener moreMenuListener;


     public ShortlistMenuItemClickListener(ShortlistMoreMenuClickListener listener) {
          this.moreMenuListener = listener;
     }

     @Override
     public boolean onMenuItemClick(MenuItem item) {
          AlertBuilder alert;
          Intent intent;
          int itemId = item.getItemId();
          ShortlistMoreMenuClickListener listener = this.moreMenuListener;
          // For remove all, the confirmation text is a string resource and a space, followed by
          // either a second resource for "temp_cart" or the configured shortlist_label and "?".
          if (itemId == 2131363441) {
               String removeLabel = listener.fragment.getString(2131951764);
               CartShortlistFragment fragment = listener.fragment;
               String message;
               if (fragment.cartGroupTag.equalsIgnoreCase("temp_cart")) {
                    message = StringHelper.builderOf(removeLabel, " ").append(fragment.getString(2131951822)).toString();
               } else {
                    message = SwitchCallback.appendPair(StringHelper.builderOf(removeLabel, " "), AppConfig.getInstance().settings.get("shortlist_label"), "?");
               }

               alert = AlertBuilder.create(fragment.getActivity());
               alert.setMessage(fragment.getString(2131951622), true);
               alert.setSubtitle(message, true);
               alert.setPositiveButton(fragment.getString(2131951677));
               alert.setNegativeButton(fragment.getString(2131951647), true);
               alert.cancelable = Boolean.FALSE;
               // The same pair of theme colours, btn_primary_color and its foreground, is passed
               // twice. Every confirmation dialog in this listener makes this call.
               alert.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
               alert.iconType = 4;
               // The callback holds this listener so its onPositive can follow
               // moreMenuListener.fragment back to the fragment that opened the menu.
               alert.buttonListener = new RemoveAllConfirmCallback(this);
               alert.show();
          } else {
               if (itemId == 2131363449) {
                    // The move-to-wishlist text is a resource prefix joined directly to
                    // shortlist_label, with no space added here.
                    String message = listener.fragment.getString(2131951766) + AppConfig.getInstance().settings.get("shortlist_label");
                    CartShortlistFragment fragment = listener.fragment;
                    alert = AlertBuilder.create(fragment.getActivity());
                    alert.setMessage(fragment.getString(2131951622), true);
                    alert.setSubtitle(message, true);
                    alert.setPositiveButton(fragment.getString(2131951677));
                    alert.setNegativeButton(fragment.getString(2131951647), true);
                    alert.cancelable = Boolean.FALSE;
                    alert.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    alert.iconType = 4;
                    alert.buttonListener = new MoveCartToWishlistCallback(this);
                    alert.show();
               } else if (itemId == 2131363448) {
                    alert = AlertBuilder.create(listener.fragment.getActivity());
                    // Unlike the other confirmations, this dialog's title, message and button
                    // labels are fixed English text rather than string resources.
                    alert.setMessage("Alert", true);
                    alert.setSubtitle("Are you sure want to transfer all items to Cart", true);
                    alert.setPositiveButton("YES");
                    alert.setNegativeButton("NO", true);
                    alert.cancelable = Boolean.FALSE;
                    alert.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    alert.iconType = 4;
                    alert.buttonListener = new MoveWishlistToCartCallback(this);
                    alert.show();
               } else if (itemId == 2131363439) {
                    // Convert inventory uses only string resources and ConvertInventoryCallback,
                    // which sends the conversion request on confirm.
                    alert = AlertBuilder.create(listener.fragment.getActivity());
                    CartShortlistFragment fragment = listener.fragment;
                    alert.setMessage(fragment.getString(2131951622), true);
                    alert.setSubtitle(fragment.getString(2131951765), true);
                    alert.setPositiveButton(fragment.getString(2131951677));
                    alert.setNegativeButton(fragment.getString(2131951647), true);
                    alert.cancelable = Boolean.FALSE;
                    alert.setColors(ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"), ThemeColors.getColor("btn_primary_color"), ThemeColors.getColor("btn_primary_foreground_color"));
                    alert.iconType = 4;
                    alert.buttonListener = new ConvertInventoryCallback(this);
                    alert.show();
               } else {
                    if (itemId == 2131363447) {
                         CartShortlistFragment fragment = listener.fragment;
                         UserSession.UserPrefs prefs = UserSession.prefs;
                         String url;
                         // Salespersons get the current AppConfig sessionId appended; any other
                         // user type gets an empty session_id parameter. Both URLs use the user_id
                         // resolved from stored preferences. For example, user 42 and session abc
                         // give ...Cart/CartSummary?user_id=42&session_id=abc.
                         if (UserSession.UserPrefs.getUserType().equalsIgnoreCase("salesperson")) {
                              url = fragment.apiClient.baseUrl + fragment.apiClient.path + "Cart/CartSummary?user_id=" + UserSession.UserPrefs.resolveSetting(prefs, "user_id")
                                      + "&session_id=" + AppConfig.getInstance().sessionId;
                         } else {
                              url = fragment.apiClient.baseUrl + fragment.apiClient.path + "Cart/CartSummary?user_id=" + UserSession.UserPrefs.resolveSetting(prefs, "user_id")
                                      + "&session_id=";
                         }

                         // The URL and a fixed "Cart Summary" title are passed to WebViewActivity
                         // as extras named "url" and "title".
                         intent = new Intent(fragment.getActivity(), WebViewActivity.class);
                         intent.putExtra("title", "Cart Summary");
                         intent.putExtra("url", url);
                         fragment.startActivity(intent);
                         return true;
                    }

                    // The three ids at the end create the same CartInputDialog. Constructing it is
                    // the entire action here, because this code neither keeps the instance nor
                    // calls anything on it.
                    if (itemId == 2131363442) {
                         CartShortlistFragment fragment = listener.fragment;
                         fragment.new CartInputDialog(fragment.getActivity());
                         return true;
                    }

                    if (itemId == 2131363444) {
                         CartShortlistFragment fragment = listener.fragment;
                         fragment.new CartInputDialog(fragment.getActivity());
                         return true;
                    }

                    if (itemId == 2131363445) {
                         CartShortlistFragment fragment = listener.fragment;
                         fragment.new CartInputDialog(fragment.getActivity());
                    }
               }
          }

          // Ids not matched above also reach this point, so every menu click is consumed.
          return true;
     }
}
