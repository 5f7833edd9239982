package app.callbacks2;

import app.product.Product;

import java.util.ArrayList;

/**
 * Receives the result of a product list request: the parsed products, or a failure when the
 * request or its parsing failed.
 */
public interface ProductCallback {
    void onProductsLoaded(ArrayList<Product> products);

    void onFailure();
}
