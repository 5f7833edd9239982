/*
 * Keeps measured item sizes by position in linePoints and a derived list of lines in lines, keyed
 * 0 upward. Each line packs consecutive items while their summed widths stay within maxWidth and,
 * when maxItemsPerLine is positive, while their count stays within it. Changes go through putPoint
 * or removeRange, which drop the lines from the affected item onward and then rebuild only that
 * tail. A maxWidth of zero or less turns every operation off, and suppressed stops invalidation
 * and rebuilding.
 */
package flowlayout;

import android.graphics.Point;
import android.util.SparseArray;

/**
 * Groups measured item sizes into lines that fit within a maximum width.
 */
public final class LineLayout {

    public final SparseArray<Point> linePoints;
    public final SparseArray<Line> lines;

    public int maxWidth;
    public final int maxItemsPerLine;
    public boolean suppressed = false;

    public LineLayout(final int maxItemsPerLine, final int width) {
        this.maxItemsPerLine = maxItemsPerLine;
        maxWidth = width;
        linePoints = new SparseArray<Point>();
        lines = new SparseArray<Line>();
    }

    /**
     * Ties move maxHeightIndex, so the last tallest item wins: heights 10, 20, 20 at indices 0, 1,
     * 2 give maxHeight 20 and maxHeightIndex 2.
     */
    public static void accumulate(Line sumLine, Point forItem, int index) {
        ++sumLine.itemCount;
        sumLine.totalWidth += forItem.x;

        if (forItem.y > sumLine.maxHeight) {
            sumLine.maxHeight = forItem.y;
        }

        if (forItem.y == sumLine.maxHeight) {
            sumLine.maxHeightIndex = index;
        }
    }

    public boolean hasMaxWidth() {
        return maxWidth > 0;
    }

    /**
     * Removes the line holding the given item and all later lines; if the item lies past every
     * line, only the last line is removed, so its partial contents are refilled.
     */
    public void invalidateFrom(int indexInPoints) {
        if (suppressed)
            return;
        int index = findLineIndex(indexInPoints);
        Line aLine = lines.get(index, null);
        if (aLine == null && lines.size() > 0) {
            lines.remove(lines.size() - 1);
        }
        while (aLine != null) {
            lines.remove(index);
            ++index;
            aLine = lines.get(index, null);
        }
    }

    public int findLineIndex(int indexInPoints) {
        if (!hasMaxWidth())
            return -1;
        int result = 0;
        int index = 0;
        while (index < lines.size()) {
            Line aLine = lines.get(index);
            int sum = result + aLine.itemCount;
            if (sum >= indexInPoints + 1)
                return index;
            ++index;
            result = sum;
        }
        return -1;
    }

    /**
     * Resumes packing at the first point not yet counted in any line, starting a new line after
     * the kept ones; when every point is already counted, nothing new is added.
     */
    public void rebuildLines() {
        if (!hasMaxWidth() || suppressed)
            return;
        int index = 0;
        int size = lines.size();
        for (int j = 0; j < size; ++j) {
            Line aLine = lines.get(j);
            index += aLine.itemCount;
        }
        if (index >= linePoints.size())
            index = -1;
        Point pointObj = linePoints.get(index, null);
        int lineIndex = lines.size();
        int i = 0;
        int itemsInLine = 0;
        Line currentLine = null;
        currentLine = hasMaxWidth() ? lines.get(findLineIndex(index), null) : null;
        Line aLine = currentLine != null ? currentLine : new Line();
        if (currentLine != null) {
            lineIndex = findLineIndex(index);
        }
        // i holds the width of the current line
        i = aLine.totalWidth;
        while (pointObj != null) {
            i += pointObj.x;
            ++itemsInLine;
            // With maxWidth 100 and widths 40, 50, 30, the third item makes the total 120, so the
            // line of 40 and 50 is stored and 30 starts the next line.
            if (i > maxWidth) {
                lines.put(lineIndex, aLine);
                aLine = new Line();
                accumulate(aLine, pointObj, index);
                i = pointObj.x;
                itemsInLine = 1;
                ++lineIndex;
            } else {
                if (maxItemsPerLine > 0) {
                    // With maxItemsPerLine 2, the third item in a line pushes the count to 3 and
                    // starts a new line.
                    if (itemsInLine > maxItemsPerLine) {
                        lines.put(lineIndex, aLine);
                        aLine = new Line();
                        accumulate(aLine, pointObj, index);
                        i = pointObj.x;
                        itemsInLine = 1;
                        ++lineIndex;
                    } else {
                        accumulate(aLine, pointObj, index);
                    }
                } else {
                    accumulate(aLine, pointObj, index);
                }
            }
            ++index;
            pointObj = linePoints.get(index, null);
        }

        // The last, possibly partial, line is stored only if it holds at least one item.
        if (aLine.itemCount > 0) {
            lines.append(lineIndex, aLine);
        }
    }

    public void removeRange(final int startIndex, final int itemCount) {
        if (!hasMaxWidth())
            return;
        // Lines are invalidated before the points change, because finding the line uses the
        // current line counts.
        invalidateFrom(startIndex);
        // The count is clamped to existing points: with 5 points, a start of 3 and a count of 4,
        // only 2 are removed.
        int validCount = linePoints.size() < startIndex + itemCount ? linePoints.size() - startIndex : itemCount;
        for (int i = 0; i < validCount; ++i) {
            linePoints.remove(startIndex + i);
        }
        // Moves the later points down so the keys stay contiguous.
        for (int i = startIndex + validCount; validCount > 0 && linePoints.get(i, null) != null; ++i) {
            linePoints.put(i - validCount, linePoints.get(i));
            linePoints.remove(i);
        }
        rebuildLines();
    }

    public void putPoint(final int index, final Point point) {
        if (!hasMaxWidth())
            return;
        // An equal size at an existing index does no work; a changed or new size invalidates from
        // that index, stores the point and rebuilds.
        Point aPoint = linePoints.get(index, null);
        if (aPoint != null) {
            if (!aPoint.equals(point)) {
                invalidateFrom(index);
                linePoints.put(index, point);
                rebuildLines();
            }
        } else {
            invalidateFrom(index);
            linePoints.put(index, point);
            rebuildLines();
        }
    }
}
