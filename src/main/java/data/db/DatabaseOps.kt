package data.db

import android.content.ContentValues

/**
 * Database operations interface with a callback-based query pattern.
 */
interface DatabaseOps {

    /**
     * Queries the database and calls [callback] with a [RowCursor] for iteration.
     */
    fun query(
        table: String,
        columns: Array<String>? = null,
        selection: String? = null,
        selectionArgs: Array<String>? = null,
        groupBy: String? = null,
        having: String? = null,
        orderBy: String? = null,
        limit: String? = null,
        callback: (RowCursor) -> Unit
    )

    fun insert(table: String, nullColumnHack: String?, values: ContentValues)
    fun insertOrThrow(table: String, nullColumnHack: String?, values: ContentValues)
    /**
     * whereClause and whereArgs are non-null here, so every delete must pass an explicit clause
     * and argument array.
     */
    fun delete(table: String, whereClause: String, whereArgs: Array<String>)
    /**
     * Only update hands back a result, an Int. Insert, insertOrThrow and delete return nothing to
     * the caller.
     */
    fun update(table: String, values: ContentValues, whereClause: String, whereArgs: Array<String>): Int
}
