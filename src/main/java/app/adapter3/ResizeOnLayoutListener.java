/*
 * Sizes a product card's featured image once the card has been laid out, making it as wide as the
 * card and 5dp shorter. For example, a 300 x 400 px card where 5dp converts to 10 px gives a 300 x
 * 390 px image.
 */
package app.adapter3;

import app.ui.UiHelper;

import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

public final class ResizeOnLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final ProductGridAdapter outer;
    public final ProductGridAdapter.ProductViewHolder holder;

    public ResizeOnLayoutListener(ProductGridAdapter outer, ProductGridAdapter.ProductViewHolder holder) {
        this.outer = outer;
        this.holder = holder;
    }

    @Override
    public final void onGlobalLayout() {
        int w = this.holder.cardView.getWidth();
        int h = this.holder.cardView.getHeight();
        if (UiHelper.cachedInstance == null) {
            UiHelper.cachedInstance = new UiHelper();
        }
        h -= UiHelper.dpToPx(outer.activity, 5);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(w, h);
        this.holder.featuredImage.setLayoutParams(layoutParams);
        // Removing the listener keeps it to one run; setting layout params requests another layout
        // pass, which would otherwise call it again.
        this.holder.cardView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
