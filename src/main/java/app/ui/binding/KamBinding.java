/*
 * Turns an inflated activity_create_kam_multi_order root into a binding whose thirteen child views
 * are all found and non-null. Both inflate overloads inflate detached and then call bind; bind
 * looks each id up in a fixed order inside a labeled block, and the first missing view breaks out
 * of the block to a NullPointerException naming that view. The private constructor only stores the
 * views bind found.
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

/** View binding of layout activity_create_kam_multi_order, as the build would generate it. */
public final class KamBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final LinearLayout llDefaultFields;

    @NonNull
    public final RecyclerView recyclerView;

    @NonNull
    public final LinearLayout llButtons;

    @NonNull
    public final TextView tvAddBy;

    @NonNull
    public final Button btnAddProduct;

    @NonNull
    public final Button btnAddProductDesign;

    @NonNull
    public final LinearLayout llGeneralFields;

    @NonNull
    public final LinearLayout bottomBar;

    @NonNull
    public final TextView tvMaterialWts;

    @NonNull
    public final TextView tvMaterialCost;

    @NonNull
    public final Button btnSubmit;

    private KamBinding(@NonNull LinearLayout rootView, @NonNull NestedScrollView scrollView, @NonNull TextView tvTitle, @NonNull LinearLayout llDefaultFields, @NonNull RecyclerView recyclerView, @NonNull LinearLayout llButtons, @NonNull TextView tvAddBy, @NonNull Button btnAddProduct, @NonNull Button btnAddProductDesign, @NonNull LinearLayout llGeneralFields, @NonNull LinearLayout bottomBar, @NonNull TextView tvMaterialWts, @NonNull TextView tvMaterialCost, @NonNull Button btnSubmit) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.tvTitle = tvTitle;
        this.llDefaultFields = llDefaultFields;
        this.recyclerView = recyclerView;
        this.llButtons = llButtons;
        this.tvAddBy = tvAddBy;
        this.btnAddProduct = btnAddProduct;
        this.btnAddProductDesign = btnAddProductDesign;
        this.llGeneralFields = llGeneralFields;
        this.bottomBar = bottomBar;
        this.tvMaterialWts = tvMaterialWts;
        this.tvMaterialCost = tvMaterialCost;
        this.btnSubmit = btnSubmit;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static KamBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root is left detached and gets no
        // layout params from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static KamBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation itself never attaches; parent only lets the inflater build layout params for
        // the root, and the returned view stays the layout's own root for bind.
        View root = inflater.inflate(R.layout.activity_create_kam_multi_order, parent, false);
        // attachToParent true with a null parent throws NullPointerException from addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static KamBinding bind(@NonNull View rootView) {
        // id is reassigned before every lookup, so after a break it still holds the id that was
        // not found.
        int id;
        // Breaking out of this labeled block skips the return, which makes the code after it a
        // single shared failure path for all thirteen checks.
        missingId: {
            id = R.id.scrollView;
            // findViewById also matches the root itself and searches its whole subtree; the first
            // view found with the id wins.
            NestedScrollView scrollView = rootView.findViewById(id);
            if (scrollView == null) {
                break missingId;
            }
            // Each later lookup runs only if every earlier one succeeded, so at most one missing
            // view is reported even when several are absent.
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.llDefaultFields;
            LinearLayout llDefaultFields = rootView.findViewById(id);
            if (llDefaultFields == null) {
                break missingId;
            }
            id = R.id.recyclerView;
            RecyclerView recyclerView = rootView.findViewById(id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.llButtons;
            LinearLayout llButtons = rootView.findViewById(id);
            if (llButtons == null) {
                break missingId;
            }
            id = R.id.tvAddBy;
            TextView tvAddBy = rootView.findViewById(id);
            if (tvAddBy == null) {
                break missingId;
            }
            id = R.id.btnAddProduct;
            Button btnAddProduct = rootView.findViewById(id);
            if (btnAddProduct == null) {
                break missingId;
            }
            id = R.id.btnAddProductDesign;
            Button btnAddProductDesign = rootView.findViewById(id);
            if (btnAddProductDesign == null) {
                break missingId;
            }
            id = R.id.llGeneralFields;
            LinearLayout llGeneralFields = rootView.findViewById(id);
            if (llGeneralFields == null) {
                break missingId;
            }
            id = R.id.bottomBar;
            LinearLayout bottomBar = rootView.findViewById(id);
            if (bottomBar == null) {
                break missingId;
            }
            id = R.id.tvMaterialWts;
            TextView tvMaterialWts = rootView.findViewById(id);
            if (tvMaterialWts == null) {
                break missingId;
            }
            id = R.id.tvMaterialCost;
            TextView tvMaterialCost = rootView.findViewById(id);
            if (tvMaterialCost == null) {
                break missingId;
            }
            id = R.id.btnSubmit;
            Button btnSubmit = rootView.findViewById(id);
            if (btnSubmit == null) {
                break missingId;
            }
            // Reached only when all thirteen lookups succeeded; the cast requires the layout's
            // root to be a LinearLayout.
            return new KamBinding((LinearLayout) rootView, scrollView, tvTitle, llDefaultFields, recyclerView, llButtons, tvAddBy, btnAddProduct, btnAddProductDesign, llGeneralFields, bottomBar, tvMaterialWts, tvMaterialCost, btnSubmit);
        }
        // Example: if btnAddProduct is missing, id is R.id.btnAddProduct here and the message
        // reads "Missing required view with ID: <package>:id/btnAddProduct"; the checks after it
        // never run.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
