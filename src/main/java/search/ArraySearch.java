package search;

/** Binary search over the first size entries of a sorted int array. */
public final class ArraySearch {
    private ArraySearch() {
    }

    /**
     * Returns the index of value, or the bitwise complement of its insertion point when absent.
     * Reading past the array throws IndexOutOfBoundsException, which callers treat as concurrent
     * modification.
     */
    public static int binarySearch(int size, int value, int[] array) {
        int lo = 0;
        int hi = size - 1;
        while (lo <= hi) {
            int mid = (lo + hi) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                lo = mid + 1;
            } else if (midVal > value) {
                hi = mid - 1;
            } else {
                return mid;
            }
        }
        return ~lo;
    }
}
