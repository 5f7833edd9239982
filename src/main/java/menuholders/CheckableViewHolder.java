package menuholders;

import android.view.View;

import app.tree.BaseViewHolder;

/**
 * A tree row with a check box: its layout holds a CheckBox with id lvi_chb_checked, which
 * ui.tree.TreeAdapter binds to the node's checked state.
 */
public abstract class CheckableViewHolder extends BaseViewHolder {

    public CheckableViewHolder(View itemView) {
        super(itemView);
    }
}
