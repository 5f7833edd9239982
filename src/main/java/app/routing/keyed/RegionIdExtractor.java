/*
 * Gives KeyedStore each metadata entry's region id string, such as "GB", as its key.
 */
package app.routing.keyed;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneMetadata;

/**
 * Keys entries by their regionId.
 */
public final class RegionIdExtractor implements KeyedStore.KeyExtractor {
    @Override
    public final Object extract(final PhoneMetadata entry) {
        return entry.getId();
    }
}
