package app.routing.keyed;

import app.metadata.RegionMetadata;

/**
 * Keys entries by their countryCode.
 */
public final class FieldJExtractor implements KeyedStore.KeyExtractor {
    @Override
    public final Object extract(final RegionMetadata entry) {
        return entry.countryCode;
    }
}
