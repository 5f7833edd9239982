package app.routing.keyed;

import app.metadata.RegionMetadata;

/**
 * Receives one metadata entry at a time to store or route.
 */
public interface Dispatcher {
    public void dispatch(final RegionMetadata entry);
}
