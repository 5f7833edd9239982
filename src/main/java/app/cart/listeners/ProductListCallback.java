/*
 * Receives the loaded product list for a catalogue fragment and switches its screen from the
 * loader to either the product container or an empty message. Both callbacks change views only
 * while the fragment's activity is non-null and not destroyed. A non-empty list is shown, with the
 * container fading in over 500 ms while the loader fades out over 600 ms. An empty list, like a
 * failure, shows the empty text and hides the progress bar. Failure also dismisses the shared
 * loading dialog.
 */
package app.cart.listeners;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.view.View;

import app.callbacks2.ProductCallback;
import app.product.Product;
import app.theme.LoadingDialogManager;

import java.util.ArrayList;

public final class ProductListCallback implements ProductCallback {
    public final CatalogueFragment fragment;

    public ProductListCallback(CatalogueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onProductsLoaded(ArrayList<Product> response) {
        CatalogueFragment fragment = this.fragment;
        Activity activity = fragment.activity;
        if (activity != null && !activity.isDestroyed()) {
            // The reply replaces the fragment's products even when it is empty.
            fragment.products = response;
            if (response.size() > 0) {
                // The products are shown before the container is made visible and faded to full
                // opacity.
                fragment.showProducts();
                fragment.productContainer.setVisibility(View.VISIBLE);
                fragment.productContainer.animate().alpha(1.0F).setDuration(500).start();
                // The loader becomes GONE only when its 600 ms fade ends, so it keeps its space
                // during the animation.
                fragment.loaderView.animate().alpha(0.0F).setDuration(600).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public final void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        fragment.loaderView.setVisibility(View.GONE);
                    }
                });
            } else {
                // An empty list leaves the loader as it is and only sets the empty text and hides
                // the progress bar.
                fragment.emptyText.setText(fragment.getString(2131952557));
                fragment.progressBar.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public final void onFailure() {
        // Like the success path, the UI updates are skipped once the activity is gone.
        CatalogueFragment fragment = this.fragment;
        Activity activity = fragment.activity;
        if (activity != null && !activity.isDestroyed()) {
            fragment.emptyText.setText(fragment.getString(2131952557));
            fragment.progressBar.setVisibility(View.GONE);
        }
        // Outside the activity check, so the loading dialog is dismissed even after the activity
        // is gone.
        LoadingDialogManager.getInstance().dismiss(fragment.activity);
    }
}
