/*
 * Binds the wishlist picker sheet's views for the dialog code. inflate builds
 * dialog_named_wishlist and adds it to the parent when asked. The private constructor then
 * resolves every child with requireViewById, so a binding either has all its views or is never
 * made.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

/**
 * Views of the wishlist picker sheet (layout dialog_named_wishlist): the card with its title bar
 * ("new" and "select all" actions), the list of wishlists with its loader and empty text, and the
 * cancel and submit buttons.
 */
public final class DropdownOption {
    public final FrameLayout root;
    public final CardView cardView;
    public final LinearLayout navBar;
    public final TextView tvTitle;
    public final TextView tvNewWishlist;
    public final TextView tvSelectAll;
    public final RecyclerView recycler;
    public final ProgressBar loader;
    public final TextView tvError;
    public final Button btnCancel;
    public final Button btnSubmit;

    /**
     * requireViewById (API 28 and up) throws IllegalArgumentException when an id is not in this
     * tree, so a layout that drops one of these views fails here at inflation rather than later at
     * use. The root must also be a FrameLayout or the cast throws.
     */
    private DropdownOption(View view) {
        root = (FrameLayout) view;
        cardView = view.requireViewById(R.id.wishlist_card);
        navBar = view.requireViewById(R.id.wishlist_nav_bar);
        tvTitle = view.requireViewById(R.id.wishlist_title);
        tvNewWishlist = view.requireViewById(R.id.wishlist_new);
        tvSelectAll = view.requireViewById(R.id.wishlist_select_all);
        recycler = view.requireViewById(R.id.wishlist_recycler);
        loader = view.requireViewById(R.id.wishlist_loader);
        tvError = view.requireViewById(R.id.wishlist_error);
        btnCancel = view.requireViewById(R.id.wishlist_cancel);
        btnSubmit = view.requireViewById(R.id.wishlist_submit);
    }

    public FrameLayout getRoot() {
        return root;
    }

    public static DropdownOption inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View view = inflater.inflate(R.layout.dialog_named_wishlist, parent, false);
        // Above, the parent only shapes layout parameters; it becomes the actual parent here, and
        // only when attachToParent is true.
        if (attachToParent) {
            parent.addView(view);
        }
        return new DropdownOption(view);
    }
}
