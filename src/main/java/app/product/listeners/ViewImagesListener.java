/*
 * Opens the full-screen image viewer over all images currently held by the product form, after
 * closing the sheet that offered it.
 */
package app.product.listeners;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_other.ZoomImage;
import com.evravan.jewelflowpro.feature_product.AddUpdateProductActivity;

import java.util.ArrayList;
import java.util.Iterator;

public final class ViewImagesListener implements View.OnClickListener {
    public final AddUpdateProductActivity activity;
    public final BottomSheetDialog sheet;

    public ViewImagesListener(AddUpdateProductActivity activity, BottomSheetDialog sheet) {
        this.activity = activity;
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View v) {
        if (sheet != null) {
            sheet.dismiss();
        }
        ArrayList arrayList = new ArrayList();
        AddUpdateProductActivity activity = this.activity;
        Iterator it = activity.selectedImages.iterator();
        while (it.hasNext()) {
            ImageItem2 item = (ImageItem2) it.next();
            // Local images are passed by their uri and server images by their url, in
            // selectedImages order, so the list can mix both kinds; the mode extra uri+url matches
            // that.
            if (item.isLocal) {
                arrayList.add(item.uri);
            } else {
                arrayList.add(item.url);
            }
        }
        Intent intent2 = new Intent(activity, ZoomImage.class);
        // The list is passed as a serializable extra. The viewer starts at index 0, not at the
        // tapped image, and offScreen_pages is set to 1.
        intent2.putExtra("img_names", arrayList);
        intent2.putExtra("mode", "uri+url");
        intent2.putExtra("position_vp", 0);
        intent2.putExtra("offScreen_pages", 1);
        activity.startActivity(intent2);
    }
}
