/*
 * Click handler for the second segment of a JfSegmentControl: selects index 1, refreshes the
 * style, then reports index 1 to the tab listener when present.
 */
package com.evravan.jewelflowpro.utils.jfview;

import android.view.View;

public final class SegmentSecondClickListener implements View.OnClickListener {
    public final JfSegmentControl control;

    public SegmentSecondClickListener(JfSegmentControl ref) {
        control = ref;
    }

    @Override
    public final void onClick(View view) {
        control.selectedIndex = 1;
        // Styling runs before the callback, so the listener sees the control already showing the
        // new selection.
        control.updateStyle();
        JfSegmentControl.OnTabChangeListener listener = control.tabChangeListener;
        if (listener != null) {
            listener.onTabSelected(control.selectedIndex);
        }
    }
}
