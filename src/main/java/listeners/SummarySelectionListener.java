package listeners;

/**
 * Receives the group row tapped in the grouped cart list (see cart.CartSummaryAdapter).
 */
public interface SummarySelectionListener {
    /** title is the group's name, productId its code (the labour type). */
    void onSummarySelected(String title, String productId);
}
