/*
 * Selects whether FileTreeWalk yields each directory before or after its contents.
 */
package app.io.walk

public enum class FileWalkDirection {
    TOP_DOWN,
    BOTTOM_UP;
}
