package app.slip.listeners;

import android.view.View;
import android.widget.Toast;

import app.theme.AlertBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

/**
 * Opens an editor for the VA percent of the slip (the VA rows share one click target); the entered
 * percent becomes the change_rate of every VA row and recalculate recomputes their amounts.
 * Attached only when vaList has rows.
 */
public final class VaRateClickListener implements View.OnClickListener {
    public final SlipFragment fragment;
    public final SlipData slipData;

    public VaRateClickListener(SlipFragment fragment, SlipData slipData) {
        this.fragment = fragment;
        this.slipData = slipData;
    }

    @Override
    public final void onClick(View it) {
        AlertBuilder builder = AlertBuilder.create(fragment.requireContext());
        builder.setMessage("VA %", true);
        builder.setSubtitle("", false);
        builder.setInput("", slipData.vaList.get(0).change_rate);
        builder.setPositiveButton("SUBMIT");
        builder.cancelable = Boolean.FALSE;
        builder.iconType = 5;
        builder.showCloseButton = Boolean.TRUE;
        builder.inputListener = new AlertBuilder.InputListener() {
            @Override
            public void onPositiveInput(String positiveButtonText) {
                if (SlipFragment.parseAmount(positiveButtonText) >= 0) {
                    for (SlipData.VA va : slipData.vaList) {
                        va.change_rate = positiveButtonText;
                    }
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
