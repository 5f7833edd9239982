package app.scan.pattern;

import l6.j_2;

/**
 * Keyed entry holding a counts snapshot and two points on the same row.
 * Equality and hashing use only the key.
 */
public final class Candidate {
    public final int key;
    public final int[] counts;
    public final j_2[] points;

    public Candidate(int key, int start, int end, int y, int[] counts) {
        this.key = key;
        this.counts = counts;
        this.points = new j_2[] { new j_2(start, (float) y), new j_2(end, (float) y) };
    }

    @Override
    public final boolean equals(Object o) {
        return o instanceof Candidate && key == ((Candidate) o).key;
    }

    @Override
    public final int hashCode() { return key; }
}
