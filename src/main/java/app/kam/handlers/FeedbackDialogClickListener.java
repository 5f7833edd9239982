/*
 * Shows a modal dialog that lists order statuses from activity.itemList, which
 * OrderFeedbackCallback fills. The activity's current selectedOrderStatus is handed to the adapter
 * as its selected key. Item clicks go to a SubmitRequest that holds both the activity and the
 * dialog. The close icon only dismisses the dialog. The header follows the navigation bar colors,
 * and on tablets the dialog is 500 dp wide.
 */
package app.kam.handlers;

import android.app.AlertDialog;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.evravan.jewelflowpro.common.models.ProductRecord;
import com.evravan.jewelflowpro.feature_kam.KamOrderTrackingActivity;

import java.util.ArrayList;

import app.account.callbacks.SubmitRequest;
import app.catalogue3.ItemListAdapter;
import app.addlead.callbacks.DismissDialogClickListener;
import app.theme.ThemeColors;
import app.ui.UiHelper;
import kotlin.jvm.internal.Intrinsics;

/** Opens a dialog listing the order statuses. */
public final class FeedbackDialogClickListener implements View.OnClickListener {
    public final KamOrderTrackingActivity activity;

    public FeedbackDialogClickListener(KamOrderTrackingActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        KamOrderTrackingActivity activity = this.activity;
        View inflate = activity.getLayoutInflater().inflate(2131558909, null, false);

        AlertDialog.Builder builder = new AlertDialog.Builder(activity).setView(inflate);
        // The dialog is not cancelable, so it closes only through the close icon or whatever the
        // click handler does with the dialog it holds.
        builder.setCancelable(false);
        builder.create();

        // builder.show() creates the dialog that is actually displayed. The one from create()
        // above is not kept.
        AlertDialog statusDialog = builder.show();
        // UiHelper.cachedInstance is created lazily before use and passed to l_2.b each time.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Intrinsics.checkNotNull(UiHelper.cachedInstance);
        if (UiHelper.isTablet(activity)) {
            Window window = statusDialog.getWindow();

            if (UiHelper.cachedInstance == null) {
                UiHelper.cachedInstance = new UiHelper();
            }
            Intrinsics.checkNotNull(UiHelper.cachedInstance);
            // -2 is WRAP_CONTENT, so only the width is fixed and the height follows the list.
            window.setLayout(UiHelper.dpToPx(activity, 500), -2);
        }

        TextView titleText = (TextView) inflate.findViewById(2131363989);
        ImageView closeButton = (ImageView) inflate.findViewById(2131362779);
        RecyclerView statusRecycler = (RecyclerView) inflate.findViewById(2131363630);
        LinearLayout headerLayout = (LinearLayout) inflate.findViewById(2131363196);

        closeButton.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        headerLayout.setBackgroundColor(ThemeColors.getColor("nav_bar_bg_color"));
        titleText.setTextColor(ThemeColors.getColor("nav_bar_foreground_color"));
        // setHasFixedSize tells the RecyclerView that adapter changes do not change its own size,
        // which lets it skip a full re-layout.
        statusRecycler.setHasFixedSize(true);
        statusRecycler.setLayoutManager(new LinearLayoutManager(activity));

        // The adapter gets the activity's list object itself. If the status request has not
        // returned yet, or failed, the dialog opens with whatever that list holds, possibly
        // nothing.
        ArrayList<ProductRecord> statusList = activity.itemList;
        String selectedOrderStatus = activity.selectedOrderStatus;
        // The dialog is passed in so the click handler can act on this same dialog after a status
        // is chosen.
        SubmitRequest submitRequest = new SubmitRequest(21, activity, statusDialog);
        ItemListAdapter adapter = new ItemListAdapter();
        adapter.listener = submitRequest;
        adapter.items = statusList;
        // The selected key is read from the activity each time the dialog opens, so it reflects
        // the latest choice.
        adapter.selectedKey = selectedOrderStatus;
        statusRecycler.setAdapter(adapter);

        closeButton.setOnClickListener(new DismissDialogClickListener(statusDialog));
    }
}
