package collectionutils

/** Small in-place list operations shared by the click dispatchers. */
object ListUtils {
    /** Replaces the whole content of [target] with [source], keeping the same list instance. */
    @JvmStatic
    fun <T> setAll(target: MutableList<T>, source: List<T>) {
        target.clear()
        target.addAll(source)
    }

    /** Removes [key] from [list] when present, otherwise appends it. */
    @JvmStatic
    fun <T> toggle(key: T, list: MutableList<T>) {
        if (!list.remove(key)) list.add(key)
    }
}
