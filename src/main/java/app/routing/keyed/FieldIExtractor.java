package app.routing.keyed;

import app.metadata.RegionMetadata;

/**
 * Keys entries by their regionId.
 */
public final class FieldIExtractor implements KeyedStore.KeyExtractor {
    @Override
    public final Object extract(final RegionMetadata entry) {
        return entry.regionId;
    }
}
