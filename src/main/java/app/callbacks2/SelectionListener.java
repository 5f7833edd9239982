/*
 * Single-method hook that receives the int index of a selection.
 */
package app.callbacks2;

public interface SelectionListener {
    void onSelect(int index);
}
