/*
 * Handles item actions from the cart list in OrderDetailV2Activity; only two of the callbacks do
 * anything. setFieldEnabled rebuilds the activity's displayItems list so that the product rows of
 * the chosen item sit directly after it, then recreates the adapter and scrolls to that item.
 * toggleFieldVisibility opens ZoomImage for one product.
 */
package app.handlers;

import android.content.Intent;

import app.callbacks2.FieldActionListener;
import app.work.Logger;

import com.evravan.jewelflowpro.common.models.Collection2;
import com.evravan.jewelflowpro.common.models.SelectionState;
import com.evravan.jewelflowpro.feature_order.OrderDetailV2Activity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import java.util.ArrayList;

public final class ProductListListener implements FieldActionListener {

    public final OrderDetailV2Activity activity;

    public ProductListListener(OrderDetailV2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void swapFields(int fromPosition, int toPosition, SelectionState state) {

    }

    @Override
    public void moveFieldDown(int fromPosition, int toPosition, SelectionState state) {

    }

    @Override
    public void deleteField(int position, SelectionState item) {

    }

    @Override
    public void duplicateField(int position, SelectionState item) {

    }

    @Override
    public void editField(int position, SelectionState item) {

    }

    @Override
    public void reorderFields(int fromPosition, int toPosition, SelectionState item) {

    }

    @Override
    public void showFieldMenu(SelectionState item) {

    }

    @Override
    public void setFieldEnabled(boolean isEnabled, SelectionState item) {

        // Every row whose isLoading is false is removed, leaving only the isLoading rows. This
        // runs only once the recycler has an adapter. remove(Object) uses equality and drops one
        // match per call.
        if (activity.cartRecycler != null && activity.cartRecycler.getAdapter() != null) {
            ArrayList<SelectionState> temp = new ArrayList<>();

            for (int i = 0; i < activity.displayItems.size(); i++) {

                if (!activity.displayItems.get(i).isLoading) {
                    temp.add(activity.displayItems.get(i));
                }

            }
            for (int i = 0; i < temp.size(); i++) {
                activity.displayItems.remove(temp.get(i));
            }
            temp.clear();
            activity.displayItems.trimToSize();
        }
        Logger.log("list_size", "after remove all product : " + activity.displayItems.size());

        if (isEnabled && item != null) {

            ArrayList<SelectionState> productItems = new ArrayList<>();
            for (Collection2.Product i : item.collection.products) {
                SelectionState pItem = new SelectionState();
                pItem.isLoading = false;
                pItem.isEdited = false;
                pItem.isSaved = false;
                pItem.product = i;
                productItems.add(pItem);
            }

            // The item must have survived the removal above, meaning its isLoading is true;
            // otherwise indexOf returns -1 and no products are inserted.
            int itemIdx = activity.displayItems.indexOf(item);

            if (itemIdx >= 0) {
                ArrayList<SelectionState> items = activity.displayItems;
                if (items != null && items.size() >= itemIdx) {
                    // The list is rebuilt in place from a copy. Example: [A, B, C] with B selected
                    // gives an index of 1. [A, B] is kept, A and B are cut from the copy leaving
                    // [C], then B's products and C are appended, giving [A, B, p1, p2, C].
                    ArrayList<SelectionState> tempFallback = new ArrayList<>(items);
                    items.clear();
                    items.trimToSize();
                    for (int i = 0; i <= itemIdx; i++) {
                        items.add(tempFallback.get(i));
                    }


                    if (itemIdx >= 0) {
                        tempFallback.subList(0, itemIdx + 1).clear();
                    }

                    // the selected item's products go right after it
                    items.addAll(productItems);
                    items.addAll(tempFallback);
                    tempFallback.clear();
                }
                Logger.log("list_size", "after add product" + items.size());


                for (int i = 0; i < activity.displayItems.size(); i++) {

                    boolean a = activity.displayItems.get(i).isLoading;
                }

            }

        }

        // The adapter is rebuilt on every call, including when nothing was inserted.
        activity.setupCartAdapter();

        int selectedIdx = activity.displayItems.indexOf(item);

        // A null item, or one no longer in the list, gives -1 and no scroll happens.
        if (selectedIdx >= 0) {

            activity.cartRecycler.getLayoutManager().scrollToPosition(selectedIdx);


        }
    }


    @Override
    public void toggleFieldVisibility(final int position, SelectionState item) {
        // ZoomImage receives a one-element list holding the product's clarity value, together with
        // the clicked position.
        ArrayList<String> img_names = new ArrayList<String>();
        img_names.add(item.product.clarity);
        Intent intent = new Intent(activity, ZoomImage.class);
        intent.putExtra("img_names", img_names);
        intent.putExtra("position_vp", position);
        activity.startActivity(intent);

    }
}
