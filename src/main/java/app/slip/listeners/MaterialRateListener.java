/*
 * When an index is reported, builds a non-cancelable input dialog titled with that material's name
 * and pre-filled with its current rate. The submitted text either becomes the row's rate and
 * triggers a slip recalculation, or is refused with a toast.
 */
package app.slip.listeners;

import android.widget.Toast;

import app.callbacks2.IndexListener;
import app.theme.AlertBuilder;

import com.evravan.jewelflowpro.common.models.SlipData;

/**
 * Opens a rate editor for one material row of the slip; the new rate replaces that material's
 * change_rate and recalculate recomputes its amount from its calculation type.
 */
public final class MaterialRateListener implements IndexListener {
    public final SlipFragment fragment;
    public final SlipData slipData;

    public MaterialRateListener(SlipFragment fragment, SlipData slipData) {
        this.fragment = fragment;
        this.slipData = slipData;
    }

    @Override
    public final void onIndexChanged(final int index) {
        // The index must be inside materialList, or this throws before any dialog is built.
        final SlipData.MaterialDetails material = slipData.materialList.get(index);
        AlertBuilder builder = AlertBuilder.create(fragment.requireContext());
        builder.setMessage(material.material_name + " Rate", true);
        builder.setSubtitle("", false);
        builder.setInput("", material.change_rate);
        builder.setPositiveButton("SUBMIT");
        // Not cancelable, so the dialog is left through SUBMIT or the close button.
        builder.cancelable = Boolean.FALSE;
        builder.iconType = 5;
        builder.showCloseButton = Boolean.TRUE;
        builder.inputListener = new AlertBuilder.InputListener() {
            @Override
            public void onPositiveInput(String positiveButtonText) {
                // Only text that parseAmount reads as zero or more is kept. A negative entry
                // leaves the old rate untouched.
                if (SlipFragment.parseAmount(positiveButtonText) >= 0) {
                    // The raw entered text is stored, not the parsed number, so it is set before
                    // recalculate reads it.
                    material.change_rate = positiveButtonText;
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
