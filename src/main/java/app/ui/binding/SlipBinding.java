/*
 * Bundles the slip screen's views into one object, so fragment code reaches rows, lists and total
 * labels through named fields. Nothing here inflates or searches: the caller passes in every view
 * already found. getRoot returns the scroll view given as root.
 */
package app.ui.binding;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of the slip screen (SlipFragment, layout fragment_slip): the lumsum, making, tax and VA
 * rows, the metal and material lists, and the weight and total labels. SlipFragment looks the
 * views up and hands them in.
 */
public final class SlipBinding implements ViewBinding {
    /**
     * The scrolling container of the whole slip, and the view getRoot returns.
     */
    @NonNull public final NestedScrollView root;
    @NonNull public final LinearLayout lumsumrate;
    @NonNull public final LinearLayout making;
    @NonNull public final LinearLayout tax;
    @NonNull public final LinearLayout vas;
    /**
     * The material and metal lists. This class only holds them and sets no adapter or layout
     * manager on them.
     */
    @NonNull public final RecyclerView materiallist;
    @NonNull public final RecyclerView metallist;
    @NonNull public final TextView grandTotal;
    @NonNull public final TextView grossWeight;
    @NonNull public final TextView makingTitle;
    @NonNull public final TextView lumsum;
    @NonNull public final TextView lumsumRateV;
    @NonNull public final TextView makingRate;
    @NonNull public final TextView makingTotal;
    @NonNull public final TextView materialTitle;
    @NonNull public final TextView metalTitle;
    @NonNull public final TextView netWeight;
    @NonNull public final TextView subtotal;
    @NonNull public final TextView taxV;
    @NonNull public final TextView taxMarkup;

    /**
     * Public, unlike the constructors of the other bindings here, because the caller does the
     * lookups. Arguments map to fields by position only. Two views of the same type swapped in the
     * call would land in each other's fields with no error.
     */
    public SlipBinding(@NonNull NestedScrollView root, @NonNull LinearLayout lumsumRate, @NonNull LinearLayout making,
                       @NonNull LinearLayout tax, @NonNull LinearLayout vas, @NonNull RecyclerView materialList,
                       @NonNull RecyclerView metalList, @NonNull TextView grandTotal, @NonNull TextView grossWeight,
                       @NonNull TextView makingTitle, @NonNull TextView lumsum, @NonNull TextView lumsumRateV,
                       @NonNull TextView makingRate, @NonNull TextView makingTotal, @NonNull TextView materialTitle,
                       @NonNull TextView metalTitle, @NonNull TextView netWeight, @NonNull TextView subtotal,
                       @NonNull TextView taxV, @NonNull TextView taxMarkup) {
        this.root = root;
        // The parameters lumsumRate, materialList and metalList are stored in fields spelled
        // lumsumrate, materiallist and metallist.
        this.lumsumrate = lumsumRate;
        this.making = making;
        this.tax = tax;
        this.vas = vas;
        this.materiallist = materialList;
        this.metallist = metalList;
        this.grandTotal = grandTotal;
        this.grossWeight = grossWeight;
        this.makingTitle = makingTitle;
        this.lumsum = lumsum;
        this.lumsumRateV = lumsumRateV;
        this.makingRate = makingRate;
        this.makingTotal = makingTotal;
        this.materialTitle = materialTitle;
        this.metalTitle = metalTitle;
        this.netWeight = netWeight;
        this.subtotal = subtotal;
        this.taxV = taxV;
        this.taxMarkup = taxMarkup;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return root;
    }
}
