/*
 * Click listener that closes the SelectRetailer screen by calling finish() on it whenever its view
 * is clicked.
 */
package app.handlers;

import android.view.View;

import com.evravan.jewelflowpro.feature_order.SelectRetailer;

public final class CloseActivityClick implements View.OnClickListener {

    public final SelectRetailer activity;

    public CloseActivityClick(SelectRetailer activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
