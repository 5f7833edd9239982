/*
 * Once the parent view has been laid out, sizes an image to a box as wide as its parent and half
 * as tall, then loads the notice's imageUrl into it with Glide.
 */
package app.pushalert.ui;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.evravan.jewelflowpro.feature_push_notification.PushAlertActivity;

import app.diamond.GlideRequestManager;
import app.notice.ImageNotice;

public final class GlideImageLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    
    public final PushAlertActivity activity;
    public final View view;
    public final ImageView imageView;
    public final ImageNotice item;
    
    public GlideImageLayoutListener(PushAlertActivity activity, View view, ImageView imageView, ImageNotice item) {
        this.activity = activity;
        this.view = view;
        this.imageView = imageView;
        this.item = item;
    }
    
    @Override
    public void onGlobalLayout() {
        // The width is known only after layout; for example, a width of 1081 gives 540.5,
        // truncated to a height of 540, with the width set to match the parent (-1).
        int halfWidth = (int) (view.getWidth() / 2.0);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, halfWidth);
        imageView.setLayoutParams(lp);
        Glide.with(activity).load(item.imageUrl).placeholder(2131230930).error(2131230930).into(imageView);
        // Removing itself makes this run once; otherwise the new layout params would trigger
        // another layout pass and reload the image each time.
        view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    }
}
