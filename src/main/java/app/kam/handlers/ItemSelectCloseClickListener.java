package app.kam.handlers;

import android.view.View;

import com.evravan.jewelflowpro.feature_kam.ItemSelectActivity;

/**
 * Closes the item selection screen without setting a result.
 */
public final class ItemSelectCloseClickListener implements View.OnClickListener {
    public final ItemSelectActivity activity;

    public ItemSelectCloseClickListener(ItemSelectActivity itemSelectActivity) {
        this.activity = itemSelectActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
