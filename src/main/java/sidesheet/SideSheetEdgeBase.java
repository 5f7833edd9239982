/*
 * Empty abstract base implementing SideSheetEdgeCallbacks; subclasses must supply every callback.
 */
package sidesheet;

public abstract class SideSheetEdgeBase implements SideSheetEdgeCallbacks {
}
