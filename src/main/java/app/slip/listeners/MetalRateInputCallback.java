/*
 * Applies a submitted metal rate. A non-negative number becomes the metal's change_rate, its
 * change_amount becomes weight × rate, a VA row at the same index is recomputed, and refreshTotals
 * redraws. Negative input only shows a toast; the negative button does nothing.
 */
package app.slip.listeners;

import android.widget.Toast;

import app.theme.AlertBuilder;
import app.format.NumberFormatter;

public final class MetalRateInputCallback implements AlertBuilder.InputListener {

    public final MetalRateClickListener listener;
    public final int index;

    public MetalRateInputCallback(final MetalRateClickListener listener, final int index) {
        this.listener = listener;
        this.index = index;
    }

    @Override
    public final void onNegativeInput(final String newRate) {
        // No-op
    }

    @Override
    public final void onPositiveInput(final String newRate) {
        EstimateFragment o = listener.owner;

        // Text that does not parse after stripping commas throws NumberFormatException from
        // parseAmount.
        if (EstimateFragment.parseAmount(newRate) >= 0) {
            double rate = EstimateFragment.parseAmount(newRate);
            // Edits go to the fragment's current slip, while refreshTotals receives the slip the
            // list listener captured.
            o.slip.metalList.get(index).change_rate = NumberFormatter.format("", rate);
            o.slip.metalList.get(index).change_amount = (EstimateFragment.parseAmount(o.slip.metalList.get(index).weight) * rate) + "";

            if (o.slip.vaList.size() > index) {
                double va_rate = EstimateFragment.parseAmount(o.slip.vaList.get(index).change_rate) / 100.0;
                // For example, VA weight 10, VA change_rate 12 and rate 5000 give 10 × 0.12 × 5000
                // = 6000, which is written to both the VA and the metal.
                double va_amount = (EstimateFragment.parseAmount(o.slip.vaList.get(index).weight) * va_rate) * rate;
                o.slip.vaList.get(index).change_metal_rate = NumberFormatter.format("", rate);
                o.slip.vaList.get(index).change_amount = NumberFormatter.format("", va_amount);
                o.slip.metalList.get(index).change_va_amount = NumberFormatter.format("", va_amount);
            }
            o.refreshTotals(listener.slip);
        } else {
            Toast.makeText(o.requireContext(), "Value should be equal to or grater then Zero", Toast.LENGTH_SHORT).show();
        }

    }
}
