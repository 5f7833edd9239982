/*
 * Wraps an inflated kam_order_form root, checking for six child views in order and failing on the
 * first one absent, so a built binding never holds a null field. inflate only inflates, attaches
 * by hand when asked, and passes the root to bind, which is also the entry point for a root
 * inflated elsewhere.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/** View binding of layout kam_order_form, as the build would generate it. */
public final class KamOrderFormBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final LinearLayout llImageSection;

    @NonNull
    public final TextView tvImageTitle;

    @NonNull
    public final RecyclerView rvImages;

    @NonNull
    public final LinearLayout llFormHolder;

    @NonNull
    public final Button btnSubmit;

    private KamOrderFormBinding(@NonNull LinearLayout rootView, @NonNull NestedScrollView scrollView, @NonNull LinearLayout llImageSection, @NonNull TextView tvImageTitle, @NonNull RecyclerView rvImages, @NonNull LinearLayout llFormHolder, @NonNull Button btnSubmit) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.llImageSection = llImageSection;
        this.tvImageTitle = tvImageTitle;
        this.rvImages = rvImages;
        this.llFormHolder = llFormHolder;
        this.btnSubmit = btnSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KamOrderFormBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and attachToParent false, so the returned root is detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KamOrderFormBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing false keeps the inflater from attaching, so it returns the layout's own root
        // rather than the parent; attaching is done below and bind still receives that root.
        View root = inflater.inflate(R.layout.kam_order_form, parent, false);
        // A true attachToParent with a null parent fails with NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KamOrderFormBinding bind(@NonNull View rootView) {
        // id tracks the current lookup so the code after the labeled block can name whichever view
        // was missing.
        int id;
        missingId: {
            id = R.id.scrollView;
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }
            id = R.id.llImageSection;
            LinearLayout llImageSection = rootView.findViewById(id);
            if (llImageSection == null) {
                break missingId;
            }
            id = R.id.tvImageTitle;
            TextView tvImageTitle = rootView.findViewById(id);
            if (tvImageTitle == null) {
                break missingId;
            }
            id = R.id.rvImages;
            RecyclerView rvImages = rootView.findViewById(id);
            if (rvImages == null) {
                break missingId;
            }
            id = R.id.llFormHolder;
            LinearLayout llFormHolder = rootView.findViewById(id);
            if (llFormHolder == null) {
                break missingId;
            }
            id = R.id.btnSubmit;
            Button btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }
            // Only reached when all six lookups found a view; the cast requires the root to be a
            // LinearLayout.
            return new KamOrderFormBinding((LinearLayout) rootView, scrollView, llImageSection, tvImageTitle, rvImages, llFormHolder, btnSubmit);
        }
        // Example: with llFormHolder absent, the first four lookups succeed, the fifth breaks out,
        // and the message names id/llFormHolder; btnSubmit is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
