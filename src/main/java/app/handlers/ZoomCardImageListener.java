/*
 * Closes the bottom sheet and shows one side of the visiting card full screen in ZoomImage. A
 * stored path for that side takes precedence and is sent as a URL built by
 * AccountSession.buildImageUrl. Otherwise, that side's picked URIs from every visitingCardMap
 * entry are sent as strings. The extras tell ZoomImage how to read the list and to start at the
 * first image.
 */
package app.handlers;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.evravan.jewelflowpro.common.models.ImagePickerState;
import com.evravan.jewelflowpro.feature_order.FinalizeOrderActivity;
import com.evravan.jewelflowpro.feature_other.ZoomImage;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import app.ui.AccountSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public final class ZoomCardImageListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final String side;

    public ZoomCardImageListener(FinalizeOrderActivity activity, String side) {
        this.activity = activity;
        this.side = side;
    }

    @Override
    public final void onClick(View v) {
        // Dismissed first so the sheet does not stay open behind the zoom screen.
        BottomSheetDialog popupDialog = activity.bottomSheetDialog;
        if (popupDialog != null) {
            popupDialog.dismiss();
        }
        new ImagePickerState();
        ArrayList arrayList = new ArrayList();
        arrayList.clear();
        HashMap<String, ImagePickerState> hashMap = activity.visitingCardMap;
        // Any side other than "front" is treated as the back.
        if (side.equals("front")) {
            String str = activity.frontCardPath;
            FinalizeOrderActivity finalizeOrderActivity = activity;
            // An empty frontCardPath means no stored image, so the picked URIs are used instead.
            if (str.equals("")) {
                // Each entry's front URI is added when present, so the list holds one string per
                // entry that has a front image.
                for (Map.Entry<String, ImagePickerState> entry : hashMap.entrySet()) {
                    if (entry.getValue().frontUri != null) {
                        arrayList.add(String.valueOf(entry.getValue().frontUri));
                    }
                }
                // The log reads the first element, so this path expects at least one picked front
                // URI.
                Log.d("imagepat", "" + ((String) arrayList.get(0)));
                Intent intent = new Intent(finalizeOrderActivity, ZoomImage.class);
                intent.putExtra("img_names", arrayList);
                // "uri" mode goes with URI strings in img_names, while "url" mode below goes with
                // a built image URL.
                intent.putExtra("mode", "uri");
                intent.putExtra("position_vp", 0);
                intent.putExtra("isFrom", "VisitingCard");
                finalizeOrderActivity.startActivity(intent);
            } else {
                // The shared AccountSession instance is created if absent, before the URL is
                // built.
                if (AccountSession.instance == null) {
                    AccountSession.instance = new AccountSession();
                }
                arrayList.add(AccountSession.buildImageUrl(finalizeOrderActivity, finalizeOrderActivity.frontCardPath));
                Intent intent2 = new Intent(finalizeOrderActivity, ZoomImage.class);
                intent2.putExtra("img_names", arrayList);
                intent2.putExtra("mode", "url");
                intent2.putExtra("position_vp", 0);
                intent2.putExtra("isFrom", "VisitingCard");
                finalizeOrderActivity.startActivity(intent2);
            }
        } else if (activity.backCardPath.equals("")) {
            for (Map.Entry<String, ImagePickerState> entry2 : hashMap.entrySet()) {
                if (entry2.getValue().backUri != null) {
                    arrayList.add(String.valueOf(entry2.getValue().backUri));
                }
            }
            Intent intent3 = new Intent(activity, ZoomImage.class);
            intent3.putExtra("img_names", arrayList);
            intent3.putExtra("mode", "uri");
            intent3.putExtra("position_vp", 0);
            intent3.putExtra("isFrom", "VisitingCard");
            activity.startActivity(intent3);
        } else {
            if (AccountSession.instance == null) {
                AccountSession.instance = new AccountSession();
            }
            FinalizeOrderActivity finalizeOrderActivity2 = activity;
            arrayList.add(AccountSession.buildImageUrl(finalizeOrderActivity2, finalizeOrderActivity2.backCardPath));
            Intent intent4 = new Intent(activity, ZoomImage.class);
            intent4.putExtra("img_names", arrayList);
            intent4.putExtra("mode", "url");
            intent4.putExtra("position_vp", 0);
            intent4.putExtra("isFrom", "VisitingCard");
            activity.startActivity(intent4);
        }
    }
}
