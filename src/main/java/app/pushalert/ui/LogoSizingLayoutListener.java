/*
 * Once the parent has a width, makes the image match the parent's width and sets its height to
 * half of it (720 gives 360), then unregisters itself so the resize happens once.
 */
package app.pushalert.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

public final class LogoSizingLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    public final View view;
    public final ImageView imageView;
    
    public LogoSizingLayoutListener(View view, ImageView imageView) {
        this.view = view;
        this.imageView = imageView;
    }
    
    @Override
    public void onGlobalLayout() {
        int halfWidth = (int) (view.getWidth() / 2.0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, halfWidth);
        imageView.setLayoutParams(lp);
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
