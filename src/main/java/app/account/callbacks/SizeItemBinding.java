package app.account.callbacks;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;

/**
 * Views of a size row of the slip's SizeAdapter (layout size_item): quantity with its decrement and
 * increment buttons, and the size label. SizeAdapter looks the views up and hands them in.
 */
public final class SizeItemBinding implements ViewBinding {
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

    public SizeItemBinding(@NonNull CardView root, @NonNull TextView quantity, @NonNull ImageView decrement,
                           @NonNull ImageView increment, @NonNull TextView sizeLabel) {
        this.root = root;
        this.quantity = quantity;
        this.decrement = decrement;
        this.increment = increment;
        this.sizeLabel = sizeLabel;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }
}
