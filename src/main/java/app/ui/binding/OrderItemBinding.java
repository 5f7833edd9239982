/*
 * Holds typed references to the views of one order row, so list code can fill them without
 * repeated lookups. inflate builds the row and hands its root to bind, and bind can also be called
 * on a row view that already exists. bind looks up each required view by id in a fixed order. It
 * either builds the binding from all of them or throws, naming the first id it could not find. The
 * constructor is private and called only from bind, so every instance comes out of that check.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.view.View;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/** View binding of layout kam_order_row, as the build would generate it. */
public final class OrderItemBinding implements ViewBinding {
    /**
     * Root of the row, cast to LinearLayout in bind and exposed only through getRoot.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout cellBackground;

    @NonNull
    public final CheckBox cbSelected;

    @NonNull
    public final FrameLayout imgLayout;

    @NonNull
    public final ImageView ivOrderImages;

    @NonNull
    public final TextView tvImageCount;

    @NonNull
    public final LinearLayout llDetails;

    @NonNull
    public final TextView tvTitle;

    @NonNull
    public final TextView tvOrderDate;

    @NonNull
    public final LinearLayout llRefNo;

    @NonNull
    public final TextView tvRefNo;

    @NonNull
    public final TextView tvDeliveryDate;

    @NonNull
    public final TextView tvDueIn;

    @NonNull
    public final TextView tvDetails;

    @NonNull
    public final TextView tvStatus;

    @NonNull
    public final TextView tvCompmayname;

    @NonNull
    public final TextView tvPersonName;

    @NonNull
    public final TextView tvplaceby;

    @NonNull
    public final TextView distributor;

    @NonNull
    public final TextView retailer;

    @NonNull
    public final TextView tvcompletedDate;

    @NonNull
    public final TextView tvkarigar;

    @NonNull
    public final TextView tvkarigarDate;

    private OrderItemBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cellBackground, @NonNull CheckBox cbSelected, @NonNull FrameLayout imgLayout, @NonNull ImageView ivOrderImages, @NonNull TextView tvImageCount, @NonNull LinearLayout llDetails, @NonNull TextView tvTitle, @NonNull TextView tvOrderDate, @NonNull LinearLayout llRefNo, @NonNull TextView tvRefNo, @NonNull TextView tvDeliveryDate, @NonNull TextView tvDueIn, @NonNull TextView tvDetails, @NonNull TextView tvStatus, @NonNull TextView tvCompmayname, @NonNull TextView tvPersonName, @NonNull TextView tvplaceby, @NonNull TextView distributor, @NonNull TextView retailer, @NonNull TextView tvcompletedDate, @NonNull TextView tvkarigar, @NonNull TextView tvkarigarDate) {
        this.rootView = rootView;
        this.cellBackground = cellBackground;
        this.cbSelected = cbSelected;
        this.imgLayout = imgLayout;
        this.ivOrderImages = ivOrderImages;
        this.tvImageCount = tvImageCount;
        this.llDetails = llDetails;
        this.tvTitle = tvTitle;
        this.tvOrderDate = tvOrderDate;
        this.llRefNo = llRefNo;
        this.tvRefNo = tvRefNo;
        this.tvDeliveryDate = tvDeliveryDate;
        this.tvDueIn = tvDueIn;
        this.tvDetails = tvDetails;
        this.tvStatus = tvStatus;
        this.tvCompmayname = tvCompmayname;
        this.tvPersonName = tvPersonName;
        this.tvplaceby = tvplaceby;
        this.distributor = distributor;
        this.retailer = retailer;
        this.tvcompletedDate = tvcompletedDate;
        this.tvkarigar = tvkarigar;
        this.tvkarigarDate = tvkarigarDate;
    }

    /**
     * Satisfies ViewBinding by returning the same view object that bind received.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the row gets no LayoutParams from a parent and is not
        // attached anywhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static OrderItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the layout's own root rather than the parent, which bind
        // needs. A non-null parent still supplies the root's LayoutParams. Attaching is done by
        // hand below.
        View root = inflater.inflate(R.layout.kam_order_row, parent, false);
        // With attachToParent true, parent is dereferenced, so a caller asking to attach must pass
        // a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        // bind runs on the freshly inflated root, so its lookups cover exactly this row.
        return bind(root);
    }

    @NonNull
    public static OrderItemBinding bind(@NonNull View rootView) {
        // Holds the id being looked up. When a lookup fails, the break leaves the failing id here
        // for the error message.
        int id;
        // Labeled block: any failed lookup breaks out to the throw below. The return inside is
        // reached only when all lookups succeed.
        missingId: {
            id = R.id.cellBackground;
            // findViewById searches the root and all its descendants, so a view with this id
            // anywhere in the row passes the check.
            LinearLayout cellBackground = rootView.findViewById(id);
            if (cellBackground == null) {
                break missingId;
            }
            id = R.id.cbSelected;
            CheckBox cbSelected = rootView.findViewById(id);
            if (cbSelected == null) {
                break missingId;
            }
            id = R.id.imgLayout;
            FrameLayout imgLayout = rootView.findViewById(id);
            if (imgLayout == null) {
                break missingId;
            }
            id = R.id.ivOrderImages;
            ImageView ivOrderImages = rootView.findViewById(id);
            if (ivOrderImages == null) {
                break missingId;
            }
            id = R.id.tvImageCount;
            TextView tvImageCount = rootView.findViewById(id);
            if (tvImageCount == null) {
                break missingId;
            }
            id = R.id.llDetails;
            LinearLayout llDetails = rootView.findViewById(id);
            if (llDetails == null) {
                break missingId;
            }
            id = R.id.tvTitle;
            TextView tvTitle = rootView.findViewById(id);
            if (tvTitle == null) {
                break missingId;
            }
            id = R.id.tvOrderDate;
            TextView tvOrderDate = rootView.findViewById(id);
            if (tvOrderDate == null) {
                break missingId;
            }
            id = R.id.llRefNo;
            LinearLayout llRefNo = rootView.findViewById(id);
            if (llRefNo == null) {
                break missingId;
            }
            id = R.id.tvRefNo;
            TextView tvRefNo = rootView.findViewById(id);
            if (tvRefNo == null) {
                break missingId;
            }
            id = R.id.tvDeliveryDate;
            TextView tvDeliveryDate = rootView.findViewById(id);
            if (tvDeliveryDate == null) {
                break missingId;
            }
            id = R.id.tvDueIn;
            TextView tvDueIn = rootView.findViewById(id);
            if (tvDueIn == null) {
                break missingId;
            }
            id = R.id.tvDetails;
            TextView tvDetails = rootView.findViewById(id);
            if (tvDetails == null) {
                break missingId;
            }
            id = R.id.tvStatus;
            TextView tvStatus = rootView.findViewById(id);
            if (tvStatus == null) {
                break missingId;
            }
            id = R.id.tvCompmayname;
            TextView tvCompmayname = rootView.findViewById(id);
            if (tvCompmayname == null) {
                break missingId;
            }
            id = R.id.tvPersonName;
            TextView tvPersonName = rootView.findViewById(id);
            if (tvPersonName == null) {
                break missingId;
            }
            id = R.id.tvplaceby;
            TextView tvplaceby = rootView.findViewById(id);
            if (tvplaceby == null) {
                break missingId;
            }
            id = R.id.distributor;
            TextView distributor = rootView.findViewById(id);
            if (distributor == null) {
                break missingId;
            }
            id = R.id.retailer;
            TextView retailer = rootView.findViewById(id);
            if (retailer == null) {
                break missingId;
            }
            id = R.id.tvcompletedDate;
            TextView tvcompletedDate = rootView.findViewById(id);
            if (tvcompletedDate == null) {
                break missingId;
            }
            id = R.id.tvkarigar;
            TextView tvkarigar = rootView.findViewById(id);
            if (tvkarigar == null) {
                break missingId;
            }
            id = R.id.tvkarigarDate;
            TextView tvkarigarDate = rootView.findViewById(id);
            if (tvkarigarDate == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout. Any other root type throws
            // ClassCastException here, even after every lookup passed.
            return new OrderItemBinding((LinearLayout) rootView, cellBackground, cbSelected, imgLayout, ivOrderImages, tvImageCount, llDetails, tvTitle, tvOrderDate, llRefNo, tvRefNo, tvDeliveryDate, tvDueIn, tvDetails, tvStatus, tvCompmayname, tvPersonName, tvplaceby, distributor, retailer, tvcompletedDate, tvkarigar, tvkarigarDate);
        }
        // getResourceName gives the full resource name. For example, if tvStatus is absent, id
        // still holds R.id.tvStatus and the message ends with the package name followed by
        // ":id/tvStatus".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means a caller never receives a binding with an
        // unfilled field.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
