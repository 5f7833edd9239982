/*
 * Wraps an enum's entry array in a read-only, fixed-size list. `contains` and `indexOf` use each
 * element's ordinal as its array position and check that slot by identity, so they need no scan.
 */
package app.enums

import java.io.Serializable

/**
 * Wraps [entries] into an [EnumEntries] list.
 */
internal fun <T : Enum<T>> asEnumEntries(entries: Array<T>): EnumEntriesList<T> = EnumEntriesList(entries)

/**
 * A fixed-size list backed by an array of enum entries.
 */
internal class EnumEntriesList<T : Enum<T>>(
    val entries: Array<T>
) : AbstractList<T>(), EnumEntries<T>, Serializable {

    override val size: Int
        get() = entries.size

    // An element counts as absent when its ordinal is out of range or its slot holds a different
    // entry.
    override fun contains(element: T): Boolean {
        val ordinal = element.ordinal
        return entries.getOrNull(ordinal) === element
    }

    override fun get(index: Int): T {
        if (index < 0 || index >= entries.size) {
            throw IndexOutOfBoundsException("index: $index, size: ${entries.size}")
        }
        return entries[index]
    }

    override fun indexOf(element: T): Int {
        val ordinal = element.ordinal
        if (entries.getOrNull(ordinal) === element)
            return ordinal
        return -1
    }

    // `indexOf` yields at most one position, so the last index is the same.
    override fun lastIndexOf(element: T): Int = indexOf(element)
}
