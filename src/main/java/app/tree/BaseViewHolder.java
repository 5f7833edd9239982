package app.tree;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ui.tree.TreeNode;

/**
 * Row holder of the expandable tree list (ui.tree.TreeAdapter): names its row layout, shows a
 * node and reacts when the node is expanded or collapsed.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /** Layout the adapter inflates for rows of this holder's view type. */
    public abstract int getLayoutId();

    /** Called after a click toggles the node; expanded is its new state. */
    public abstract void setExpanded(boolean expanded);

    /** Shows the node on this row. */
    public abstract void bind(TreeNode node);
}
