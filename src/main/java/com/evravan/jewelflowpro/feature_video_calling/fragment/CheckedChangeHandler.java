/*
 * Copies a compound button's checked state into the isPrimary flag of the ImageEntry it was built
 * with, so each entry needs its own handler.
 */
package com.evravan.jewelflowpro.feature_video_calling.fragment;

import android.widget.CompoundButton;

import com.evravan.jewelflowpro.common.models.ImageEntry;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final ImageEntry model;
    public CheckedChangeHandler(ImageEntry model) {
        this.model = model;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        model.isPrimary = isChecked;
    }
}
