/*
 * Clears the front image slot of the finalize screen when its remove control is clicked. The path
 * taken depends on the activity's fromSession, sessionMode and frontCardOriginal fields. When a
 * stored original exists, the user must confirm in a dialog; a confirmed delete removes the stored
 * image and blanks the activity's front path, its original and the session store's front card.
 * Otherwise the first entry of activity.visitingCards is dropped at once. Every path that removes
 * the image ends by putting the placeholder back in the front picker and hiding the container
 * view.
 */
package com.evravan.jewelflowpro.feature_order;

import app.theme.AlertBuilder;
import app.theme.ThemeColors;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.ImagePickerState;

/**
 * The activity fields are read at click time, not at construction, so each click sees their
 * current values.
 */
public final class RemoveFirstImageClickListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final ImagePickerState imageModel;
    public final TextView imageContainer;

    public RemoveFirstImageClickListener(FinalizeOrderActivity activity,
                                         ImagePickerState imageModel,
                                         TextView imageContainer) {
        this.activity = activity;
        this.imageModel = imageModel;
        this.imageContainer = imageContainer;
    }

    @Override
    public void onClick(View v) {
        // equals is called on fromSession, sessionMode and frontCardOriginal themselves, so each
        // must be non-null when a click arrives.
        if (activity.fromSession.equals("Yes")) {
            if (activity.sessionMode.equals("edit")) {
                // A non-empty original means the image already exists beyond this screen, so
                // removal is confirmed first and described as not retrievable.
                if (!activity.frontCardOriginal.equals("")) {
                    AlertBuilder dialogBuilder = AlertBuilder.create(activity);
                    dialogBuilder.setMessage("Delete Session", false);
                    String msg = "Are you sure you want to remove this image? This image will not be retrieved again";
                    dialogBuilder.setSubtitle(msg, true);
                    dialogBuilder.setPositiveButton("Yes");
                    dialogBuilder.setNegativeButton("No", true);
                    dialogBuilder.showCloseButton = Boolean.FALSE;
                    dialogBuilder.setColors(
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color"),
                            ThemeColors.getColor("btn_primary_color"),
                            ThemeColors.getColor("btn_primary_foreground_color")
                    );
                    dialogBuilder.iconType = 4;
                    dialogBuilder.buttonListener = new AlertBuilder.ButtonListener() {

                        @Override
                        public void onPositive() {
                            // The current path, not the original, is passed for removal. It is
                            // read before the next line blanks it; swapping the two lines would
                            // pass an empty string.
                            FinalizeOrderActivity.removeSessionCardImage(activity, activity.frontCardPath);
                            activity.frontCardPath = "";
                            // With the original cleared, a later click on this slot takes the
                            // local branch and shows no dialog.
                            activity.frontCardOriginal = "";
                            activity.sessionStore.setFrontCard("");
                            // A null frontUri marks the slot empty in the shared picker state, and
                            // the placeholder is drawn centred inside the view rather than
                            // cropped.
                            imageModel.frontUri = null;
                            imageModel.frontImage.setImageResource(R.drawable.icon_gallery);
                            imageModel.frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageContainer.setVisibility(View.GONE);
                        }

                        // Declining leaves every field and view as it was.
                        @Override
                        public void onNegative() {
                            // Do nothing
                        }
                    };
                    dialogBuilder.show();
                } else {
                    // The front image is taken to sit at index 0 of visitingCards; remove(0)
                    // throws IndexOutOfBoundsException on an empty list.
                    activity.visitingCards.remove(0);
                    imageModel.frontUri = null;
                    imageModel.frontImage.setImageResource(R.drawable.icon_gallery);
                    imageModel.frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageContainer.setVisibility(View.GONE);
                }
            } else {
                // A session that is not in edit mode always removes the image locally, whatever
                // frontCardOriginal holds.
                activity.visitingCards.remove(0);
                imageModel.frontUri = null;
                imageModel.frontImage.setImageResource(R.drawable.icon_gallery);
                imageModel.frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageContainer.setVisibility(View.GONE);
            }
        } else {
            // Outside a session, frontCardOriginal alone chooses between the dialog and local
            // removal, just as in the edit branch.
            if (!activity.frontCardOriginal.equals("")) {
                AlertBuilder dialogBuilder = AlertBuilder.create(activity);
                dialogBuilder.setMessage("Delete Session", false);
                String msg = "Are you sure you want to remove this image? This image will not be retrieved again";
                dialogBuilder.setSubtitle(msg, true);
                dialogBuilder.setPositiveButton("Yes");
                dialogBuilder.setNegativeButton("No", true);
                dialogBuilder.showCloseButton = Boolean.FALSE;
                dialogBuilder.setColors(
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color"),
                        ThemeColors.getColor("btn_primary_color"),
                        ThemeColors.getColor("btn_primary_foreground_color")
                );
                dialogBuilder.iconType = 4;
                dialogBuilder.buttonListener = new AlertBuilder.ButtonListener() {

                    @Override
                    public void onPositive() {
                        // As in the edit branch, the path is passed before it is cleared.
                        FinalizeOrderActivity.removeSessionCardImage(activity, activity.frontCardPath);
                        activity.frontCardPath = "";
                        activity.frontCardOriginal = "";
                        activity.sessionStore.setFrontCard("");
                        imageModel.frontUri = null;
                        imageModel.frontImage.setImageResource(R.drawable.icon_gallery);
                        imageModel.frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNegative() {
                        // Do nothing
                    }
                };
                dialogBuilder.show();
            } else {
                activity.visitingCards.remove(0);
                imageModel.frontUri = null;
                imageModel.frontImage.setImageResource(R.drawable.icon_gallery);
                imageModel.frontImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageContainer.setVisibility(View.GONE);
            }

        }

    }
}
