/*
 * Single-method hook that delivers a chosen DesignCategory, a list of DesignCategory items and a
 * requester string in one call.
 */
package app.callbacks2;

import com.evravan.jewelflowpro.common.models.DesignCategory;

import java.util.ArrayList;

public interface ItemsCallback {
    void onItemsChosen(DesignCategory category, ArrayList<DesignCategory> items,
            String requester);
}
