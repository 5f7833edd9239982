package work.storage

import app.work.Logger

/**
 * Database path helpers.
 */
internal object DbPathHelper {
    /**
     * Computed once, on first access to the object.
     */
    private val TAG = Logger.tagWithPrefix("WrkDbPathHelper")

    // Suffixes of the extra files SQLite keeps next to a database file
    internal val SQLITE_SIDE_SUFFIXES = arrayOf("-journal", "-shm", "-wal")
}
