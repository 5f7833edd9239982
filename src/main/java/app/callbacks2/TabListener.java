/*
 * Single-method hook that receives the int index of a selected tab.
 */
package app.callbacks2;

public interface TabListener {
    void onTabSelected(int index);
}
