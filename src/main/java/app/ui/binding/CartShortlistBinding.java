/*
 * Gathers references to every view of the cart/shortlist page so the page code can reach them
 * through fields. inflate builds the layout from cart_shortlist and wraps it, while bind wraps a
 * view that is already inflated. Both go through the private constructor, which resolves all
 * children in one pass. The root is kept as a plain View, so no cast can fail on it, and since the
 * fields are final a binding describes one view tree for its whole life.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/**
 * View binding of the cart/shortlist page (v3), layout cart_shortlist: title and group-by bar,
 * the pull-to-refresh item list with its empty text and loading view, the summary of weights,
 * pieces and totals, the note field and the confirm button.
 */
public final class CartShortlistBinding implements ViewBinding {
    /**
     * Typed as View rather than a layout subtype, so bind accepts whatever root the layout
     * declares.
     */
    public final View root;
    public final ImageView backButton;
    public final LinearLayout bodyContainer;
    public final LinearLayout buttonContainer;
    public final Button confirmButton;
    public final TextView emptyText;
    public final LinearLayout footerLayout;
    public final FrameLayout fragmentContainer;
    public final TextView grossWtLabel;
    public final TextView grossWtValue;
    public final TextView groupByLabel;
    public final LinearLayout groupContainer;
    public final TextView labelCount;
    public final TextView labelDiamond;
    public final TextView labelExtra;
    public final TextView labelFine;
    public final TextView labelGross;
    public final TextView labelMaterial;
    public final TextView labelNet;
    public final TextView labelPieces;
    public final TextView labelQuantity;
    public final TextView labelTotal;
    public final TextView labelWastage;
    public final TextView loadingView;
    public final EditText noteInput;
    public final TextView piecesValue;
    public final RecyclerView recyclerView;
    public final ImageView shortlistIcon;
    public final TextView shortlistLabel;
    public final LinearLayout summaryLayout;
    public final SwipeRefreshLayout swipeRefresh;
    public final TextView title;
    public final LinearLayout totalBar;
    public final LinearLayout totalsContainer;
    public final TextView valueCount;
    public final TextView valueDiamond;
    public final TextView valueFine;
    public final TextView valueGross;
    public final TextView valueMaterial;
    public final TextView valueNet;
    public final TextView valueQuantity;
    public final TextView valueTotal;
    public final TextView wastageLabel;
    public final TextView wastageValue;

    /**
     * Every lookup uses findViewById, so the constructor never throws for a missing child. An id
     * not present in this tree simply leaves that field null, and callers must be ready for it.
     */
    private CartShortlistBinding(View root) {
        this.root = root;
        backButton = root.findViewById(R.id.cs_back_button);
        bodyContainer = root.findViewById(R.id.cs_body_container);
        buttonContainer = root.findViewById(R.id.cs_button_container);
        confirmButton = root.findViewById(R.id.cs_confirm_button);
        emptyText = root.findViewById(R.id.cs_empty_text);
        footerLayout = root.findViewById(R.id.cs_footer_layout);
        // This is the only id here without the cs_ prefix. If a layout nested in this tree reuses
        // the same id, the first match findViewById finds in the tree is the one stored.
        fragmentContainer = root.findViewById(R.id.fragmentContainer);
        grossWtLabel = root.findViewById(R.id.cs_gross_wt_label);
        grossWtValue = root.findViewById(R.id.cs_gross_wt_value);
        groupByLabel = root.findViewById(R.id.cs_group_by_label);
        groupContainer = root.findViewById(R.id.cs_group_container);
        labelCount = root.findViewById(R.id.cs_label_count);
        labelDiamond = root.findViewById(R.id.cs_label_diamond);
        labelExtra = root.findViewById(R.id.cs_label_extra);
        labelFine = root.findViewById(R.id.cs_label_fine);
        labelGross = root.findViewById(R.id.cs_label_gross);
        labelMaterial = root.findViewById(R.id.cs_label_material);
        labelNet = root.findViewById(R.id.cs_label_net);
        labelPieces = root.findViewById(R.id.cs_label_pieces);
        labelQuantity = root.findViewById(R.id.cs_label_quantity);
        labelTotal = root.findViewById(R.id.cs_label_total);
        labelWastage = root.findViewById(R.id.cs_label_wastage);
        loadingView = root.findViewById(R.id.cs_loading_view);
        noteInput = root.findViewById(R.id.cs_note_input);
        piecesValue = root.findViewById(R.id.cs_pieces_value);
        recyclerView = root.findViewById(R.id.cs_recycler_view);
        shortlistIcon = root.findViewById(R.id.cs_shortlist_icon);
        shortlistLabel = root.findViewById(R.id.cs_shortlist_label);
        summaryLayout = root.findViewById(R.id.cs_summary_layout);
        swipeRefresh = root.findViewById(R.id.cs_swipe_refresh);
        title = root.findViewById(R.id.cs_title);
        totalBar = root.findViewById(R.id.cs_total_bar);
        totalsContainer = root.findViewById(R.id.cs_totals_container);
        valueCount = root.findViewById(R.id.cs_value_count);
        valueDiamond = root.findViewById(R.id.cs_value_diamond);
        valueFine = root.findViewById(R.id.cs_value_fine);
        valueGross = root.findViewById(R.id.cs_value_gross);
        valueMaterial = root.findViewById(R.id.cs_value_material);
        valueNet = root.findViewById(R.id.cs_value_net);
        valueQuantity = root.findViewById(R.id.cs_value_quantity);
        valueTotal = root.findViewById(R.id.cs_value_total);
        wastageLabel = root.findViewById(R.id.cs_wastage_label);
        wastageValue = root.findViewById(R.id.cs_wastage_value);
    }

    /**
     * Wraps an existing view without inflating anything. Calling it twice on the same view gives
     * two bindings that share the same child views.
     */
    public static CartShortlistBinding bind(@NonNull View view) {
        return new CartShortlistBinding(view);
    }

    /**
     * There is no single-argument inflate here, so callers always pass a parent, which may be
     * null.
     */
    public static CartShortlistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so the parent only supplies layout parameters. With a null
        // parent, the layout_ attributes on the XML root are not applied.
        View view = inflater.inflate(R.layout.cart_shortlist, parent, false);
        // Attaching happens only when asked and a parent exists, so a null parent with
        // attachToParent true returns a detached view instead of failing.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // Calls the constructor directly rather than bind; the result is the same.
        return new CartShortlistBinding(view);
    }

    @NonNull
    @Override
    public View getRoot() {
        // Returns the same root the constructor received, the top of the inflated tree.
        return root;
    }
}
