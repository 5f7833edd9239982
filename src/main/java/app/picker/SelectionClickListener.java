/*
 * Handles a tap on one row of OptionPicker's count list. Unless the picker is disabled, it may
 * vibrate first. It then records the row in the picker's shared countZeroIndexes list and tells
 * the adapter's listener whether the row was newly added.
 */
package app.picker;

import app.ui.AccountSession;

import android.view.View;

import java.util.Objects;

public final class SelectionClickListener implements View.OnClickListener {
    public final OptionPicker.CountAdapter owner;
    public final int position;
    public final OptionPicker.CountAdapter.TextViewHolder holder;

    public SelectionClickListener(OptionPicker.CountAdapter owner,
                                  int position,
                                  OptionPicker.CountAdapter.TextViewHolder holder){
        this.owner = owner;
        this.position = position;
        this.holder = holder;
    }
    @Override
    public void onClick(View v) {
        OptionPicker op = this.owner.picker;
        // A disabled picker ignores the tap completely, with no vibration and no listener call.
        if(op.disabled) return;
        if (op.vibrateOnSelect) {
            // The AccountSession singleton is created on first use, before vibrate is called.
            if (AccountSession.instance == null) AccountSession.instance = new AccountSession();
            Objects.requireNonNull(AccountSession.instance);
            AccountSession.vibrate(op.context);
        }
        // A position already listed reports false and leaves countZeroIndexes unchanged. Otherwise
        // the holder's current adapter position is added and true is reported.
        if (op.countZeroIndexes.contains(position)) {
            if (this.owner.listener!=null) {
                this.owner.listener.onManualSelection(this.position, op.countZeroIndexes, false);
            }
        } else {
            // The value added is the holder's binding position at click time. The check above and
            // the listener both use the position captured at construction, so the two agree only
            // while the row has not moved since it was bound.
            op.countZeroIndexes.add(holder.getBindingAdapterPosition());
            if (this.owner.listener!=null) {
                this.owner.listener.onManualSelection(this.position, op.countZeroIndexes, true);
            }
        }
    }
}
