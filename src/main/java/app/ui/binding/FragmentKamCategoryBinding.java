/*
 * Binds the KAM category fragment's views in the strict style: bind checks that every required
 * child exists before building the object, and throws naming the first one missing. inflate builds
 * the layout, adds it to the parent when asked, then runs that same check. A binding that exists
 * therefore has every field non-null.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/** View binding of layout fragment_kam_category, as the build would generate it. */
public final class FragmentKamCategoryBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout categoryParent;

    @NonNull
    public final LinearLayout categoryWrapper;

    @NonNull
    public final TextView chooseCategory;

    @NonNull
    public final TextView proceedText;

    @NonNull
    public final LinearLayout listMainLayout;

    @NonNull
    public final RecyclerView recyclerView;

    private FragmentKamCategoryBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout categoryParent, @NonNull LinearLayout categoryWrapper, @NonNull TextView chooseCategory, @NonNull TextView proceedText, @NonNull LinearLayout listMainLayout, @NonNull RecyclerView recyclerView) {
        this.rootView = rootView;
        this.categoryParent = categoryParent;
        this.categoryWrapper = categoryWrapper;
        this.chooseCategory = chooseCategory;
        this.proceedText = proceedText;
        this.listMainLayout = listMainLayout;
        this.recyclerView = recyclerView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentKamCategoryBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root takes no layout parameters from one and attaching is not
        // attempted.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentKamCategoryBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below, before bind runs its checks, so if bind then throws the
        // view stays added to the parent.
        View root = inflater.inflate(R.layout.fragment_kam_category, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentKamCategoryBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break it names exactly the view that
        // was not found.
        int id;
        // The labelled block lets each failed check jump to the shared error path below with one
        // break. The return inside it runs only when all six views are found.
        missingId: {
            id = R.id.categoryParent;
            LinearLayout categoryParent = rootView.findViewById(id);
            if (categoryParent == null) {
                break missingId;
            }
            id = R.id.categoryWrapper;
            LinearLayout categoryWrapper = rootView.findViewById(id);
            if (categoryWrapper == null) {
                break missingId;
            }
            id = R.id.chooseCategory;
            TextView chooseCategory = rootView.findViewById(id);
            if (chooseCategory == null) {
                break missingId;
            }
            id = R.id.proceedText;
            TextView proceedText = rootView.findViewById(id);
            if (proceedText == null) {
                break missingId;
            }
            id = R.id.listMainLayout;
            LinearLayout listMainLayout = rootView.findViewById(id);
            if (listMainLayout == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            // The root is cast, not looked up, so it must be a LinearLayout or ClassCastException
            // is thrown here instead of the missing-view error.
            return new FragmentKamCategoryBinding((LinearLayout) rootView, categoryParent, categoryWrapper, chooseCategory, proceedText, listMainLayout, recyclerView);
        }
        // getResourceName gives the full package:id/name form; for example, if chooseCategory is
        // missing, the message ends with id/chooseCategory. Checks run in field order, so only the
        // first missing view is reported.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
