/*
 * Applies a submitted tax percent. A non-negative number is stored on the captured slip and the
 * totals are refreshed; a negative one only shows a toast.
 */
package app.slip.listeners;

import android.widget.Toast;

import app.theme.AlertBuilder;

public final class TaxPercentInputCallback implements AlertBuilder.InputListener {

    public final TaxPercentClickListener listener;

    public TaxPercentInputCallback(final TaxPercentClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onNegativeInput(final String message) {
        // No-op
    }

    @Override
    public final void onPositiveInput(final String message) {
        EstimateFragment o = listener.owner;

        if (EstimateFragment.parseAmount(message) >= 0) {
            // Stores the text exactly as typed, not reformatted. refreshTotals parses it again and
            // shows it in the tax label.
            listener.slip.change_tax_percent = message;
            o.refreshTotals(listener.slip);
        } else {
            Toast.makeText(o.requireContext(), "Value should be equal to or grater then Zero", Toast.LENGTH_SHORT).show();
        }

    }
}
