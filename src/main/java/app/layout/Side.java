package app.layout;

/**
 * Enumeration representing the horizontal alignment options of items in a flow layout.
 */

public enum Side {

    /**
     * Represents a layout arrangement option where items are aligned to the left side of the container.
     */
    LEFT,

    /**
     * Represents a layout arrangement option where items are aligned to the right side of the container.
     */
    RIGHT
}
