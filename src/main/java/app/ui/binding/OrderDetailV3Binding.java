/*
 * Inflates activity_order_detail_v3 and resolves its twenty-eight child views eagerly in the
 * constructor, each through find, so a missing id fails during inflate rather than at first use.
 * Every public field therefore holds a non-null view once inflate returns. There is no bind
 * method, so the only way to get a binding is inflate with its fresh, detached root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/**
 * View binding of the order detail (v3) screen, layout activity_order_detail_v3: the group-by
 * bar, the order's item list (on tablets beside the cartContainer fragment slot; on phones under
 * productsPanel, whose cartProductsFragment slot shows a group's lines), the summary
 * section with its labels and values, and the bottom toolbar with its action button.
 */
public final class OrderDetailV3Binding implements ViewBinding {
    /**
     * Public although getRoot returns the same object.
     */
    public final LinearLayout root;
    public final LinearLayout groupByContainer;
    public final RecyclerView cartList;
    public final FrameLayout cartContainer;
    public final FrameLayout productsPanel;
    public final LinearLayout emptyState;
    public final LinearLayout summarySection;
    public final LinearLayout summaryBody;
    public final LinearLayout retailerRow;
    public final LinearLayout materialSummaryRow;
    public final TextView summaryLabel1;
    public final TextView summaryLabel2;
    public final TextView summaryLabel3;
    public final TextView summaryLabel4;
    public final TextView summaryLabel5;
    public final TextView summaryLabel6;
    public final TextView summaryLabel7;
    public final TextView summaryLabel8;
    public final TextView retailerNameText;
    public final TextView grossWeightText;
    public final TextView netWeightText;
    public final TextView materialWeightText;
    public final TextView pieceCountText;
    public final TextView grandTotalText;
    public final TextView weightText;
    public final TextView amountText;
    public final TextView averageText;
    public final LinearLayout bottomToolbar;
    public final Button actionButton;

    private OrderDetailV3Binding(LinearLayout root) {
        this.root = root;
        // Lookups run in field order and stop at the first missing id, since find throws; later
        // fields are then never assigned and no binding is returned.
        groupByContainer = find(root, R.id.odv3_group_by_container);
        cartList = find(root, R.id.odv3_cart_list);
        // cartContainer and productsPanel are looked up like every other view, so this layout must
        // contain both ids or inflate throws.
        cartContainer = find(root, R.id.cartContainer);
        productsPanel = find(root, R.id.productsPanel);
        emptyState = find(root, R.id.odv3_empty_state);
        summarySection = find(root, R.id.odv3_summary_section);
        summaryBody = find(root, R.id.odv3_summary_body);
        retailerRow = find(root, R.id.odv3_retailer_row);
        materialSummaryRow = find(root, R.id.odv3_material_summary_row);
        summaryLabel1 = find(root, R.id.odv3_summary_label_1);
        summaryLabel2 = find(root, R.id.odv3_summary_label_2);
        summaryLabel3 = find(root, R.id.odv3_summary_label_3);
        summaryLabel4 = find(root, R.id.odv3_summary_label_4);
        summaryLabel5 = find(root, R.id.odv3_summary_label_5);
        summaryLabel6 = find(root, R.id.odv3_summary_label_6);
        summaryLabel7 = find(root, R.id.odv3_summary_label_7);
        summaryLabel8 = find(root, R.id.odv3_summary_label_8);
        retailerNameText = find(root, R.id.odv3_retailer_name);
        grossWeightText = find(root, R.id.odv3_gross_weight);
        netWeightText = find(root, R.id.odv3_net_weight);
        materialWeightText = find(root, R.id.odv3_material_weight);
        pieceCountText = find(root, R.id.odv3_piece_count);
        grandTotalText = find(root, R.id.odv3_grand_total);
        weightText = find(root, R.id.odv3_weight);
        amountText = find(root, R.id.odv3_amount);
        averageText = find(root, R.id.odv3_average);
        bottomToolbar = find(root, R.id.odv3_bottom_toolbar);
        actionButton = find(root, R.id.odv3_action_button);
    }

    /** Looks a required view up by id, naming the missing one like generated bindings do. */
    private static <T extends View> T find(View root, int id) {
        // The unchecked generic return lets each caller's field type pick T; a view of another
        // class with the id fails with ClassCastException at the assignment, not here.
        T view = root.findViewById(id);
        if (view == null) {
            // Example: a layout without odv3_average passes the first twenty-five lookups and
            // throws here with a message ending in "id/odv3_average".
            throw new NullPointerException("Missing required view with ID: " + root.getResources().getResourceName(id));
        }
        return view;
    }

    public static OrderDetailV3Binding inflate(LayoutInflater inflater) {
        // Inflates with a null parent, so the root is detached and its layout attributes get no
        // LayoutParams from a container; the cast requires a LinearLayout root.
        return new OrderDetailV3Binding((LinearLayout) inflater.inflate(R.layout.activity_order_detail_v3, null, false));
    }

    @Override
    public LinearLayout getRoot() {
        return root;
    }
}
