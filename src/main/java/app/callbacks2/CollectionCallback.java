package app.callbacks2;

/**
 * Told when the collection list (AppConfig.collections) has been loaded and can be shown.
 */
public interface CollectionCallback {
    void onCollectionReady();
}
