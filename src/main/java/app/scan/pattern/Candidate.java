package app.scan.pattern;

import com.google.zxing.ResultPoint;

/**
 * Keyed entry holding a counts snapshot and two points on the same row.
 * Equality and hashing use only the key.
 */
public final class Candidate {
    public final int key;
    public final int[] counts;
    public final ResultPoint[] points;

    public Candidate(int key, int start, int end, int y, int[] counts) {
        this.key = key;
        this.counts = counts;
        this.points = new ResultPoint[] { new ResultPoint(start, (float) y), new ResultPoint(end, (float) y) };
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Candidate && key == ((Candidate) o).key;
    }

    @Override
    public final int hashCode() { return key; }
}
