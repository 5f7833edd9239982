/*
 * Hands metalList to the base adapter as its rows and writes each metal's label, detail and
 * formatted amount.
 */
package adapters;

import app.format.NumberFormatter;

import com.evravan.jewelflowpro.common.models.SlipData;

import java.util.ArrayList;
import java.util.List;

/** Metal rows of the slip: metal name, weight at the current rate, and amount. */
public final class MetalAdapter extends SlipRateAdapter<SlipData.MetalDetails> {

    public ArrayList<SlipData.MetalDetails> metalList = new ArrayList<>();

    @Override
    protected List<SlipData.MetalDetails> rows() {
        return metalList;
    }

    @Override
    protected void bind(RowHolder holder, SlipData.MetalDetails metal) {
        holder.label.setText(metal.label);
        // Weight and rate are joined as they stand, e.g. "10.5 @ 6200", with no unit added.
        holder.detail.setText(metal.weight + " @ " + metal.change_rate);
        holder.amount.setText(NumberFormatter.formatAmount(metal.change_amount));
    }
}
