package app.listeners;

import listeners.SummarySelectionListener;

/**
 * Group-row callback of the grouped cart list, handed to cart.CartSummaryAdapter together with
 * its owner (app.cart4.CartGroupSelectListener).
 */
public interface NoopAction extends SummarySelectionListener {
}
