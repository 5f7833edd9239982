/*
 * Carries the grouped cart screen's views as one value, built by whoever inflated the layout. The
 * constructor stores each reference as given, with no lookup and no null check, and getRoot hands
 * back the outer layout.
 */
package app.ui.binding;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Views of the grouped cart screen (layout app_cart_cart_fragment): the top and bottom bars, the
 * back button, the product list with its empty text, and the title, pieces, gross weight and
 * wastage totals.
 */
public final class AppCartCartFragmentBinding {

    public final LinearLayout rootView;

    public final LinearLayout bottomLayout;

    public final ImageView backButton;

    public final LinearLayout topLayout;

    public final RecyclerView productList;

    public final TextView emptyText;

    public final TextView wastageLabel;

    public final TextView titleText;

    public final TextView piecesText;

    public final TextView grossWeightText;

    public final TextView wastageText;

    public final TextView grossWeightLabel;

    /**
     * The twelve parameters are matched only by position. Swapping two TextView arguments
     * therefore still compiles but puts each value in the wrong view.
     */
    public AppCartCartFragmentBinding(LinearLayout rootView, LinearLayout bottomLayout, ImageView backButton, LinearLayout topLayout,
                        RecyclerView productList, TextView emptyText, TextView wastageLabel, TextView titleText,
                        TextView piecesText, TextView grossWeightText, TextView wastageText, TextView grossWeightLabel) {
        this.rootView = rootView;
        this.bottomLayout = bottomLayout;
        this.backButton = backButton;
        this.topLayout = topLayout;
        this.productList = productList;
        this.emptyText = emptyText;
        this.wastageLabel = wastageLabel;
        this.titleText = titleText;
        this.piecesText = piecesText;
        this.grossWeightText = grossWeightText;
        this.wastageText = wastageText;
        this.grossWeightLabel = grossWeightLabel;
    }

    /**
     * This class does not implement ViewBinding, so callers reach the root through this method
     * directly rather than through that interface.
     */
    public LinearLayout getRoot() {
        return rootView;
    }
}
