/*
 * Wraps an inflated kam_category_row root, finding its three child views and throwing if any is
 * absent, so every field is non-null after bind returns; inflate just inflates detached,
 * optionally attaches, and hands the root to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/** View binding of layout kam_category_row, as the build would generate it. */
public final class KamCategoryRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout container;

    @NonNull
    public final TextView tvName;

    @NonNull
    public final View divider;

    private KamCategoryRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout container, @NonNull TextView tvName, @NonNull View divider) {
        this.rootView = rootView;
        this.container = container;
        this.tvName = tvName;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KamCategoryRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and leaves the row detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KamCategoryRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.kam_category_row, parent, false);
        // Requires a non-null parent when attachToParent is true; addView on null throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KamCategoryRowBinding bind(@NonNull View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still set to the missing view's id,
        // skipping the return.
        missingId: {
            id = R.id.container;
            LinearLayout container = rootView.findViewById(id);
            if (container == null) {
                break missingId;
            }
            id = R.id.tvName;
            TextView tvName = rootView.findViewById(id);
            if (tvName == null) {
                break missingId;
            }
            id = R.id.divider;
            // divider is kept as a plain View, so any view type with this id satisfies the lookup.
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout.
            return new KamCategoryRowBinding((LinearLayout) rootView, container, tvName, divider);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
