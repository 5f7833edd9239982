package app.callbacks2;

import com.evravan.jewelflowpro.common.models.MenuItem2;

/**
 * Tap listener for menu rows; by default a tap does nothing, so implementers override only the
 * rows they react to.
 */
public interface EmptyItemListener {
    default void onItemClicked(MenuItem2 item) {
    }
}
