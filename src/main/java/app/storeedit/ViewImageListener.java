/*
 * Handles the sheet's view action: it closes the sheet and opens ZoomImage with all of the logos.
 * Each logo contributes its uri if it is local, or its url otherwise, in list order. The viewer is
 * given the mode "uri+url".
 */
package app.storeedit;

import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.evravan.jewelflowpro.common.models.ImageItem2;
import com.evravan.jewelflowpro.feature_other.ZoomImage;
import com.evravan.jewelflowpro.feature_store.StoreEdit;

import java.util.ArrayList;

public final class ViewImageListener implements View.OnClickListener {

    public final StoreEdit the;
    public final BottomSheetDialog sheet;

    public ViewImageListener(StoreEdit activity, BottomSheetDialog dialog) {
        this.the = activity;
        this.sheet = dialog;
    }

    @Override
    public final void onClick(View v) {
        if (sheet != null) {
            sheet.dismiss();
        }

        ArrayList<String> names = new ArrayList<>();
        // The list of names stays aligned with logoItems, so position k in the viewer is logo k.
        for (ImageItem2 item : the.logoItems) {
            if (item.isLocal) {
                names.add(item.uri);
            } else {
                names.add(item.url);
            }
        }

        Intent intent = new Intent(the, ZoomImage.class);
        intent.putExtra("img_names", names);
        intent.putExtra("mode", "uri+url");
        // The viewer always starts at the first logo, whichever image was tapped, because this
        // listener is not given the tapped position.
        intent.putExtra("position_vp", 0);
        the.startActivity(intent);
    }
}
