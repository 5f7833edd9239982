package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

/**
 * View binding of the estimate slip screen (EstimateFragment): the five tappable rows (decrease,
 * increase, percent, tax and wastage, in id order), the item list and the eight texts: the
 * grand total, subtotal, tax percent label and tax amount, then the four percent labels
 * (decrease, increase, total and VA percent) that the percent dialogs write.
 */
public final class EstimateBinding {

    public final NestedScrollView rootView;

    public final LinearLayout decreaseLayout;

    public final LinearLayout increaseLayout;

    public final LinearLayout percentLayout;

    public final LinearLayout taxLayout;

    public final LinearLayout wastageLayout;

    public final RecyclerView recyclerView;

    public final TextView grandTotalText;

    public final TextView subtotalText;

    public final TextView taxPercentText;

    public final TextView taxText;

    public final TextView decreasePercentText;

    public final TextView increasePercentText;

    public final TextView totalPercentText;

    public final TextView vaPercentText;

    public EstimateBinding(NestedScrollView rootView, LinearLayout decreaseLayout, LinearLayout increaseLayout,
                           LinearLayout percentLayout, LinearLayout taxLayout, LinearLayout wastageLayout,
                           RecyclerView recyclerView, TextView grandTotalText, TextView subtotalText,
                           TextView taxPercentText, TextView taxText, TextView decreasePercentText, TextView increasePercentText,
                           TextView totalPercentText, TextView vaPercentText) {
        this.rootView = rootView;
        this.decreaseLayout = decreaseLayout;
        this.increaseLayout = increaseLayout;
        this.percentLayout = percentLayout;
        this.taxLayout = taxLayout;
        this.wastageLayout = wastageLayout;
        this.recyclerView = recyclerView;
        this.grandTotalText = grandTotalText;
        this.subtotalText = subtotalText;
        this.taxPercentText = taxPercentText;
        this.taxText = taxText;
        this.decreasePercentText = decreasePercentText;
        this.increasePercentText = increasePercentText;
        this.totalPercentText = totalPercentText;
        this.vaPercentText = vaPercentText;
    }

    public NestedScrollView getRoot() {
        return rootView;
    }
}
