/*
 * Single-method hook that receives the int position of a click.
 */
package app.callbacks2;

public interface PositionClickListener {
    void onPositionClicked(int position);
}
