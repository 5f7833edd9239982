/*
 * Handles a dialog button that removes one image from a KamOrderFragment. It deletes the item from
 * the fragment's images list and refreshes the image adapter from that list when an adapter
 * exists. It then recomputes the remaining image slots against maxImages.
 */
package app.feature.listeners;

import android.content.DialogInterface;

import com.evravan.jewelflowpro.common.models.ImageItem2;

import java.util.ArrayList;

import app.ui.list.ImageAdapter;

public final class RemoveItemListener implements DialogInterface.OnClickListener{

    public final KamOrderFragment fragment;

    public final ImageItem2 item;

    public RemoveItemListener(
            KamOrderFragment fragment,

            ImageItem2                 item
    ){
        this.fragment = fragment;

        this.item = item;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface
            ,                      int                 i){
        /* Handle remove action */
        KamOrderFragment fragment = this.fragment;

        // ArrayList.remove matches by equals. If the item is not in the list, nothing is removed,
        // but the refresh and slot count still run.
        fragment.images.remove(item);

        ImageAdapter imageAdapter = fragment.imageAdapter;

        ArrayList<ImageItem2> data = fragment.images;

        if(imageAdapter != null){
            imageAdapter.getItems().clear();
            imageAdapter.setItems(data);
        }

        int size      = data
                            .size();

        // For example, maxImages 5 with 3 images left stores 2 remaining slots.
        int remaining = fragment.maxImages - size;

        fragment.remainingImageSlots = remaining;

    }

}
