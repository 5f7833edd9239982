/*
 * Single-method hook that receives a new size as an int.
 */
package app.callbacks2;

public interface SizeListener {
    void onSizeChanged(int newSize);
}
