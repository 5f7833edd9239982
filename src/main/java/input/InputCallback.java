package input;

import app.theme.InputSheetBuilder;

import binding.QuantityBinding;

/**
 * Receives the text entered in an InputSheetBuilder sheet and writes it into the quantity field of
 * the product row it was opened for (NavigationClickListener, kind 6: quantity typed in the
 * sheet).
 */
public final class InputCallback implements InputSheetBuilder.SubmitListener {
    public final QuantityBinding binding;
    public final int kind;

    public InputCallback(QuantityBinding binding, int kind) {
        this.binding = binding;
        this.kind = kind;
    }

    @Override
    public void onSubmit(String text) {
        // The entered value replaces the row's quantity, cursor at its end.
        binding.quantityInput.setText(text);
        binding.quantityInput.setSelection(binding.quantityInput.getText().length());
    }
}
