/*
 * After the container's first layout, sizes the popup image to full width and a height derived
 * from the given aspect ratio. It then loads the popup image into that view with Glide, using a
 * placeholder chosen from the ratio label. The listener unregisters itself at the end of the
 * callback, so the sizing and the load happen once per registration.
 */
package app.cart;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import app.ui.AppConfig;

import com.evravan.jewelflowpro.R;

public final class ThumbnailLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final double aspectRatio;
    public final View container;
    public final ImageView imageView;

    public final HomeScreenPopup homeScreenPopup;

    public ThumbnailLayoutListener(HomeScreenPopup homeScreenPopup, View container, double aspectRatio, ImageView imageView) {
        this.homeScreenPopup = homeScreenPopup;
        this.container = container;
        this.aspectRatio = aspectRatio;
        this.imageView = imageView;
    }

    public final void onGlobalLayout() {


        // Height is width divided by ratio, truncated; a 1080-pixel-wide container with ratio 4/3
        // gives 810.
        int height = (int) (this.container.getWidth() / this.aspectRatio);

        // -1 is MATCH_PARENT, so the image spans the full width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
        this.imageView.setLayoutParams(params);

        // The image path is the popup's getSortOrder value appended to the configured base URL.
        String imageUrl = AppConfig.getInstance().popupImageUrl + (String) this.homeScreenPopup.popup.getSortOrder();

        int placeholderRes;

        // The label from getPriceRange is compared case-insensitively; any value other than "4:3"
        // or "9:16" gets the generic placeholder.
        if (((String) this.homeScreenPopup.popup.getPriceRange()).equalsIgnoreCase("4:3")) {

            placeholderRes = R.drawable.placeholder_4_3;

        } else if (((String) this.homeScreenPopup.popup.getPriceRange()).equalsIgnoreCase("9:16")) {

            placeholderRes = R.drawable.placeholder_9_16;

        } else {
            placeholderRes = R.drawable.placeholder1;
        }


        // The same placeholder also serves as the error image, so a failed load still fills the
        // sized area.
        Glide.with(this.homeScreenPopup.activity).load(imageUrl).placeholder(placeholderRes).error(placeholderRes).into(this.imageView);

        ViewTreeObserver observer = this.container.getViewTreeObserver();

        observer.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);


    }

}
