/*
 * Holds one category's identifier and display name for the listeners.
 */
package app.category.ui2;

public final class CategoryEntry {

    public String id;
    public String name;
}
