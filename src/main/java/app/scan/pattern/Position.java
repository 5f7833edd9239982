/*
 * Value pair compared by x and y. hashCode XORs the two, so (3,5) and (5,3) both hash to 6 while
 * staying unequal, and toString prints (3,5) as "3(5)".
 */
package app.scan.pattern;

/**
 * Immutable pair of ints compared by value.
 */
public class Position {
    public final int x, y;
    public Position(int x, int y) { this.x = x; this.y = y; }

    @Override public final boolean equals(Object o) {
        return o instanceof Position && x == ((Position) o).x && y == ((Position) o).y;
    }

    @Override public final int hashCode() { return x ^ y; }
    @Override public final String toString() { return x + "(" + y + ")"; }
}
