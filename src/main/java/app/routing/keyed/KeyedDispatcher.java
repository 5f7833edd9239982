/*
 * Routes phone metadata into one of two KeyedStores. Entries whose key from the string store's
 * extractor equals "001" are stored in the integer-keyed store, and all others in the string-keyed
 * store. Each entry lands in exactly one store.
 */
package app.routing.keyed;

import io.michaelrocks.libphonenumber.android.Phonemetadata.PhoneMetadata;

public final class KeyedDispatcher implements Dispatcher {

    public final KeyedStore<String> stringStore;
    public final KeyedStore<Integer> integerStore;

    public KeyedDispatcher() {
        this.integerStore = new KeyedStore(new CountryCodeExtractor());
        this.stringStore = new KeyedStore(new RegionIdExtractor());
    }

    @Override
    public final void dispatch(PhoneMetadata metadata) {
        KeyedStore<String> keyedStore = this.stringStore;
        if (keyedStore.keyExtractor.extract(metadata).equals("001")) {
            this.integerStore.dispatch(metadata);
        } else {
            keyedStore.dispatch(metadata);
        }
    }
}
