/*
 * Clears the back image slot of the finalize screen when its remove control is clicked. The flow
 * is chosen from the activity's fromSession, sessionMode and backCardOriginal fields. If a stored
 * original exists, a confirmation dialog guards the delete, and a confirmed delete removes the
 * stored image and blanks the back path, its original and the session store's back card. Otherwise
 * the back entry is taken off activity.visitingCards straight away. Each path that removes the
 * image resets the back picker to its placeholder and hides the container view.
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
 * All three fields are read only when a click happens, so the listener always works on the
 * activity's current state.
 */
public final class RemoveSecondImageClickListener implements View.OnClickListener {
    public final FinalizeOrderActivity activity;
    public final ImagePickerState imageModel;
    public final TextView imageContainer;

    public RemoveSecondImageClickListener(FinalizeOrderActivity activity,
                                          ImagePickerState imageModel,
                                          TextView imageContainer) {
        this.activity = activity;
        this.imageModel = imageModel;
        this.imageContainer = imageContainer;
    }

    @Override
    public void onClick(View v) {
        // equals is invoked on fromSession, sessionMode and backCardOriginal, so none of them may
        // be null when a click arrives.
        if (activity.fromSession.equals("Yes")) {
            if (activity.sessionMode.equals("edit")) {
                // A non-empty original marks an image that exists beyond this screen, so its
                // removal must be confirmed.
                if (!activity.backCardOriginal.equals("")) {
                    AlertBuilder dialogBuilder = AlertBuilder.create(activity);
                    dialogBuilder.setMessage("Delete Session", false);
                    String msg =
                            "Are you sure you want to remove this image? This image will not be retrieved again";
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
                            // backCardPath is handed over before it is cleared on the next line;
                            // reversing them would pass an empty path.
                            FinalizeOrderActivity.removeSessionCardImage(activity, activity.backCardPath);
                            activity.backCardPath = "";
                            // Once backCardOriginal is empty, a further click on this slot skips
                            // the dialog and removes the image locally.
                            activity.backCardOriginal = "";
                            activity.sessionStore.setBackCard("");
                            // Setting backUri to null marks the slot as empty, and the placeholder
                            // is drawn centred inside the view, not cropped.
                            imageModel.backUri = null;
                            imageModel.backImage.setImageResource(R.drawable.icon_gallery);
                            imageModel.backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            imageContainer.setVisibility(View.GONE);
                        }

                        @Override
                        public void onNegative() {
                            // Do nothing
                        }
                    };
                    dialogBuilder.show();
                } else {
                    // The back image is treated as the last entry. With both images present, as
                    // [front, back], index 1 is removed; with one entry, for instance after the
                    // front was removed, it sits at index 0. An empty list makes remove(0) throw
                    // IndexOutOfBoundsException.
                    if (activity.visitingCards.size() == 2) {
                        activity.visitingCards.remove(1);
                    } else {
                        activity.visitingCards.remove(0);
                    }
                    imageModel.backUri = null;
                    imageModel.backImage.setImageResource(R.drawable.icon_gallery);
                    imageModel.backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageContainer.setVisibility(View.GONE);
                }
            } else {
                // A session not being edited always removes locally, using the same last-entry
                // rule.
                if (activity.visitingCards.size() == 2) {
                    activity.visitingCards.remove(1);
                } else {
                    activity.visitingCards.remove(0);
                }
                imageModel.backUri = null;
                imageModel.backImage.setImageResource(R.drawable.icon_gallery);
                imageModel.backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageContainer.setVisibility(View.GONE);
            }
        } else {
            // Outside a session, backCardOriginal alone decides between confirming and removing
            // locally.
            if (!activity.backCardOriginal.equals("")) {
                AlertBuilder dialogBuilder = AlertBuilder.create(activity);
                dialogBuilder.setMessage("Delete Session", false);
                String msg =
                        "Are you sure you want to remove this image? This image will not be retrieved again";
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
                        // The path is again read before it is blanked.
                        FinalizeOrderActivity.removeSessionCardImage(activity, activity.backCardPath);
                        activity.backCardPath = "";
                        activity.backCardOriginal = "";
                        activity.sessionStore.setBackCard("");
                        imageModel.backUri = null;
                        imageModel.backImage.setImageResource(R.drawable.icon_gallery);
                        imageModel.backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageContainer.setVisibility(View.GONE);
                    }

                    @Override
                    public void onNegative() {
                        // Do nothing
                    }
                };
                dialogBuilder.show();
            } else {
                // The same index rule applies: index 1 when two entries are present, otherwise
                // index 0.
                if (activity.visitingCards.size() == 2) {
                    activity.visitingCards.remove(1);
                } else {
                    activity.visitingCards.remove(0);
                }
                imageModel.backUri = null;
                imageModel.backImage.setImageResource(R.drawable.icon_gallery);
                imageModel.backImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                imageContainer.setVisibility(View.GONE);
            }

        }

    }
}
