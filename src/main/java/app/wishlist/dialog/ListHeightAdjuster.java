/*
 * Layout listener that caps the dialog's list at eight rows. After each layout pass it takes the
 * height of the first row shown. When the list holds eight or more items, it sets the RecyclerView
 * height to eight times that height.
 */
package app.wishlist.dialog;

import checks.Preconditions;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.recyclerview.widget.RecyclerView;

import app.ui.binding.DropdownOption;

public final class ListHeightAdjuster implements ViewTreeObserver.OnGlobalLayoutListener {
    public final NamedWishlistDialog dialog;

    public ListHeightAdjuster(NamedWishlistDialog namedWishlistDialog) {
        this.dialog = namedWishlistDialog;
    }

    @Override
    public final void onGlobalLayout() {
        int height;
        NamedWishlistDialog namedWishlistDialog = this.dialog;
        DropdownOption dropdownOption = namedWishlistDialog.binding;
        // binding must be set before layout, otherwise Preconditions.throwUninitialized reports
        // the uninitialized property.
        if (dropdownOption == null) {
            Preconditions.throwUninitialized("binding");
            throw null;
        }
        // With no child laid out yet the height is 0, and the method returns without changes.
        View childAt = dropdownOption.recycler.getChildAt(0);
        if (childAt != null) {
            height = childAt.getHeight();
        } else {
            height = 0;
        }
        DropdownOption dropdownOption2 = namedWishlistDialog.binding;
        if (dropdownOption2 != null) {
            RecyclerView.LayoutManager layoutManager = dropdownOption2.recycler.getLayoutManager();
            // with eight items or more the list is limited to the height of eight rows
            if ((layoutManager != null ? layoutManager.getItemCount() : 0) < 8 || height <= 0) {
                return;
            }
            // Example: rows 48 px high with 12 items give a 384 px list, while 5 items or an
            // unmeasured row leave the height as it was.
            int listHeight = height * 8;
            DropdownOption dropdownOption3 = namedWishlistDialog.binding;
            if (dropdownOption3 != null) {
                ViewGroup viewGroup = dropdownOption3.recycler;
                ViewGroup.LayoutParams layoutParams = viewGroup.getLayoutParams();
                layoutParams.height = listHeight;
                DropdownOption dropdownOption4 = namedWishlistDialog.binding;
                if (dropdownOption4 != null) {
                    dropdownOption4.recycler.setLayoutParams(layoutParams);
                    return;
                } else {
                    Preconditions.throwUninitialized("binding");
                    throw null;
                }
            }
            Preconditions.throwUninitialized("binding");
            throw null;
        }
        Preconditions.throwUninitialized("binding");
        throw null;
    }
}
