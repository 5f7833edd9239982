/*
 * Lets the user change the making rate from a dialog prefilled with making.change_rate. A
 * non-negative entry replaces the rate and triggers SlipFragment.recalculate, which reprices
 * making as rate times weight and redraws the slip; a negative one only shows an error toast.
 */
package app.slip.listeners;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipData;

import app.theme.AlertBuilder;

public final class MakingRateClickListener implements View.OnClickListener {
    public final SlipFragment fragment;

    public final SlipData slipData;

    public MakingRateClickListener(SlipFragment fragment, SlipData slipData) {
        this.fragment = fragment;
        this.slipData = slipData;
    }

    @Override
    public final void onClick(View it) {
        AlertBuilder builder = AlertBuilder.create(fragment.requireContext());
        builder.setMessage(fragment.getString(R.string.making), true);
        builder.setSubtitle("", false);
        builder.setInput("", slipData.making.change_rate);
        builder.setPositiveButton(fragment.getString(R.string.submit));
        builder.cancelable = Boolean.FALSE;
        builder.iconType = 5;
        builder.showCloseButton = Boolean.TRUE;

        builder.inputListener = new AlertBuilder.InputListener() {
            @Override
            public void onPositiveInput(String positiveButtonText) {
                double rate = SlipFragment.parseAmount(positiveButtonText);
                // Zero passes this check, so making can be priced at nothing; only values below
                // zero are rejected.
                if (rate >= 0) {
                    // Kept as typed text; recalculate rounds rate times weight, so 450 with a
                    // weight of 10.5 gives 4725.
                    slipData.making.change_rate = positiveButtonText;
                    SlipFragment.recalculate(fragment, slipData);
                } else {
                    Toast.makeText(fragment.requireContext(), fragment.getString(R.string.making_rate_error), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNegativeInput(String negativeButtonText) {
            }
        };

        builder.show();
    }
}
