package app.cart.listeners;

import android.view.View;

import app.theme.InputSheetBuilder;
import app.totals.CartTotals;

/**
 * Opens quantity input sheet.
 */
public final class QuantityClickListener implements View.OnClickListener {
    public final CatalogueFragment fragment;
    public QuantityClickListener(CatalogueFragment fragment) { this.fragment = fragment; }
    @Override public final void onClick(View view) {
        InputSheetBuilder sheet = InputSheetBuilder.create(fragment.hostActivity);
        sheet.initialText = fragment.quantityView.getText().toString();
        // Input type 1 is the plain text class, so non-digits can be entered and reach the parse
        // below.
        sheet.inputType = 1;
        sheet.listener = new InputSheetBuilder.SubmitListener() {
            @Override
            public void onSubmit(String value) {
                // The text is set only after it parses, so invalid input leaves the previous quantity
                // in the field and only a stack trace is logged.
                try {
                    // the parsed quantity is only checked, not kept
                    Integer.parseInt(CartTotals.trim(value));
                    fragment.quantityView.setText(value);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        sheet.show();
    }
}
