/*
 * Holds direct references to the live-rate screen's views so the activity can reach them without
 * repeated lookups. inflate builds the layout and then calls bind, and bind can also wrap a view
 * that is already inflated. Either way bind passes the root to the private constructor, which
 * casts it and looks up every child once. The fields never change afterwards, so a binding stays
 * tied to the one view tree it was made from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.evravan.jewelflowpro.R;

/**
 * View binding of the live-rate screen (layout activity_gold_rate_new, GoldRateNewActivity): the
 * time bar with last-sync text and refresh button, the column titles, the section buttons, the
 * pull-to-refresh rate list, the retry hint hidden on refresh, the contact numbers and the
 * disclaimer.
 */
public final class ActivityBinding implements ViewBinding {
    public final LinearLayout rootLayout;
    public final LinearLayout timeBarLayout;
    public final TextView lastSyncText;
    public final ImageView refreshButton;
    public final LinearLayout headerLayout;
    public final TextView buyTitleText;
    public final TextView sellTitleText;
    public final TextView highLowTitleText;
    public final LinearLayout buttonSectionContainer;
    public final SwipeRefreshLayout swipeRefreshLayout;
    public final RecyclerView rateRecyclerView;
    public final View hairline;
    public final LinearLayout contactContainer;
    public final TextView contactLabelText;
    public final LinearLayout disclaimerContainer;
    public final TextView disclaimerTitleText;
    public final TextView disclaimerContentText;
    public final TextView statusText;
    public final TextView retryView;

    /**
     * The root must be a LinearLayout or the cast throws ClassCastException. Each child lookup
     * uses findViewById, so an id absent from this tree leaves its field null instead of failing
     * here.
     */
    private ActivityBinding(View root) {
        rootLayout = (LinearLayout) root;
        timeBarLayout = root.findViewById(R.id.live_rate_time_bar);
        lastSyncText = root.findViewById(R.id.live_rate_last_sync);
        refreshButton = root.findViewById(R.id.live_rate_refresh);
        headerLayout = root.findViewById(R.id.live_rate_header);
        buyTitleText = root.findViewById(R.id.live_rate_buy_title);
        sellTitleText = root.findViewById(R.id.live_rate_sell_title);
        highLowTitleText = root.findViewById(R.id.live_rate_high_low_title);
        buttonSectionContainer = root.findViewById(R.id.live_rate_sections);
        swipeRefreshLayout = root.findViewById(R.id.live_rate_swipe);
        rateRecyclerView = root.findViewById(R.id.live_rate_list);
        hairline = root.findViewById(R.id.live_rate_hairline);
        contactContainer = root.findViewById(R.id.live_rate_contacts);
        contactLabelText = root.findViewById(R.id.live_rate_contact_label);
        disclaimerContainer = root.findViewById(R.id.live_rate_disclaimer);
        disclaimerTitleText = root.findViewById(R.id.live_rate_disclaimer_title);
        disclaimerContentText = root.findViewById(R.id.live_rate_disclaimer_content);
        statusText = root.findViewById(R.id.live_rate_status);
        retryView = root.findViewById(R.id.live_rate_retry);
    }

    public static ActivityBinding inflate(LayoutInflater inflater) {
        // Same as inflating with no parent: the root takes no layout parameters from a parent and
        // is attached nowhere.
        return inflate(inflater, null, false);
    }

    public static ActivityBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed only so the inflater can build layout parameters that fit it.
        // Attaching is always left false here and done below with addView when asked, so both
        // paths end in the same bind.
        View root = inflater.inflate(R.layout.activity_gold_rate_new, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityBinding bind(View root) {
        return new ActivityBinding(root);
    }

    @Override
    public LinearLayout getRoot() {
        return rootLayout;
    }
}
