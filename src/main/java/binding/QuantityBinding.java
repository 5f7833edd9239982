package binding;

import android.widget.EditText;

/**
 * The quantity part of a product row binding: the quantity field that the stepper and the
 * quantity listeners (CountChangeHandler, IncrementClickListener, QuantityClickListener) read.
 * ProductItemBinding is the row binding that carries it.
 */
public class QuantityBinding {
    public final EditText quantityInput;

    protected QuantityBinding(EditText quantityInput) {
        this.quantityInput = quantityInput;
    }
}
