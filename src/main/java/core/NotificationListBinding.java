/*
 * Pairs the root layout with its RecyclerView; it inflates and looks up nothing itself, so the
 * caller passes in both views already found.
 */
package core;

import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

/** Views of the notification list screen (layout activity_notification_list). */
public final class NotificationListBinding {
    public final RelativeLayout root;
    public final RecyclerView recyclerView;

    public NotificationListBinding(RelativeLayout root, RecyclerView recyclerView) {
        this.root = root;
        this.recyclerView = recyclerView;
    }

    public RelativeLayout getRoot() {
        return root;
    }
}
