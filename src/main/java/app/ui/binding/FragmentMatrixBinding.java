/*
 * Wraps an inflated fragment_matrix root and resolves its child views once, so callers read fields
 * instead of repeating findViewById; inflate is the only way to get an instance, since the
 * constructor is private.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.R;

/**
 * Views of the product grid layout (fragment_matrix) used by MatrixFragment and its scroll
 * listener.
 */
public final class FragmentMatrixBinding {

    public final RelativeLayout root;
    public final RelativeLayout rlBorder;
    public final RecyclerView rvMatrix;
    public final LinearLayout llNoData;
    public final TextView tvNoData;
    public final LinearLayout llProductCounter;
    public final TextView counter;
    public final ImageView ivExpand;
    public final LinearLayout llCatalogueBtn;
    public final Button btnCatalogueAction;

    private FragmentMatrixBinding(RelativeLayout root) {
        this.root = root;
        // rlBorder is not looked up: it is the same RelativeLayout object as root.
        this.rlBorder = root;
        // These lookups are unchecked, so any id absent from the layout leaves its field null
        // rather than throwing.
        this.rvMatrix = root.findViewById(R.id.rv_matrix);
        this.llNoData = root.findViewById(R.id.ll_no_data);
        this.tvNoData = root.findViewById(R.id.tv_no_data);
        this.llProductCounter = root.findViewById(R.id.ll_product_counter);
        this.counter = root.findViewById(R.id.tv_product_counter);
        this.ivExpand = root.findViewById(R.id.iv_expand);
        this.llCatalogueBtn = root.findViewById(R.id.ll_catalogue_btn);
        this.btnCatalogueAction = root.findViewById(R.id.btn_catalogue_action);
    }

    public RelativeLayout getRoot() {
        return root;
    }

    public static FragmentMatrixBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout params for the root;
        // attaching is done by hand below, and is skipped when parent is null even if
        // attachToParent is true.
        View view = inflater.inflate(R.layout.fragment_matrix, parent, false);
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The cast requires the layout's root to be a RelativeLayout, otherwise ClassCastException
        // is thrown.
        return new FragmentMatrixBinding((RelativeLayout) view);
    }
}
