/*
 * Declares one call that hands a phone metadata entry onward.
 */
package app.routing.keyed;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneMetadata;

public interface Dispatcher {
    public void dispatch(final PhoneMetadata entry);
}
