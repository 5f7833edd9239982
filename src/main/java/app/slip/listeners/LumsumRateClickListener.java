/*
 * Opens an input dialog when the slip's lumsum row is clicked, prefilled with the current lumsum
 * change_rate. A non-negative entry is written back into the shared SlipData, and SlipFragment
 * then recomputes and redraws. A value below zero only shows a toast and leaves the data
 * untouched.
 */
package app.slip.listeners;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipData;

import app.theme.AlertBuilder;

public final class LumsumRateClickListener implements View.OnClickListener {
    /**
     * The fragment supplies the context, strings and recalculate target; slipData is the object
     * showSlip drew, so edits land in the slip on screen.
     */
    public final SlipFragment fragment;
    public final SlipData slipData;

    public LumsumRateClickListener(SlipFragment fragment, SlipData slipData) {
        this.fragment = fragment;
        this.slipData = slipData;
    }

    @Override
    public final void onClick(View it) {
        final AlertBuilder builder = AlertBuilder.create(fragment.requireContext());
        builder.setMessage(slipData.lumsum.display_string, true);
        builder.setSubtitle("", false);
        builder.setInput("", slipData.lumsum.change_rate);
        builder.setPositiveButton(fragment.getString(R.string.submit));
        builder.cancelable = Boolean.FALSE;
        builder.iconType = 5;
        builder.showCloseButton = Boolean.TRUE;
        builder.inputListener = new AlertBuilder.InputListener() {
            @Override
            public void onPositiveInput(String positiveButtonText) {
                double parsedValue = SlipFragment.parseAmount(positiveButtonText);
                if (parsedValue >= 0.0) {
                    // The typed text is stored as is, and recalculate parses it again and uses it
                    // directly as the lumsum amount, so an entry of 1500 adds 1500 to the
                    // subtotal.
                    slipData.lumsum.change_rate = positiveButtonText;
                    SlipFragment.recalculate(fragment, slipData);
                } else {
                    int errorMessageRes = R.string.making_rate_error;
                    Toast.makeText(fragment.requireContext(), fragment.getString(errorMessageRes), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNegativeInput(String negativeButtonText) {
            }
        };

        builder.show();
    }
}
