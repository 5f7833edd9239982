/*
 * Hands materialList to the base adapter as its rows and, for each row, picks the quantity text
 * from calc_type before writing the label, the detail and the formatted amount.
 */
package adapters;

import app.format.NumberFormatter;

import com.evravan.jewelflowpro.common.models.SlipData;

import java.util.ArrayList;
import java.util.List;

/**
 * Material rows of the slip: material name, its quantity (carats, weight or pieces by calculation
 * type) at the current rate, and amount.
 */
public final class MaterialAdapter extends SlipRateAdapter<SlipData.MaterialDetails> {

    public ArrayList<SlipData.MaterialDetails> materialList = new ArrayList<>();

    @Override
    protected List<SlipData.MaterialDetails> rows() {
        return materialList;
    }

    @Override
    protected void bind(RowHolder holder, SlipData.MaterialDetails material) {
        String quantity;
        // calc_type is matched ignoring case: "carat" with cts 1.5 gives "1.5 cts", "Weight" shows
        // wt as it stands, and any other type leaves the quantity empty.
        if ("Carat".equalsIgnoreCase(material.calc_type)) {
            quantity = material.cts + " cts";
        } else if ("Weight".equalsIgnoreCase(material.calc_type)) {
            quantity = material.wt;
        } else if ("Pieces".equalsIgnoreCase(material.calc_type)) {
            quantity = material.piece + " pcs";
        } else {
            quantity = "";
        }
        holder.label.setText(material.material_name);
        // An empty quantity leaves only the rate, e.g. "@ 500"; otherwise "1.5 cts @ 500".
        holder.detail.setText(quantity.isEmpty() ? "@ " + material.change_rate : quantity + " @ " + material.change_rate);
        holder.amount.setText(NumberFormatter.formatAmount(material.change_amount));
    }
}
