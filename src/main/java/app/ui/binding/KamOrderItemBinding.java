/*
 * Wraps an inflated kam_order_item root and resolves seven child views, from the card down to the
 * action icon, throwing NullPointerException on the first one not found so that every field of a
 * returned binding is non-null. The inflate overloads inflate detached, attach by hand if asked
 * and then call bind; bind alone does the checks and the private constructor only stores its
 * results.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/** View binding of layout kam_order_item, as the build would generate it. */
public final class KamOrderItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CardView card;

    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout imageContainer;

    @NonNull
    public final ImageView orderImage;

    @NonNull
    public final TextView imageCountText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final ImageView actionIcon;

    private KamOrderItemBinding(@NonNull LinearLayout rootView, @NonNull CardView card, @NonNull LinearLayout contentLayout, @NonNull FrameLayout imageContainer, @NonNull ImageView orderImage, @NonNull TextView imageCountText, @NonNull TextView titleText, @NonNull ImageView actionIcon) {
        this.rootView = rootView;
        this.card = card;
        this.contentLayout = contentLayout;
        this.imageContainer = imageContainer;
        this.orderImage = orderImage;
        this.imageCountText = imageCountText;
        this.titleText = titleText;
        this.actionIcon = actionIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KamOrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as the three-argument form with no parent and no attaching.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KamOrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is not forwarded, so the inflater returns the layout's root rather than
        // the parent, which bind and its cast rely on.
        View root = inflater.inflate(R.layout.kam_order_item, parent, false);
        // attachToParent true needs a non-null parent, or addView throws NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KamOrderItemBinding bind(@NonNull View rootView) {
        int id;
        // Each null check breaks out of this labeled block with id left on the view that failed,
        // so one throw site serves all seven lookups.
        missingId: {
            id = R.id.card;
            CardView card = rootView.findViewById(id);
            if (card == null) {
                break missingId;
            }
            id = R.id.contentLayout;
            LinearLayout contentLayout = rootView.findViewById(id);
            if (contentLayout == null) {
                break missingId;
            }
            id = R.id.imageContainer;
            FrameLayout imageContainer = rootView.findViewById(id);
            if (imageContainer == null) {
                break missingId;
            }
            id = R.id.orderImage;
            ImageView orderImage = rootView.findViewById(id);
            if (orderImage == null) {
                break missingId;
            }
            id = R.id.imageCountText;
            TextView imageCountText = rootView.findViewById(id);
            if (imageCountText == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.actionIcon;
            ImageView actionIcon = rootView.findViewById(id);
            if (actionIcon == null) {
                break missingId;
            }
            // The root must be a LinearLayout for this cast to succeed.
            return new KamOrderItemBinding((LinearLayout) rootView, card, contentLayout, imageContainer, orderImage, imageCountText, titleText, actionIcon);
        }
        // Example: if orderImage is absent, card, contentLayout and imageContainer were found, id
        // equals R.id.orderImage, and the message ends in "id/orderImage"; titleText and
        // actionIcon are never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
