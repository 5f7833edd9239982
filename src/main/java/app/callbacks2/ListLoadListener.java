/*
 * Single-method hook that receives a loaded ArrayList of RateItem objects.
 */
package app.callbacks2;

import com.evravan.jewelflowpro.common.models.RateItem;

import java.util.ArrayList;

public interface ListLoadListener {
    void onListLoaded(ArrayList<RateItem> list);
}
