/*
 * Inflates one session row and keeps references to its texts, its item container and its checked
 * marker. These are looked up once, in the constructor. Because that constructor is private,
 * inflate is the only way to build one.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;

/**
 * Views of one cart-session row (layout session_item) bound by SessionListAdapter.
 */
public final class SessionItemBinding {

    public final LinearLayout root;
    public final LinearLayout llSessionItem;
    public final TextView textViewTitle;
    public final TextView tvDistributor;
    public final TextView tvRetailer;
    public final TextView tvCity;
    public final TextView tvContactPersonName;
    public final TextView tvContentPersonNumber;
    public final TextView tvCreatedBy;
    public final View textSessionChecked;

    /**
     * There are no null checks here: a view absent from the layout leaves its field null instead
     * of throwing.
     */
    private SessionItemBinding(LinearLayout root) {
        this.root = root;
        this.llSessionItem = root.findViewById(R.id.ll_session_item);
        this.textViewTitle = root.findViewById(R.id.textViewTitle);
        this.tvDistributor = root.findViewById(R.id.tv_distributor);
        this.tvRetailer = root.findViewById(R.id.tv_retailer);
        this.tvCity = root.findViewById(R.id.tv_city);
        this.tvContactPersonName = root.findViewById(R.id.tv_contact_person_name);
        this.tvContentPersonNumber = root.findViewById(R.id.tv_content_person_number);
        this.tvCreatedBy = root.findViewById(R.id.tv_created_by);
        this.textSessionChecked = root.findViewById(R.id.text_session_checked);
    }

    public LinearLayout getRoot() {
        return root;
    }

    public static SessionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // false returns the row itself rather than the parent. A non-null parent only supplies
        // LayoutParams.
        View view = inflater.inflate(R.layout.session_item, parent, false);
        // A null parent is skipped even when attaching is requested, so the row is then returned
        // unattached.
        if (attachToParent && parent != null) {
            parent.addView(view);
        }
        // The cast assumes the layout's root is a LinearLayout.
        return new SessionItemBinding((LinearLayout) view);
    }
}
