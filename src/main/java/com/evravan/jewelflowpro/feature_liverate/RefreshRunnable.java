/*
 * After a section change it empties and redraws the list so the old section's rates disappear,
 * then reconnects for the new section with the loader shown.
 */
package com.evravan.jewelflowpro.feature_liverate;

/**
 * Reloads the rates after a section change
 */
public final class RefreshRunnable implements Runnable {
    public final SectionSelectionListener listener;

    public RefreshRunnable(SectionSelectionListener listener) {
        this.listener = listener;
    }

    @Override
    public final void run() {
        listener.activity.rates.clear();
        listener.activity.updateRatesList();
        listener.activity.startLiveRateUpdates(true);
    }
}
