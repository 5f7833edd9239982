/*
 * Static int helpers: a checked long-to-int cast, a clamp with a fixed upper bound, and conversion
 * of a collection of numbers to int[]. IntArrayAsList is a fixed-size List<Integer> view of the
 * slice [start, end) of an int array, whose reads, writes and sublists all go to that array.
 * toIntArray copies such a view's slice directly and otherwise unboxes each element.
 */
package app.util;

import app.base.IntsBase;

import dates.DateFormatter;

import app.work.Logger;

import java.io.Serializable;
import java.util.AbstractList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class Ints extends IntsBase {
    public static int checkedCast(long j) {
        int i = (int) j;
        // The narrowed value must widen back to the same long, e.g. 2147483648L narrows to
        // -2147483648 and fails.
        if (((long) i) == j) {
            return i;
        }
        throw new IllegalArgumentException(Logger.format("Out of range: %s", Long.valueOf(j)));
    }

    // Limits i to the range [i2, 1073741823].
    public static int clamp(int i, int i2) {
        // e.g. clamp(5, 10) gives 10 and clamp(2000000000, 0) gives 1073741823; a minimum above
        // the ceiling throws.
        if (i2 <= 1073741823) {
            return Math.min(Math.max(i, i2), 1073741823);
        }
        throw new IllegalArgumentException(Logger.format("min (%s) must be less than or equal to max (%s)", Integer.valueOf(i2), 1073741823));
    }

    public static int[] toIntArray(Collection<? extends Number> collection) {
        if (collection instanceof IntArrayAsList) {
            IntArrayAsList intArrayAsList = (IntArrayAsList) collection;
            int[] iArr = intArrayAsList.array;
            int i = intArrayAsList.start;
            // Copies just the slice, so the returned array does not share storage with the view.
            return Arrays.copyOfRange(iArr, i, intArrayAsList.end);
        }
        Object[] array = collection.toArray();
        int length = array.length;
        int[] iArr2 = new int[length];
        for (int i2 = 0; i2 < length; i2++) {
            // intValue narrows other Number types, e.g. a Double 3.9 becomes 3; a null element
            // throws NullPointerException.
            iArr2[i2] = ((Number) array[i2]).intValue();
        }
        return iArr2;
    }

    public static final class IntArrayAsList extends AbstractList implements RandomAccess, Serializable {
        /**
         * The backing array, shared with every sublist of this view.
         */
        public final int[] array;
        /**
         * Exclusive end index into array; start is inclusive, so size is end - start.
         */
        public final int end;
        public final int start;

        public IntArrayAsList(int[] iArr, int i, int i2) {
            this.array = iArr;
            this.start = i;
            this.end = i2;
        }

        public final boolean contains(Object obj) {
            if (!(obj instanceof Integer) || indexOf(obj) == -1) {
                return false;
            }
            return true;
        }

        public final boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof IntArrayAsList)) {
                // Other lists fall back to AbstractList's element-by-element comparison.
                return super.equals(obj);
            }
            IntArrayAsList intArrayAsList = (IntArrayAsList) obj;
            int size = size();
            if (intArrayAsList.size() != size) {
                return false;
            }
            for (int i = 0; i < size; i++) {
                if (this.array[this.start + i] != intArrayAsList.array[intArrayAsList.start + i]) {
                    return false;
                }
            }
            return true;
        }

        public final Object get(int i) {
            // Throws IndexOutOfBoundsException for i outside [0, size) before i is shifted by
            // start.
            com.google.common.base.Preconditions.checkElementIndex(i, size());
            return Integer.valueOf(this.array[this.start + i]);
        }

        public final int hashCode() {
            int i = 1;
            for (int i2 = this.start; i2 < this.end; i2++) {
                // Same 31-based scheme as List.hashCode, with Integer hashes equal to their
                // values, so the result matches any equal List<Integer>.
                i = (i * 31) + this.array[i2];
            }
            return i;
        }

        public final int indexOf(Object obj) {
            if (obj instanceof Integer) {
                int intValue = ((Integer) obj).intValue();
                // Scans forwards from start; stops at end without a match.
                for (int i = this.start; i < this.end; i++) {
                    if (this.array[i] == intValue) {
                        return i - this.start;
                    }
                }
            }
            return -1;
        }

        public final boolean isEmpty() {
            // subList returns Collections.emptyList() for an empty range rather than an empty
            // view; toString also reads array[start] without a size check.
            return false;
        }

        public final int lastIndexOf(Object obj) {
            if (obj instanceof Integer) {
                int intValue = ((Integer) obj).intValue();
                // Walks down from end - 1; passing below start means no match.
                int i = this.end;
                while (true) {
                    i--;
                    if (i < this.start) {
                        i = -1;
                        break;
                    } else if (this.array[i] == intValue) {
                        break;
                    }
                }
                if (i >= 0) {
                    return i - this.start;
                }
            }
            return -1;
        }

        public final Object set(int i, Object obj) {
            Integer num = (Integer) obj;
            com.google.common.base.Preconditions.checkElementIndex(i, size());
            int i2 = this.start + i;
            int[] iArr = this.array;
            int i3 = iArr[i2];
            // Forces a NullPointerException for a null value before the array is written, so a
            // failed set leaves it unchanged.
            num.getClass();
            iArr[i2] = num.intValue();
            return Integer.valueOf(i3);
        }

        public final int size() {
            return this.end - this.start;
        }

        public final List<Integer> subList(int i, int i2) {
            com.google.common.base.Preconditions.checkPositionIndexes(i, i2, size());
            if (i == i2) {
                return Collections.emptyList();
            }
            int i3 = this.start;
            // The sublist shares the same array, e.g. a view starting at 2 with subList(1, 3)
            // covers indexes 3 and 4, and writes through it show here.
            return new IntArrayAsList(this.array, i + i3, i3 + i2);
        }

        public final String toString() {
            StringBuilder sb = new StringBuilder(size() * 5);
            sb.append('[');
            int[] iArr = this.array;
            int i = this.start;
            // The first element goes in before the loop so each later one is preceded by ", ".
            sb.append(iArr[i]);
            while (true) {
                i++;
                if (i >= this.end) {
                    sb.append(']');
                    return sb.toString();
                }
                sb.append(", ");
                sb.append(iArr[i]);
            }
        }
    }
}
