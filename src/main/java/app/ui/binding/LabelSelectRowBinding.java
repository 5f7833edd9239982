/*
 * Wraps an inflated label_select_row root and checks that its five child views exist, in a fixed
 * order, before building the binding; a missing one ends in a NullPointerException that names it,
 * so fields of a returned binding are never null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/** View binding of layout label_select_row, as the build would generate it. */
public final class LabelSelectRowBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout mainLayout;

    @NonNull
    public final LinearLayout bgLayout;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final CheckBox checkBox;

    @NonNull
    public final View divider;

    private LabelSelectRowBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout mainLayout, @NonNull LinearLayout bgLayout, @NonNull TextView titleText, @NonNull CheckBox checkBox, @NonNull View divider) {
        this.rootView = rootView;
        this.mainLayout = mainLayout;
        this.bgLayout = bgLayout;
        this.titleText = titleText;
        this.checkBox = checkBox;
        this.divider = divider;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LabelSelectRowBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent and no attaching; the row comes back detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LabelSelectRowBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches, which keeps the returned view the row's root instead of the
        // parent; attaching follows by hand.
        View root = inflater.inflate(R.layout.label_select_row, parent, false);
        // With attachToParent true, parent must not be null or addView throws
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LabelSelectRowBinding bind(@NonNull View rootView) {
        int id;
        // Breaking this labeled block skips the constructor call; id then holds the id whose
        // lookup returned null.
        missingId: {
            id = R.id.mainLayout;
            LinearLayout mainLayout = rootView.findViewById(id);
            if (mainLayout == null) {
                break missingId;
            }
            id = R.id.bgLayout;
            LinearLayout bgLayout = rootView.findViewById(id);
            if (bgLayout == null) {
                break missingId;
            }
            id = R.id.titleText;
            TextView titleText = rootView.findViewById(id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.checkBox;
            CheckBox checkBox = rootView.findViewById(id);
            if (checkBox == null) {
                break missingId;
            }
            id = R.id.divider;
            // divider is looked up as a plain View, so any view type carrying this id passes.
            View divider = rootView.findViewById(id);
            if (divider == null) {
                break missingId;
            }
            return new LabelSelectRowBinding((LinearLayout) rootView, mainLayout, bgLayout, titleText, checkBox, divider);
        }
        // Example: if checkBox is absent, mainLayout, bgLayout and titleText were found, and the
        // message names id/checkBox; divider is not looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
