/*
 * Clears the fragment's hasLoadedOnce flag, then simulates a tap on a child view of the first row
 * in the cart list.
 */
package app.cart3;

public final class ClickFirstItemRunnable implements Runnable {
    public final CartShortlistFragment fragment;

    public ClickFirstItemRunnable(CartShortlistFragment f) {
        this.fragment = f;
    }

    @Override
    public void run() {
        this.fragment.hasLoadedOnce = false;
        this.fragment.cartRecyclerView.findViewHolderForAdapterPosition(0).itemView.findViewById(2131363100).performClick();
    }
}
