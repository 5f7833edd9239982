package app.scan.pattern;

import com.google.zxing.oned.OneDReader;

/**
 * Shared counter buffers and count-adjusting helpers for finder-pattern checks.
 */
public abstract class PatternTracker extends OneDReader {

    // Scan state (per-instance)
    public final int[]   stateCounts = new int[4];
    public final int[]   history     = new int[8];
    public final float[] centers     = new float[4];
    public final float[] distances   = new float[4];
    public final int[]   lastCounts  = new int[history.length / 2];
    public final int[]   prevCounts  = new int[history.length / 2];

    // -------------------------------------------------------------------------
    // Shared utilities
    // -------------------------------------------------------------------------

    public static void decrementSmallest(float[] arr, int[] counts) {
        int minIdx = 0;
        float minVal = arr[0];
        for (int i = 1; i < counts.length; i++) {
            if (arr[i] < minVal) { minIdx = i; minVal = arr[i]; }
        }
        counts[minIdx]--;
    }

    public static void incrementLargest(float[] arr, int[] counts) {
        int maxIdx = 0;
        float maxVal = arr[0];
        for (int i = 1; i < counts.length; i++) {
            if (arr[i] > maxVal) { maxIdx = i; maxVal = arr[i]; }
        }
        counts[maxIdx]++;
    }

    /**
     * True when the first two counts make up between 19/24 and 25/28 of the total
     * and the largest count is less than ten times the smallest.
     */
    public static boolean isFinderRatio(int[] counts) {
        float moduleSize = (float) (counts[0] + counts[1]) / (counts[2] + (counts[0] + counts[1]) + counts[3]);
        if (moduleSize < 0.7916667f || moduleSize > 0.89285713f) {
            return false;
        }

        int max = Integer.MIN_VALUE;
        int min = Integer.MAX_VALUE;
        for (int c : counts) {
            if (c > max) max = c;
            if (c < min) min = c;
        }
        return max < 10 * min;
    }
}
