package app.cart.listeners;

import app.theme.AlertBuilder;

/**
 * Answers the "change the weight selection?" alert of {@link GrossWeightCallback}. Confirming
 * resets the other selections to their defaults with the picked weight and then applies the pick;
 * cancelling keeps the previous weight selected.
 */
public final class WeightChangeConfirmListener implements AlertBuilder.ButtonListener {
    public final GrossWeightCallback callback;
    public final int index;

    public WeightChangeConfirmListener(GrossWeightCallback callback, int index) {
        this.callback = callback;
        this.index = index;
    }

    @Override
    public void onPositive() {
        String weight = callback.product.imageUrls.get(index);
        // With the weight already selected the callback skips the confirmation and applies it.
        callback.fragment.applyDefaults(callback.product, "", weight, "", "", "", "", "", "");
        callback.onItemSelected(index, weight);
    }

    @Override
    public void onNegative() {
        callback.fragment.showPicker("grossWt", callback.fragment.grossWtSelection, 0, callback.product.imageUrls, null);
    }
}
