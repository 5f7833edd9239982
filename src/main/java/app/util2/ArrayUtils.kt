/*
 * Shared empty arrays and binary searches over the sorted prefix of an int or long array.
 */
package app.util2

object ArrayUtils {
    val EMPTY_INT_ARRAY = IntArray(0)
    val EMPTY_LONG_ARRAY = LongArray(0)
    val EMPTY_OBJECT_ARRAY = arrayOfNulls<Any>(0)

    /**
     * Binary search over the first [size] elements of [array].
     * Returns the index of [value], or the inverted insertion point when it is absent.
     */
    fun binarySearchInt(size: Int, value: Int, array: IntArray): Int {
        // Only indices below size are searched, and they must be sorted ascending; with
        // duplicates, any matching index may be returned.
        var high = size - 1
        var low = 0
        while (true) {
            if (low > high) {
                // Example: searching 5 in [1,3,7] moves low to 2, then high to 1, and returns
                // inv(2) = -3, which is -(insertion point) - 1.
                return low.inv()
            }
            // The unsigned shift keeps the midpoint correct even if low + high overflows Int.
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                low = mid + 1
            } else
                if (midVal > value) {
                    high = mid - 1
                } else {
                    return mid
                }
        }
    }

    /**
     * Same search as binarySearchInt but for longs, with the array as the first parameter.
     */
    fun binarySearchLong(array: LongArray, size: Int, value: Long): Int {
        var high = size - 1
        var low = 0
        while (true) {
            if (low > high) {
                return low.inv()
            }
            val mid = (low + high) ushr 1
            val midVal = array[mid]
            if (midVal < value) {
                low = mid + 1
            } else
                if (midVal > value) {
                    high = mid - 1
                } else {
                    return mid
                }
        }
    }
}
