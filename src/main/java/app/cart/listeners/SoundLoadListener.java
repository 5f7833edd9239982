/*
 * Records whether the SoundPool sample loaded: a status of 0 sets the fragment's soundLoaded to
 * true, and any other status sets it to false.
 */
package app.cart.listeners;

import android.media.SoundPool;

/**
 * Load cart sound.
 */
public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final CatalogueFragment fragment;
    public SoundLoadListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onLoadComplete(SoundPool soundPool, int i, int i1) {
        if (i1 == 0) {
            fragment.soundLoaded = true;
        } else {
            fragment.soundLoaded = false;
        }
    }
}
