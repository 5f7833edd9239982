/*
 * Each click builds a new dialog from the current slip, so it opens with the latest tax percent,
 * and nothing reaches the slip until submit.
 */
package app.slip.listeners;

import android.view.View;
import android.widget.Toast;

import app.theme.AlertBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

/**
 * Opens an editor for the slip's tax percent; the entered value becomes change_tax_percent and
 * recalculate recomputes tax and grand total.
 */
public final class TaxClickListener implements View.OnClickListener {
    public final SlipFragment fragment;
    public final SlipData slipData;

    public TaxClickListener(SlipFragment fragment, SlipData slipData) {
        this.fragment = fragment;
        this.slipData = slipData;
    }

    @Override
    public final void onClick(View it) {
        AlertBuilder builder = AlertBuilder.create(fragment.requireContext());
        builder.setMessage("TAX %", true);
        builder.setSubtitle("", false);
        builder.setInput("", slipData.change_tax_percent);
        builder.setPositiveButton("SUBMIT");
        builder.cancelable = Boolean.FALSE;
        builder.iconType = 5;
        builder.showCloseButton = Boolean.TRUE;
        builder.inputListener = new AlertBuilder.InputListener() {
            @Override
            public void onPositiveInput(String positiveButtonText) {
                // Zero passes; a negative value stops here with a toast and leaves the percent and
                // totals unchanged, so "-5" is refused while "0" is kept.
                if (SlipFragment.parseAmount(positiveButtonText) >= 0) {
                    // The text is stored as typed, not the parsed number, and must be set before
                    // recalculate reads it.
                    slipData.change_tax_percent = positiveButtonText;
                    SlipFragment.recalculate(fragment, slipData);
                } else {
                    Toast.makeText(fragment.requireContext(), "Value should be equal to or grater then Zero", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNegativeInput(String negativeButtonText) {
            }
        };
        builder.show();
    }
}
