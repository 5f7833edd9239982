/*
 * Styles a bottom sheet dialog each time it is shown: it clears the sheet container's background,
 * makes the sheet non-hideable, and on tablets raises the peek height to 600px. The owning
 * OptionSheet supplies the activity for the tablet check, so the fragment must still be attached
 * when the dialog shows, because requireActivity throws otherwise.
 */
package app.cart;

import app.ui.UiHelper;

import checks.Preconditions;

import com.evravan.jewelflowpro.R;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class BottomSheetShowListener implements DialogInterface.OnShowListener {
    public final BottomSheetDialog sheet;
    public final OptionSheet fragment;

    public BottomSheetShowListener(BottomSheetDialog bottomSheetDialog, OptionSheet optionSheet) {
        sheet = bottomSheetDialog;
        fragment = optionSheet;
    }

    @Override
    public void onShow(DialogInterface dialogInterface) {
        // The container may be absent from the dialog's layout, so the null check below leaves the
        // background alone in that case.
        View view = (FrameLayout) sheet.findViewById(R.id.design_bottom_sheet);

        if (view != null) {
            view.setBackgroundColor(Color.TRANSPARENT);
        }
        BottomSheetBehavior<FrameLayout> behaviour = sheet.getBehavior();
        Preconditions.checkExpressionNotNull(behaviour, "getBehavior(...)");
        // The sheet cannot be dragged away; set before the tablet check on every show.
        behaviour.setHideable(false);
        // The shared UiHelper instance is created lazily, before the static tablet check uses it.
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        Preconditions.checkNotNull(UiHelper.cachedInstance);
        FragmentActivity activity = fragment.requireActivity();
        Preconditions.checkExpressionNotNull(activity, "requireActivity(...)");
        // Only tablets get a 600px peek height; phones keep the default.
        if (UiHelper.isTablet(activity)) {
            behaviour.setPeekHeight(600);
        }
    }
}
