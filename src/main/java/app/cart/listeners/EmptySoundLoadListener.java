/*
 * SoundPool load listener that ignores the load result, so registering it leaves the fragment's
 * sound-loaded state untouched.
 */
package app.cart.listeners;

import android.media.SoundPool;

/**
 * Ignores sound load results.
 */
public final class EmptySoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final CatalogueFragment fragment;
    public EmptySoundLoadListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onLoadComplete(SoundPool soundPool, int i, int i1) { }
}
