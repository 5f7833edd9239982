package app.ui.binding;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a size row of the slip's CartAdapter (layout cart_size_item): quantity with its
 * decrement and increment buttons, size label, total weight and unit weight. CartAdapter looks the
 * views up and hands them in.
 */
public final class CartItemBinding implements ViewBinding {
    @NonNull
    public final CardView root;
    @NonNull
    public final TextView quantity;
    @NonNull
    public final ImageView decrement;
    @NonNull
    public final ImageView increment;
    @NonNull
    public final TextView sizeLabel;
    @NonNull
    public final TextView totalWeight;
    @NonNull
    public final TextView weight;

    public CartItemBinding(@NonNull CardView root, @NonNull TextView quantity, @NonNull ImageView decrement,
                           @NonNull ImageView increment, @NonNull TextView sizeLabel, @NonNull TextView totalWeight,
                           @NonNull TextView weight) {
        this.root = root;
        this.quantity = quantity;
        this.decrement = decrement;
        this.increment = increment;
        this.sizeLabel = sizeLabel;
        this.totalWeight = totalWeight;
        this.weight = weight;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }
}
