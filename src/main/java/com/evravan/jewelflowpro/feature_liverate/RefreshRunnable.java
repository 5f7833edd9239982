package com.evravan.jewelflowpro.feature_liverate;

/**
 * Reloads the rates after a section change
 */
public final class RefreshRunnable implements Runnable {
    public final SectionSelectionListener callback;

    public RefreshRunnable(SectionSelectionListener c) {
        callback = c;
    }

    @Override
    public final void run() {
        SectionSelectionListener listener = callback;
        // Clearing before the notify empties the list at once so old-section rates are not shown
        // while the new connection loads.
        listener.activity.rates.clear();
        listener.activity.updateRatesList();
        listener.activity.startLiveRateUpdates(true);
    }
}
