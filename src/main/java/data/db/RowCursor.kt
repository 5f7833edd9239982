package data.db

/**
 * A minimal interface for reading rows from a database query.
 */
interface RowCursor {
    val count: Int
    fun moveToFirst(): Boolean
    fun moveToNext(): Boolean
    fun getString(columnName: String): String
    /**
     * The getOpt variants are declared nullable, while the plain getters declare a non-null
     * result.
     */
    fun getOptString(columnName: String): String?
    fun getInt(columnName: String): Int
    fun getOptInt(columnName: String): Int?
    fun getLong(columnName: String): Long
    fun getOptLong(columnName: String): Long?
    fun getFloat(columnName: String): Float
    fun getOptFloat(columnName: String): Float?
}
