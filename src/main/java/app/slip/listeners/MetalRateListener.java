/*
 * Handles a metal row chosen by index by asking for a new rate for that metal. An accepted rate
 * reprices the metal at weight times rate. When a VA entry exists at the same index, it also
 * reprices that entry from its percent, its weight and the new metal rate, and then
 * SlipFragment.recalculate totals and redraws. Metal and VA entries are paired only by list
 * position.
 */
package app.slip.listeners;

import android.widget.Toast;

import com.evravan.jewelflowpro.common.models.SlipData;

import app.callbacks2.IndexListener;
import app.theme.AlertBuilder;
import app.text.StringHelper;

public final class MetalRateListener implements IndexListener {
    public final SlipFragment fragment;
    public final SlipData slipData;


    public MetalRateListener(SlipFragment fragment, SlipData slipData) {
        this.fragment = fragment;
        this.slipData = slipData;
    }

    @Override
    public final void onIndexChanged(final int index) {
        AlertBuilder builder = AlertBuilder.create(fragment.requireContext());
        builder.setMessage(slipData.metalList.get(index).label + " Rate", true);
        builder.setSubtitle("", false);
        builder.setInput("", slipData.metalList.get(index).change_rate);
        builder.setPositiveButton("SUBMIT");
        builder.cancelable = Boolean.FALSE;
        builder.iconType = 5;
        builder.showCloseButton = Boolean.TRUE;
        builder.inputListener = new AlertBuilder.InputListener() {
            @Override
            public void onPositiveInput(String positiveButtonText) {
                double changeRate = SlipFragment.parseAmount(positiveButtonText);
                if (changeRate >= 0) {
                    changeRate = SlipFragment.parseAmount(positiveButtonText);
                    fragment.slipData.metalList.get(index).change_rate = StringHelper.concat("", changeRate);
                    // recalculate sums metal change_amount but never recomputes it, so it must be
                    // set here before that call; a weight of 10 at rate 6000 gives "60000.0".
                    fragment.slipData.metalList.get(index).change_amount = "" + SlipFragment.parseAmount(fragment.slipData.metalList.get(index).weight) * changeRate;

                    // VA is percent / 100 times weight times metal rate, so 12% of 10 at 6000 is
                    // 7200; recalculate later recomputes and rounds it from the change_metal_rate
                    // set here, so that field must be written first.
                    if (fragment.slipData.vaList.size() > index) {
                        double changeVaPercent = SlipFragment.parseAmount(fragment.slipData.vaList.get(index).change_rate) / 100.0;
                        double amount = SlipFragment.parseAmount(fragment.slipData.vaList.get(index).weight) * changeVaPercent * changeRate;
                        fragment.slipData.vaList.get(index).change_metal_rate = StringHelper.concat("", changeRate);
                        fragment.slipData.vaList.get(index).change_amount = StringHelper.concat("", amount);
                        fragment.slipData.metalList.get(index).change_va_amount = StringHelper.concat("", amount);
                    }

                    SlipFragment.recalculate(fragment, slipData);
                    return;
                }

                Toast.makeText(fragment.requireContext(), "Value should be equal to or grater then Zero", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onNegativeInput(String negativeButtonText) {
            }
        };

        builder.show();
    }
}
