/*
 * Opens the tax percent dialog when the tax row is tapped. The dialog is prefilled from the
 * captured slip's change_tax_percent, and SUBMIT is routed to a TaxPercentInputCallback.
 */
package app.slip.listeners;

import android.view.View;

import com.evravan.jewelflowpro.common.models.SlipData;

import app.theme.AlertBuilder;

public final class TaxPercentClickListener implements View.OnClickListener {

    public final EstimateFragment owner;
    public final SlipData slip;

    public TaxPercentClickListener(EstimateFragment owner, SlipData slip) {
        this.owner = owner;
        this.slip = slip;
    }

    @Override
    public final void onClick(View view) {
        AlertBuilder alert = AlertBuilder.create(owner.requireContext());
        alert.setMessage("Tax %", true);
        alert.setSubtitle("", false);
        alert.setInput("", slip.change_tax_percent);
        alert.setPositiveButton("SUBMIT");
        alert.cancelable = Boolean.FALSE;
        alert.iconType = 5;
        alert.showCloseButton = Boolean.TRUE;
        // The callback reaches the fragment and the slip through this listener.
        alert.inputListener = new TaxPercentInputCallback(this);
        alert.show();
    }
}
