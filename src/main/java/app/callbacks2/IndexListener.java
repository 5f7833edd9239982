/*
 * Single-method hook that receives a changed index as an int.
 */
package app.callbacks2;

public interface IndexListener {
    void onIndexChanged(int newIndex);
}
