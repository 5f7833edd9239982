/*
 * Lets the user lower the rates and amounts of the selected slip parts by a percentage held in the
 * fragment's totalPercent. A click opens an input dialog prefilled with that percent, but only
 * when the owning EstimateFragment has at least one selected item. On Apply, the callback stores
 * the percent and shows it in totalPercentText. It then sets change_rate and change_amount of each
 * selected part from that part's base rate and amount, and calls refreshTotals once. The
 * fragment's items, slip, binding and totalPercent are shared state that the callback changes
 * directly.
 */
package app.slip.listeners;

import app.theme.AlertBuilder;
import app.totals.CartTotals;

import android.view.View;
import android.widget.Toast;

import com.evravan.jewelflowpro.R;
import com.evravan.jewelflowpro.common.models.SlipData;
import com.evravan.jewelflowpro.common.models.Toggle;

public final class DecreasePercentClickListener implements View.OnClickListener {
    /**
     * Fragment that every dialog callback reads and writes. It must be attached to a context when
     * clicked, because requireContext and getString are called on it.
     */
    public final EstimateFragment owner;

    public DecreasePercentClickListener(EstimateFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {

        // With no selected item, the else branch shows a long toast and the percent and slip stay
        // unchanged.
        if(EstimateFragment.getTotalSelectedItems(owner)>0) {

            AlertBuilder p = AlertBuilder.create(owner.requireContext());

            p.setMessage(owner.getString(R.string.add_percent_to_gold_rate), true);
            p.setSubtitle("", false);
            p.setInput(owner.getString(R.string.lbl_percentage), owner.totalPercent + "");
            p.setPositiveButton(owner.getString(R.string.action_apply));
            p.cancelable = false;
            p.iconType = 5;
            p.showCloseButton = true;

            p.inputListener = new AlertBuilder.InputListener() {
                // Negative input is ignored, so the percent and the slip values keep their current
                // state.
                @Override
                public void onNegativeInput(String input) {
                }

                @Override
                public void onPositiveInput(String input) {
                    // A value below 0 or above 100 resets the field and applies 0 to the slip
                    // values. Input that is not a number is ignored.
                    double enteredPercent;
                    try {
                        enteredPercent = Double.parseDouble(CartTotals.trim(input));
                    } catch (NumberFormatException e) {
                        return;
                    }
                    // Both ends are inclusive, so 100 is accepted and drives every changed rate
                    // and amount to 0.0.
                    if (enteredPercent >= 0 && enteredPercent <= 100) {
                        owner.totalPercent = Double.parseDouble(CartTotals.trim(input));
                        // The label shows the raw input text followed by "%". A value of exactly 0
                        // clears the label instead, but the loop below still runs, so each
                        // selected part's changed values become its base values.
                        owner.binding.totalPercentText.setText(input + "%");
                        if (Double.parseDouble(CartTotals.trim(input)) == 0) {
                            owner.binding.totalPercentText.setText("");
                            owner.totalPercent = 0.0;
                        }


                        // Only selected toggles are processed. The toggle key picks the slip part:
                        // "making", "Va" and "lumsum" are matched ignoring case, and any other key
                        // is looked up as a material group name.
                        for (Toggle item : owner.items) {
                            if (item.isSelected) {

                                String k = item.key;
                                if (k.equalsIgnoreCase("making")) {

                                    if (owner.slip.making != null) {

                                        // New values always derive from the base rate and amount,
                                        // never from earlier change_ values, so successive applies
                                        // do not compound. Applying 10 and then 20 to a rate of
                                        // 200 leaves 160.0, not 144.0.
                                        double a = EstimateFragment.parseAmount(owner.slip.making.rate);
                                        double b = EstimateFragment.parseAmount(owner.slip.making.rate);
                                        // change_rate is rate × (1 − p/100); with rate 200 and p
                                        // 10 it becomes 180.0. The percent is kept at 100 or
                                        // below, so the result is never negative.
                                        owner.slip.making.change_rate = (a - ((owner.totalPercent / 100) * b)) + "";

                                        double c = EstimateFragment.parseAmount(owner.slip.making.amount);
                                        double d = EstimateFragment.parseAmount(owner.slip.making.amount);
                                        // The amount scales the same way, so 5000 at 10 percent
                                        // becomes 4500.0.
                                        owner.slip.making.change_amount = (c - ((owner.totalPercent / 100) * d)) + "";

                                    }

                                }
                                else if (k.equalsIgnoreCase("Va")) {

                                    // A null or empty VA list leaves nothing to scale.
                                    if (owner.slip.vaList != null && owner.slip.vaList.size() > 0) {

                                        for (SlipData.VA va : owner.slip.vaList) {

                                            double a = EstimateFragment.parseAmount(va.rate);
                                            double b = EstimateFragment.parseAmount(va.rate);
                                            va.change_rate = (a - ((owner.totalPercent / 100) * b)) + "";

                                            double c = EstimateFragment.parseAmount(va.amount);
                                            double d = EstimateFragment.parseAmount(va.amount);
                                            va.change_amount = (c - ((owner.totalPercent / 100) * d)) + "";
                                            // updateMetalVaRates is called once per VA entry, in
                                            // list order, with that entry's newly lowered rate.
                                            owner.updateMetalVaRates(EstimateFragment.parseAmount(va.change_rate));

                                        }

                                    }


                                }
                                else if (k.equalsIgnoreCase("lumsum")) {

                                    // The lumsum part uses the same formula and is skipped when it
                                    // is null.
                                    if (owner.slip.lumsum != null) {

                                        double a = EstimateFragment.parseAmount(owner.slip.lumsum.rate);
                                        double b = EstimateFragment.parseAmount(owner.slip.lumsum.rate);
                                        owner.slip.lumsum.change_rate = (a - ((owner.totalPercent / 100) * b)) + "";

                                        double c = EstimateFragment.parseAmount(owner.slip.lumsum.amount);
                                        double d = EstimateFragment.parseAmount(owner.slip.lumsum.amount);
                                        owner.slip.lumsum.change_amount = (c - ((owner.totalPercent / 100) * d)) + "";

                                    }


                                }
                                else {

                                    // Each material group whose name matches the key, ignoring
                                    // case, has all of its detail rows scaled. A key that matches
                                    // no group changes nothing.
                                    if (owner.slip.materialGroupList.size() > 0) {

                                        for (SlipData.MaterialGroup mg : owner.slip.materialGroupList) {
                                            if (mg.name.equalsIgnoreCase(k)) {

                                                for (SlipData.MaterialDetails md : mg.mdl) {

                                                    double a = EstimateFragment.parseAmount(md.rate);
                                                    double b = EstimateFragment.parseAmount(md.rate);
                                                    md.change_rate = (a - ((owner.totalPercent / 100) * b)) + "";

                                                    double c = EstimateFragment.parseAmount(md.amount);
                                                    double d = EstimateFragment.parseAmount(md.amount);
                                                    md.change_amount = (c - ((owner.totalPercent / 100) * d)) + "";

                                                }

                                            }
                                        }


                                    }


                                }

                            }
                        }


                        // Totals are recomputed once, after every selected part has been
                        // rewritten.
                        owner.refreshTotals(owner.slip);

                    } else {

                        // A value below 0 or above 100 resets the percent to zero, clears the
                        // label and reapplies the rates.
                        owner.binding.totalPercentText.setText("");
                        owner.totalPercent = 0.0;
                        // Re-entering with "0" takes the in-range path, so every selected part is
                        // reset to its base values and refreshTotals runs. For example, entering
                        // 150 leaves a rate of 200 at 200.0.
                        onPositiveInput("0");

                    }

                }
            };

            p.show();

        }
        else {

            Toast.makeText(owner.requireContext(),owner.getString(R.string.msg_product_subproduct_not_selected),Toast.LENGTH_LONG).show();

        }

    }
}
