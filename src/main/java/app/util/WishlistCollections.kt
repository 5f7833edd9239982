package app.util

import android.os.Parcelable
import app.work.Logger

/** Copies the items into a new ArrayList that can go into a Bundle as a parcelable list. */
fun <T : Parcelable> Iterable<T>.toParcelableList(): ArrayList<T> = Logger.toParcelableList(this)

/** Replaces every element with the given items, keeping the same list object. */
fun <T> MutableCollection<T>.replaceContents(items: Iterable<T>) = Logger.replaceContents(this, items)

/** A copy of the list where the elements matching [matches] are replaced by [transform] of them. */
fun <T> Iterable<T>.mapMatching(matches: (T) -> Boolean, transform: (T) -> T): List<T> =
    Logger.updateMatching(this, matches, transform)
