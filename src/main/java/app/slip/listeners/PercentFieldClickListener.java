/*
 * Edits the fragment's increasePercent through an input dialog, then hands recalculation to
 * EstimateFragment.applyRates with true. Unlike the selection-gated dialogs, it opens on every
 * click. On Apply, non-numeric text is ignored, and a non-negative value is stored and shown in
 * increasePercentText, which is cleared when the value is 0. A negative value resets the percent
 * to 0 before applyRates runs.
 */
package app.slip.listeners;

import app.theme.AlertBuilder;
import app.totals.CartTotals;

import android.view.View;

import com.evravan.jewelflowpro.R;

public final class PercentFieldClickListener implements View.OnClickListener {
    public final EstimateFragment owner;

    public PercentFieldClickListener(EstimateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AlertBuilder p = AlertBuilder.create(owner.requireContext());

        p.setMessage(owner.getString(R.string.add_percent_of_gold_rate), true);
        p.setSubtitle("", false);
        p.setInput(owner.getString(R.string.lbl_add_va_percent), owner.increasePercent + "");
        p.setPositiveButton(owner.getString(R.string.action_apply));
        p.cancelable = false;

        p.iconType = 5;
        p.showCloseButton = true;

        p.inputListener = new AlertBuilder.InputListener() {
            @Override
            public void onNegativeInput(String input) {
            }

            @Override
            public void onPositiveInput(String input) {

                // This first parse makes non-numeric input return early, so the later parses of
                // the same text cannot throw.
                try {
                    Double.parseDouble(CartTotals.trim(input));
                } catch (NumberFormatException e) {
                    return;
                }

                if(Double.parseDouble(CartTotals.trim(input))>=0) {
                    owner.increasePercent = Double.parseDouble(CartTotals.trim(input));
                    // The label shows the raw input text plus "%", so entering 5 shows "5%".
                    owner.binding.increasePercentText.setText(input + "%");
                    if(Double.parseDouble(CartTotals.trim(input))==0){
                        owner.binding.increasePercentText.setText("");
                        owner.increasePercent=0.0;
                    }
                    EstimateFragment.applyRates(owner, true);
                }else{

                    // A negative entry resets the label and the percent to zero, and applyRates
                    // still runs, so the rates are recalculated at 0 percent.
                    owner.binding.increasePercentText.setText("");
                    owner.increasePercent=0.0;
                    EstimateFragment.applyRates(owner, true);

                }

            }
        };

        p.show();
    }
}
