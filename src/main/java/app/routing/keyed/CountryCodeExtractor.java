/*
 * Gives KeyedStore each metadata entry's calling code; regions sharing a code, such as 1, share
 * one key.
 */
package app.routing.keyed;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneMetadata;

/**
 * Keys entries by their countryCode.
 */
public final class CountryCodeExtractor implements KeyedStore.KeyExtractor {
    @Override
    public final Object extract(final PhoneMetadata entry) {
        return entry.getCountryCode();
    }
}
