/*
 * Handles taps on the sort popup's items. Delete-all opens a confirmation dialog with a red alert
 * icon; its Yes button goes to ClearCartConfirmListener and its No button to CancelDialogListener.
 * The two transfer items call the activity's transferAllProducts with the same two table names in
 * opposite order. Every branch returns true, including ids it does not recognize, so each click
 * counts as handled.
 */
package app.cart2;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;

import app.compat.ContextCompatHelper;

import com.evravan.jewelflowpro.R;

 public final class SortMenuItemListener implements android.widget.PopupMenu.OnMenuItemClickListener {
     public final SortButtonListener buttonListener;

     public SortMenuItemListener(SortButtonListener buttonListener) {
         this.buttonListener = buttonListener;
     }

     @Override
     public boolean onMenuItemClick(MenuItem item) {
         switch (item.getItemId()) {
             case R.id.menu_delete_all:

                 // The dialog is built with create() and its buttons are set afterwards, so they
                 // must be added before show().
                 android.app.AlertDialog cartRemoveAllProductsDialog = new android.app.AlertDialog.Builder(buttonListener.fragment.getActivity()).create();
                 cartRemoveAllProductsDialog.setTitle("Delete Products");
                 cartRemoveAllProductsDialog.setMessage("Are you sure you want to delete all product");
                 Drawable drawable = ContextCompatHelper.getDrawable(buttonListener.fragment.getActivity(), android.R.drawable.ic_dialog_alert);
                 // The shared system alert icon is tinted red with SRC_ATOP.
                 drawable.setColorFilter(Color.RED, PorterDuff.Mode.SRC_ATOP);
                 cartRemoveAllProductsDialog.setIcon(drawable);
                 // Passing this lets the confirm listener reach the fragment through
                 // buttonListener.fragment.
                 cartRemoveAllProductsDialog.setButton(android.content.DialogInterface.BUTTON_POSITIVE, "Yes", new ClearCartConfirmListener(this));
                 cartRemoveAllProductsDialog.setButton(android.content.DialogInterface.BUTTON_NEGATIVE, "No", new CancelDialogListener());
                 cartRemoveAllProductsDialog.show();
                 return true;

             case R.id.menu_transfer_all_cart:
                 // The meaning of each argument position is set by transferAllProducts. The next
                 // case swaps the order.
                 buttonListener.fragment.cartActivity.transferAllProducts("temp_cart", "temp_wishlist");
                 return true;
             case R.id.menu_transfer_all_wishlist:
                 buttonListener.fragment.cartActivity.transferAllProducts("temp_wishlist", "temp_cart");
                 return true;
             // Unknown item ids are also treated as handled and do nothing.
             default:
                 return true;
         }
     }
 }
