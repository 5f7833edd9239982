/*
 * Click handler for the first segment of a JfSegmentControl: selects index 0, restyles the
 * control, then tells the tab listener if one is set.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.view.View;

public final class SegmentFirstClickListener implements View.OnClickListener {
    public final JfSegmentControl control;

    public SegmentFirstClickListener(JfSegmentControl ref) {
        control = ref;
    }

    @Override
    public final void onClick(View view) {
        control.selectedIndex = 0;
        control.updateStyle();
        JfSegmentControl.OnTabChangeListener listener = control.tabChangeListener;
        // Runs even when index 0 was already selected, because nothing compares it with the old
        // value.
        if (listener != null) {
            listener.onTabSelected(control.selectedIndex);
        }
    }
}
