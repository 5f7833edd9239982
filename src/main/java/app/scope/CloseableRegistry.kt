/*
 * Holds a volatile closed flag, a lock object and insertion-ordered keyed and unkeyed sets of
 * AutoCloseable values; closeQuietly ignores null and rethrows any Exception from close wrapped in
 * RuntimeException.
 */
package app.scope



class CloseableRegistry {
    @Volatile
    var closed: Boolean = false

    val lock = Any()
    val cleanupMap: LinkedHashMap<Any?, AutoCloseable?> = LinkedHashMap<Any?, AutoCloseable?>()
    val cleanupSet: LinkedHashSet<AutoCloseable?> = LinkedHashSet<AutoCloseable?>()

    companion object {
        @JvmStatic
        fun closeQuietly(closeable: AutoCloseable?) {
            if (closeable == null) return
            try {
                closeable.close()
            } catch (e: Exception) {
                throw RuntimeException(e)
            }
        }
    }
}
