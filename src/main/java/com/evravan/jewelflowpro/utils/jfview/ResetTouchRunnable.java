/*
 * Clears the spinner's shared touch flag when run later on the main looper.
 */
package com.evravan.jewelflowpro.utils.jfview;

public final class ResetTouchRunnable implements Runnable {
    @Override
    public final void run() {
        CustomSearchableSpinner.touchConsumed = false;
    }
}
