package app.kam.handlers;

import android.view.View;

import app.ui.AccountSession;
import app.ui.click.ShareImageDialog;

import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * Builds one full address per order image and offers them in the share sheet.
 */
public final class ShareOrderImagesClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public ShareOrderImagesClickListener(KamOrderTrackingActivity kamOrderTrackingActivity) {
        this.activity = kamOrderTrackingActivity;
    }

    @Override
    public final void onClick(View view) {
        ArrayList arrayList = new ArrayList();
        int i = 0;
        while (true) {
            KamOrderTrackingActivity kamOrderTrackingActivity = this.activity;
            if (i >= kamOrderTrackingActivity.orderDetails.tags.size()) {
                ShareImageDialog.Companion.newInstance(arrayList).show(kamOrderTrackingActivity.getSupportFragmentManager(), "SelectionBottomSheet");
                return;
            }
            StringBuilder sb = new StringBuilder();
            // The session singleton is created on first use, so the address prefix can be resolved
            // before any other screen has set it up.
            if (AccountSession.instance == null) {
                AccountSession.instance = new AccountSession();
            }
            Intrinsics.checkNotNull(AccountSession.instance);
            // Each entry is the resolved zoom path followed by the image name, so zoomPath must
            // carry its own trailing separator.
            arrayList.add(sb.append(AccountSession.resolveUrl(kamOrderTrackingActivity.orderDetails.quality)).append(kamOrderTrackingActivity.orderDetails.tags.get(i)).toString());
            i++;
        }
    }
}
