/*
 * Single-method hook that delivers an Android Uri once one has been picked.
 */
package app.callbacks2;

import android.net.Uri;

public interface UriCallback {
    void onUriPicked(Uri uri);
}
