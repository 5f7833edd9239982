/*
 * Hands the captured list to the shared HomeFragment.rateUpdater when run, with no check for null
 * or empty input.
 */
package com.evravan.jewelflowpro.feature_home;

import app.home.HomeFragment;

import java.util.ArrayList;

public final class ListUpdateRunnable implements Runnable {
    @Override
    public final void run() {
        HomeFragment.rateUpdater.updateList(listRefresh);
    }

    public final ArrayList listRefresh;
    public ListUpdateRunnable(ArrayList ListUpdate) {
        this.listRefresh = ListUpdate;
    }
}
