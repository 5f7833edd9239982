/*
 * Caches metadata in a concurrent map under the key its extractor returns. A later entry with an
 * equal key replaces the earlier one. ConcurrentHashMap accepts neither a null key nor a null
 * value.
 */
package app.routing.keyed;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneMetadata;

import java.util.concurrent.ConcurrentHashMap;

public final class KeyedStore<T> implements Dispatcher {
    public final ConcurrentHashMap<T, PhoneMetadata> cache;
    public final KeyExtractor<T> keyExtractor;

    public KeyedStore(final KeyExtractor<T> keyExtractor) {
        this.keyExtractor = keyExtractor;
        this.cache = new ConcurrentHashMap<>();
    }

    @Override
    public final void dispatch(final PhoneMetadata metadata) {
        this.cache.put(this.keyExtractor.extract(metadata), metadata);
    }

    public static interface KeyExtractor<T> {
        public T extract(final PhoneMetadata metadata);
    }
}
