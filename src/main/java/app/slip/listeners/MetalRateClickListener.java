/*
 * Opens the rate dialog for one metal when the slip list reports an index. It shows the metal's
 * label and current change_rate, and passes the entered value, with the same index, to a
 * MetalRateInputCallback.
 */
package app.slip.listeners;

import com.evravan.jewelflowpro.common.models.SlipData;

import app.callbacks2.IndexListener;
import app.theme.AlertBuilder;

public final class MetalRateClickListener implements IndexListener {

    public final EstimateFragment owner;
    public final SlipData slip;

    public MetalRateClickListener(EstimateFragment owner, SlipData slip) {
        this.owner = owner;
        this.slip = slip;
    }

    @Override
    public final void onIndexChanged(final int index) {
        AlertBuilder alert = AlertBuilder.create(owner.requireContext());
        alert.setMessage(slip.metalList.get(index).label + " Rate", true);
        alert.setSubtitle("", false);
        alert.setInput("", slip.metalList.get(index).change_rate);
        alert.setPositiveButton("SUBMIT");
        // The dialog cannot be dismissed by cancelling; it closes through its close button or
        // SUBMIT.
        alert.cancelable = Boolean.FALSE;
        alert.iconType = 5;
        alert.showCloseButton = Boolean.TRUE;
        alert.inputListener = new MetalRateInputCallback(this, index);
        alert.show();
    }
}
