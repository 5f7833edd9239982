/*
 * Edits the fragment's decreasePercent through an input dialog on every click. When a non-negative
 * value is applied, it stores the value, shows it in decreasePercentText (cleared when the value
 * is 0) and calls EstimateFragment.applyRates with false.
 */
package app.slip.listeners;

import app.theme.AlertBuilder;
import app.totals.CartTotals;

import android.view.View;

import com.evravan.jewelflowpro.R;

public final class WastagePercentClickListener implements View.OnClickListener {
    public final EstimateFragment owner;

    public WastagePercentClickListener(EstimateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        AlertBuilder p = AlertBuilder.create(owner.requireContext());

        p.setMessage(owner.getString(R.string.add_percent_to_gold_rate), true);
        p.setSubtitle("", false);
        p.setInput(owner.getString(R.string.lbl_percentage), owner.decreasePercent + "");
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
                // A negative value takes the else branch, which only clears the label and zeroes
                // decreasePercent. applyRates is not called there, so rates applied earlier stay
                // as they are.
                if(Double.parseDouble(CartTotals.trim(input))>=0) {
                    owner.decreasePercent = Double.parseDouble(CartTotals.trim(input));
                    // The label shows the raw input text plus "%". A value of exactly 0 clears the
                    // label but still calls applyRates with a zero percent.
                    owner.binding.decreasePercentText.setText(input + "%");
                    if(Double.parseDouble(CartTotals.trim(input))==0){
                        owner.binding.decreasePercentText.setText("");
                        owner.decreasePercent=0.0;
                    }
                    EstimateFragment.applyRates(owner,false);
                }else{
                    owner.binding.decreasePercentText.setText("");
                    owner.decreasePercent=0.0;

                }

            }
        };

        p.show();
    }
}
