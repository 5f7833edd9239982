package app.layout;

import android.graphics.Point;

import androidx.recyclerview.widget.RecyclerView;

public final class FlowLayoutHelper {
    public RecyclerView.LayoutManager layoutManager;
    public RecyclerView recyclerView;

    // Static method to check if a new line should be created
    public static boolean shouldWrap(int currentPosition, int itemLength, int containerStart, int containerEnd, LongList layoutLines) {
        // When a per-line item limit is set, a new line starts once the current line holds that many items
        if (((VarIntReader) layoutLines.values).bytesRead > 0 && layoutLines.size == ((VarIntReader) layoutLines.values).bytesRead) {
            return true;
        }

        // Switch to handle different alignment options
        switch ((Side) ((VarIntReader) layoutLines.values).buffer) {
            // Right-aligned positions decrease, so the far edge is checked against the start. For
            // example, position 100 and length 50 against start 60 gives 50 < 60, so it wraps.
            case RIGHT: // Right-aligned items wrap when they would pass the container start
                return currentPosition - itemLength < containerStart;
            default: // Left-aligned items wrap when they would pass the container end
                return currentPosition + itemLength > containerEnd;
        }
    }

    public final Point getStartPoint(LongList imagePositions) {
        // Case 1 is RIGHT's ordinal, so reordering Side would change which branch runs.
        switch (((Side) ((VarIntReader) imagePositions.values).buffer).ordinal()) {
            case 1:
                // Right alignment starts at the right edge of the layout manager
                return new Point(layoutManager.getWidth() - layoutManager.getPaddingRight(), layoutManager.getPaddingTop());

            default:
                // Left alignment starts at the recycler view's left padding
                return new Point(recyclerView.getPaddingLeft(), layoutManager.getPaddingTop());
        }
    }

    public final int getAvailableWidth() {
        // Calculate available width for layout
        return layoutManager.getWidth() - layoutManager.getPaddingRight() - recyclerView.getPaddingLeft();
    }
}
