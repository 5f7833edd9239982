package flowlayout;

/**
 * Dimensions of one line of items.
 */
public final class Line {

    // An instance is created when the class loads; it is not kept.
    static {
        // Loading the class builds one unused instance.
        new Line();
    }

    public int itemCount = 0;   // Item count in the line.
    public int totalWidth = 0;  // Total line width.
    public int maxHeight = 0;   // Maximum height of an item in the line.
    public int maxHeightIndex = -1; // The index of the item with the max height.

    /**
     * Copies all four fields into a new line, so changes to the copy never touch this one.
     */
    @Override
    public Object clone() {
        final Line copy = new Line();
        copy.itemCount = itemCount;
        copy.totalWidth = totalWidth;
        copy.maxHeight = maxHeight;
        copy.maxHeightIndex = maxHeightIndex;
        return copy;
    }

    /**
     * Two lines are equal only when count, width, height and tallest item index all match.
     */
    @Override
    public boolean equals(final Object other) {
        if (this == other)
            return true;
        if (other == null || getClass() != other.getClass())
            return false;
        final Line line = (Line) other;
        if (itemCount != line.itemCount)
            return false;
        if (totalWidth != line.totalWidth)
            return false;
        if (maxHeight != line.maxHeight)
            return false;
        return maxHeightIndex == line.maxHeightIndex;
    }

    /**
     * Uses the same four fields as equals, so equal lines always give the same hash.
     */
    @Override
    public int hashCode() {
        int result = itemCount;
        result = 31 * result + totalWidth;
        result = 31 * result + maxHeight;
        result = 31 * result + maxHeightIndex;
        return result;
    }

    @Override
    public String toString() {
        return "Line{" +
                "itemCount=" + itemCount +
                ", totalWidth=" + totalWidth +
                ", maxHeight=" + maxHeight +
                ", maxHeightIndex=" + maxHeightIndex +
                '}';
    }
}
