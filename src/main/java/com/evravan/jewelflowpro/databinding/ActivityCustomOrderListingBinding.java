/*
 * Holds a typed reference to each view of the custom order listing layout, looked up by id once so
 * the screen can use fields instead of repeated findViewById calls. A screen gets an instance from
 * inflate, which builds the view tree, or from bind, when the tree already exists. bind looks up
 * every id in a fixed order and hands the results to the private constructor, or throws naming the
 * first id it could not find. The pagination include becomes its own LayoutPaginationBinding, so
 * its child views are reached through bottomPagination.
 */
package com.evravan.jewelflowpro.databinding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/** View binding of layout activity_custom_order_listing, as the build would generate it. */
public final class ActivityCustomOrderListingBinding implements ViewBinding {
    /**
     * The layout's top LinearLayout; it is private, so callers reach it only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * Every public view field is final and non-null once construction finishes, because bind
     * reaches the constructor only after every lookup has returned a view.
     */
    @NonNull
    public final LinearLayout llMain;

    @NonNull
    public final LinearLayout llSearch;

    @NonNull
    public final TextView tvSelectionCount;

    @NonNull
    public final ImageView ibShareImage;

    @NonNull
    public final Button btnShare;

    @NonNull
    public final Button btnDelete;

    @NonNull
    public final LinearLayout llStatus;

    @NonNull
    public final RecyclerView rvOrderStatus;

    @NonNull
    public final View viewHairline;

    @NonNull
    public final View viewHairline1;

    @NonNull
    public final TextView tvListHeader;

    @NonNull
    public final LinearLayout llTotal;

    @NonNull
    public final TextView tvTotalTitle;

    @NonNull
    public final TextView tvTotalOrdersLabel;

    @NonNull
    public final TextView tvTotalOrders;

    @NonNull
    public final TextView tvTotalQuantityLabel;

    @NonNull
    public final TextView tvTotalQuantity;

    @NonNull
    public final TextView tvTotalWeightLabel;

    @NonNull
    public final TextView tvTotalWeight;

    @NonNull
    public final View viewHairline2;

    @NonNull
    public final SwipeRefreshLayout swipeRefresh;

    @NonNull
    public final RecyclerView rvPastCustomOrder;

    @NonNull
    public final LinearLayout llNoData;

    @NonNull
    public final TextView tvNoData;

    @NonNull
    public final LinearLayout llButton;

    @NonNull
    public final LinearLayout llBottomToolbar;

    @NonNull
    public final Button btnAcceptOrder;

    @NonNull
    public final Button btnDeclineOrder;

    /**
     * Typed as a binding rather than a View: bind wraps the found include view with
     * LayoutPaginationBinding.bind, so its inner views are fields of that object.
     */
    @NonNull
    public final LayoutPaginationBinding bottomPagination;

    @NonNull
    public final FloatingActionButton fabNewOrder;

    /**
     * Only bind calls this constructor. The arguments match the fields by position, and many share
     * a type (several TextViews, LinearLayouts and Views), so swapping two still compiles but
     * wires each field to the wrong view.
     */
    private ActivityCustomOrderListingBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llMain, @NonNull LinearLayout llSearch, @NonNull TextView tvSelectionCount, @NonNull ImageView ibShareImage, @NonNull Button btnShare, @NonNull Button btnDelete, @NonNull LinearLayout llStatus, @NonNull RecyclerView rvOrderStatus, @NonNull View viewHairline, @NonNull View viewHairline1, @NonNull TextView tvListHeader, @NonNull LinearLayout llTotal, @NonNull TextView tvTotalTitle, @NonNull TextView tvTotalOrdersLabel, @NonNull TextView tvTotalOrders, @NonNull TextView tvTotalQuantityLabel, @NonNull TextView tvTotalQuantity, @NonNull TextView tvTotalWeightLabel, @NonNull TextView tvTotalWeight, @NonNull View viewHairline2, @NonNull SwipeRefreshLayout swipeRefresh, @NonNull RecyclerView rvPastCustomOrder, @NonNull LinearLayout llNoData, @NonNull TextView tvNoData, @NonNull LinearLayout llButton, @NonNull LinearLayout llBottomToolbar, @NonNull Button btnAcceptOrder, @NonNull Button btnDeclineOrder, @NonNull LayoutPaginationBinding bottomPagination, @NonNull FloatingActionButton fabNewOrder) {
        this.rootView = rootView;
        this.llMain = llMain;
        this.llSearch = llSearch;
        this.tvSelectionCount = tvSelectionCount;
        this.ibShareImage = ibShareImage;
        this.btnShare = btnShare;
        this.btnDelete = btnDelete;
        this.llStatus = llStatus;
        this.rvOrderStatus = rvOrderStatus;
        this.viewHairline = viewHairline;
        this.viewHairline1 = viewHairline1;
        this.tvListHeader = tvListHeader;
        this.llTotal = llTotal;
        this.tvTotalTitle = tvTotalTitle;
        this.tvTotalOrdersLabel = tvTotalOrdersLabel;
        this.tvTotalOrders = tvTotalOrders;
        this.tvTotalQuantityLabel = tvTotalQuantityLabel;
        this.tvTotalQuantity = tvTotalQuantity;
        this.tvTotalWeightLabel = tvTotalWeightLabel;
        this.tvTotalWeight = tvTotalWeight;
        this.viewHairline2 = viewHairline2;
        this.swipeRefresh = swipeRefresh;
        this.rvPastCustomOrder = rvPastCustomOrder;
        this.llNoData = llNoData;
        this.tvNoData = tvNoData;
        this.llButton = llButton;
        this.llBottomToolbar = llBottomToolbar;
        this.btnAcceptOrder = btnAcceptOrder;
        this.btnDeclineOrder = btnDeclineOrder;
        this.bottomPagination = bottomPagination;
        this.fabNewOrder = fabNewOrder;
    }

    /**
     * Returns the LinearLayout itself, a narrower type than ViewBinding's View, so the screen can
     * pass it straight to setContentView.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Same as the three-argument form with no parent and no attaching, so the root gets no layout
     * params from a parent.
     */
    @NonNull
    public static ActivityCustomOrderListingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent must be non-null when attachToParent is true, because it is then used for addView.
     */
    @NonNull
    public static ActivityCustomOrderListingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the parent's LayoutParams apply to root, while the
        // inflater still returns the layout's own root rather than the parent; attaching is done
        // by hand just below.
        View root = inflater.inflate(R.layout.activity_custom_order_listing, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be the root of this layout and must be a LinearLayout; the cast in the return
     * statement throws ClassCastException for any other root type.
     */
    @NonNull
    public static ActivityCustomOrderListingBinding bind(@NonNull View rootView) {
        // Holds the id of the lookup in progress, so after a break the error names exactly the
        // view that was not found.
        int id;
        // Any failed lookup breaks out of this labelled block to the throw at its end; only when
        // every lookup succeeds does control reach the return inside the block.
        missingId: {
            // The lookup order decides which id is reported when several views are missing: the
            // first one missing in this order.
            id = R.id.llMain;
            // findViewById searches rootView and all its descendants, and the result is cast to
            // the local's declared type, so a view of the wrong class under this id throws
            // ClassCastException instead of reaching the missing-id path.
            LinearLayout llMain = rootView.findViewById(id);
            if (llMain == null) {
                break missingId;
            }
            id = R.id.llSearch;
            LinearLayout llSearch = rootView.findViewById(id);
            if (llSearch == null) {
                break missingId;
            }
            id = R.id.tvSelectionCount;
            TextView tvSelectionCount = rootView.findViewById(id);
            if (tvSelectionCount == null) {
                break missingId;
            }
            id = R.id.ibShareImage;
            ImageView ibShareImage = rootView.findViewById(id);
            if (ibShareImage == null) {
                break missingId;
            }
            id = R.id.btnShare;
            Button btnShare = rootView.findViewById(id);
            if (btnShare == null) {
                break missingId;
            }
            id = R.id.btnDelete;
            Button btnDelete = rootView.findViewById(id);
            if (btnDelete == null) {
                break missingId;
            }
            id = R.id.llStatus;
            LinearLayout llStatus = rootView.findViewById(id);
            if (llStatus == null) {
                break missingId;
            }
            id = R.id.rvOrderStatus;
            RecyclerView rvOrderStatus = rootView.findViewById(id);
            if (rvOrderStatus == null) {
                break missingId;
            }
            id = R.id.viewHairline;
            View viewHairline = rootView.findViewById(id);
            if (viewHairline == null) {
                break missingId;
            }
            id = R.id.viewHairline1;
            View viewHairline1 = rootView.findViewById(id);
            if (viewHairline1 == null) {
                break missingId;
            }
            id = R.id.tvListHeader;
            TextView tvListHeader = rootView.findViewById(id);
            if (tvListHeader == null) {
                break missingId;
            }
            id = R.id.llTotal;
            LinearLayout llTotal = rootView.findViewById(id);
            if (llTotal == null) {
                break missingId;
            }
            id = R.id.tvTotalTitle;
            TextView tvTotalTitle = rootView.findViewById(id);
            if (tvTotalTitle == null) {
                break missingId;
            }
            id = R.id.tvTotalOrdersLabel;
            TextView tvTotalOrdersLabel = rootView.findViewById(id);
            if (tvTotalOrdersLabel == null) {
                break missingId;
            }
            id = R.id.tvTotalOrders;
            TextView tvTotalOrders = rootView.findViewById(id);
            if (tvTotalOrders == null) {
                break missingId;
            }
            id = R.id.tvTotalQuantityLabel;
            TextView tvTotalQuantityLabel = rootView.findViewById(id);
            if (tvTotalQuantityLabel == null) {
                break missingId;
            }
            id = R.id.tvTotalQuantity;
            TextView tvTotalQuantity = rootView.findViewById(id);
            if (tvTotalQuantity == null) {
                break missingId;
            }
            id = R.id.tvTotalWeightLabel;
            TextView tvTotalWeightLabel = rootView.findViewById(id);
            if (tvTotalWeightLabel == null) {
                break missingId;
            }
            id = R.id.tvTotalWeight;
            TextView tvTotalWeight = rootView.findViewById(id);
            if (tvTotalWeight == null) {
                break missingId;
            }
            id = R.id.viewHairline2;
            View viewHairline2 = rootView.findViewById(id);
            if (viewHairline2 == null) {
                break missingId;
            }
            id = R.id.swipeRefresh;
            SwipeRefreshLayout swipeRefresh = rootView.findViewById(id);
            if (swipeRefresh == null) {
                break missingId;
            }
            id = R.id.rvPastCustomOrder;
            RecyclerView rvPastCustomOrder = rootView.findViewById(id);
            if (rvPastCustomOrder == null) {
                break missingId;
            }
            id = R.id.llNoData;
            LinearLayout llNoData = rootView.findViewById(id);
            if (llNoData == null) {
                break missingId;
            }
            id = R.id.tvNoData;
            TextView tvNoData = rootView.findViewById(id);
            if (tvNoData == null) {
                break missingId;
            }
            id = R.id.llButton;
            LinearLayout llButton = rootView.findViewById(id);
            if (llButton == null) {
                break missingId;
            }
            id = R.id.llBottomToolbar;
            LinearLayout llBottomToolbar = rootView.findViewById(id);
            if (llBottomToolbar == null) {
                break missingId;
            }
            id = R.id.btnAcceptOrder;
            Button btnAcceptOrder = rootView.findViewById(id);
            if (btnAcceptOrder == null) {
                break missingId;
            }
            id = R.id.btnDeclineOrder;
            Button btnDeclineOrder = rootView.findViewById(id);
            if (btnDeclineOrder == null) {
                break missingId;
            }
            // Found as a plain View because it is an included layout; its own child lookups happen
            // when it is wrapped in the return statement.
            id = R.id.bottomPagination;
            View bottomPagination = rootView.findViewById(id);
            if (bottomPagination == null) {
                break missingId;
            }
            id = R.id.fabNewOrder;
            FloatingActionButton fabNewOrder = rootView.findViewById(id);
            if (fabNewOrder == null) {
                break missingId;
            }
            // LayoutPaginationBinding.bind runs last, after every direct lookup has passed, so a
            // view missing inside the pagination layout is reported by that binding's bind rather
            // than by this method.
            return new ActivityCustomOrderListingBinding((LinearLayout) rootView, llMain, llSearch, tvSelectionCount, ibShareImage, btnShare, btnDelete, llStatus, rvOrderStatus, viewHairline, viewHairline1, tvListHeader, llTotal, tvTotalTitle, tvTotalOrdersLabel, tvTotalOrders, tvTotalQuantityLabel, tvTotalQuantity, tvTotalWeightLabel, tvTotalWeight, viewHairline2, swipeRefresh, rvPastCustomOrder, llNoData, tvNoData, llButton, llBottomToolbar, btnAcceptOrder, btnDeclineOrder, LayoutPaginationBinding.bind(bottomPagination), fabNewOrder);
        }
        // getResourceName turns the numeric id into its full "package:type/name" form; for
        // example, a missing tvNoData gives the message "Missing required view with ID:
        // com.evravan.jewelflowpro:id/tvNoData".
        String missingId = rootView.getResources().getResourceName(id);
        // An unchecked exception, so callers of bind and inflate need no try block, and a layout
        // without one of these ids fails while the screen is being set up.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
