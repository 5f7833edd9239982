package app.callbacks2;

/**
 * Something that holds the activity a list adapter's row clicks act on (for example
 * app.bulkorder.BulkOrderActivityHolder); adapters keep it as their listener and cast it to the
 * holder of the screen they belong to.
 */
public interface ActivityHolder {
}
