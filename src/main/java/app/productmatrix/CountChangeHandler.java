/*
 * Handles the add-to-cart and pin actions of a product matrix row, with the view holder and the
 * product list captured at construction. Kind 0 picks a quantity from the product default, or from
 * the row's quantity field when steppers are enabled, then calls the adapter listener. Any other
 * kind forwards the product's pin value to the listener.
 */
package app.productmatrix;

import app.valvaro.dispatch.MultiPurposeHandler;
import app.product.Product;
import app.ui.AppConfig;
import app.ui.CartStore;
import binding.QuantityBinding;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.StringsKt;

import java.util.List;

public final class CountChangeHandler implements Function1<Object, Unit> {
    public final int kind;
    public final ProductMatrixAdapter.ProductHolder viewHolder;
    public final List items;

    public CountChangeHandler(ProductMatrixAdapter.ProductHolder holder, List list, int i) {
        this.kind = i;
        this.viewHolder = holder;
        this.items = list;
    }

    @Override
    public final Unit invoke(Object arg) {
        switch (this.kind) {
            // The argument is the row position, used to index the captured product list.
            case 0:
                int position = ((Number) arg).intValue();
                Product product = (Product) this.items.get(position);
                ProductMatrixAdapter adapter = this.viewHolder.adapter;
                // A dimmed adapter ignores the tap.
                if (!adapter.isDimmed) {
                    String quantity = product.defaultQuantity;
                    // A null or empty default becomes "1", so a product without a default adds one
                    // piece.
                    if (quantity == null) {
                        quantity = "1";
                    } else if (quantity.length() == 0) {
                        quantity = "1";
                    }
                    // With steppers enabled (case-insensitive "yes"), the typed value replaces the
                    // default; the field loses focus before it is read.
                    if (StringsKt.equals(AppConfig.getInstance().settings.get("matrix_stepper_and_buttons"), "yes", true)) {
                        QuantityBinding binding = this.viewHolder.binding;
                        binding.quantityInput.clearFocus();
                        quantity = binding.quantityInput.getText().toString();
                    }
                    String designType = product.designType;
                    String designMasterId = product.designMasterId;
                    // Membership is checked by design master id within the cart products for the
                    // product's design type.
                    boolean contains = CartStore.getCartProducts(designType).contains(designMasterId);
                    MultiPurposeHandler listener = adapter.listener;
                    if (contains) {
                        // For a product already in the cart, the stepper setting decides between
                        // sending the chosen quantity and adding without one.
                        if (adapter.showStepper) {
                            // Integer.parseInt throws NumberFormatException if the quantity text
                            // is empty or not a number, for example a cleared stepper field.
                            listener.addTempCartAt(product, position, Integer.parseInt(quantity));
                        } else {
                            listener.addToTempCart(product, position);
                        }
                    } else {
                        listener.addTempCartAt(product, position, Integer.parseInt(quantity));
                    }
                }
                break;
            default:
                // Any other kind forwards the product's catalogEndQty value as the pin state, the
                // same way as the pin branch of ActionHandler.
                int pinPosition = ((Number) arg).intValue();
                Product pinProduct = (Product) this.items.get(pinPosition);
                MultiPurposeHandler pinListener = this.viewHolder.adapter.listener;
                String isPinned = pinProduct.catalogEndQty;
                pinListener.updateProductPin(pinProduct, pinPosition, isPinned);
                break;
        }
        return Unit.INSTANCE;
    }
}
