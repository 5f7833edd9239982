/*
 * Turns an inflated product card into one object holding typed references to its image, video,
 * badge, stepper and button views, so the adapter reaches each without searching. inflate builds
 * the view tree and passes its root to bind. bind looks up each required child by id and throws,
 * naming the first one absent. The private constructor stores the result, handing the quantity
 * field to the superclass first. Callers reach the card's outer view through getRoot.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evravan.jewelflowpro.R;
import com.google.android.exoplayer2.ui.PlayerView;

import binding.QuantityBinding;

/**
 * View binding of a product card of the product matrix (layout product_item, used by
 * ProductMatrixAdapter): image or video with its loader and badges, the details block with status,
 * quantity stepper and add-to-cart button, and the pin button. Its quantity field (etQuantity) is
 * the quantityInput of QuantityBinding.
 */
public final class ProductItemBinding extends QuantityBinding implements ViewBinding {
    /**
     * Outer view of the card, stored from the cast in bind and returned by getRoot.
     */
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final CardView cardView;
    @NonNull
    public final LinearLayout llContainer;
    @NonNull
    public final RelativeLayout rlProduct;
    @NonNull
    public final FrameLayout imageContainer;
    @NonNull
    public final ImageView productImage;
    /**
     * Both productImage and this player view are required: bind fails if either is absent from the
     * layout.
     */
    @NonNull
    public final PlayerView productVideo;
    @NonNull
    public final ProgressBar pbLoader;
    /**
     * Typed as a plain View, so any view type carrying the id selected_overlay satisfies bind.
     */
    @NonNull
    public final View selectedOverlay;
    @NonNull
    public final CheckBox checkboxMat;
    @NonNull
    public final ImageView ivInCart;
    @NonNull
    public final ImageView ivInWishList;
    @NonNull
    public final ImageView ivDot;
    @NonNull
    public final ImageView ivPin;
    @NonNull
    public final LinearLayout llDetails;
    @NonNull
    public final LinearLayout llInfo;
    @NonNull
    public final LinearLayout llCenterLabel;
    @NonNull
    public final TextView tvStatus;
    @NonNull
    public final TextView tvProductAvailable;
    @NonNull
    public final LinearLayout quantityStepper;
    @NonNull
    public final ImageView imgDec;
    @NonNull
    public final EditText etQuantity;
    @NonNull
    public final ImageView imgInc;
    @NonNull
    public final LinearLayout llAddToCart;
    @NonNull
    public final ImageView ivAddToCart;
    @NonNull
    public final Button btnAddToCart;
    @NonNull
    public final Button btnPin;

    /**
     * Takes the views in the same order bind looks them up. Only bind calls it, so every argument
     * has already passed a null check.
     */
    private ProductItemBinding(@NonNull FrameLayout root, @NonNull CardView cardView, @NonNull LinearLayout llContainer, @NonNull RelativeLayout rlProduct, @NonNull FrameLayout imageContainer, @NonNull ImageView productImage, @NonNull PlayerView productVideo, @NonNull ProgressBar pbLoader, @NonNull View selectedOverlay, @NonNull CheckBox checkboxMat, @NonNull ImageView ivInCart, @NonNull ImageView ivInWishList, @NonNull ImageView ivDot, @NonNull ImageView ivPin, @NonNull LinearLayout llDetails, @NonNull LinearLayout llInfo, @NonNull LinearLayout llCenterLabel, @NonNull TextView tvStatus, @NonNull TextView tvProductAvailable, @NonNull LinearLayout quantityStepper, @NonNull ImageView imgDec, @NonNull EditText etQuantity, @NonNull ImageView imgInc, @NonNull LinearLayout llAddToCart, @NonNull ImageView ivAddToCart, @NonNull Button btnAddToCart, @NonNull Button btnPin) {
        // Java requires the superclass constructor to run first. QuantityBinding therefore
        // receives etQuantity while every field declared in this class is still null.
        super(etQuantity);
        this.rootView = root;
        this.cardView = cardView;
        this.llContainer = llContainer;
        this.rlProduct = rlProduct;
        this.imageContainer = imageContainer;
        this.productImage = productImage;
        this.productVideo = productVideo;
        this.pbLoader = pbLoader;
        this.selectedOverlay = selectedOverlay;
        this.checkboxMat = checkboxMat;
        this.ivInCart = ivInCart;
        this.ivInWishList = ivInWishList;
        this.ivDot = ivDot;
        this.ivPin = ivPin;
        this.llDetails = llDetails;
        this.llInfo = llInfo;
        this.llCenterLabel = llCenterLabel;
        this.tvStatus = tvStatus;
        this.tvProductAvailable = tvProductAvailable;
        this.quantityStepper = quantityStepper;
        this.imgDec = imgDec;
        this.etQuantity = etQuantity;
        this.imgInc = imgInc;
        this.llAddToCart = llAddToCart;
        this.ivAddToCart = ivAddToCart;
        this.btnAddToCart = btnAddToCart;
        this.btnPin = btnPin;
    }

    /**
     * Returns the FrameLayout that bind received. cardView and the other views are descendants of
     * it, never this view itself.
     */
    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Null parent and false: no LayoutParams from a parent, and the card is not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProductItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // false makes the inflater return the card's own root instead of the parent, which bind
        // needs. A non-null parent still supplies the root's LayoutParams.
        View root = inflater.inflate(R.layout.product_item, parent, false);
        // parent is dereferenced here, so attaching requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProductItemBinding bind(@NonNull View rootView) {
        // id names the first required view that is missing
        int id;
        // Labeled block: a failed lookup breaks to the throw after it. The return inside is
        // reached only when all 26 lookups succeed.
        missingId: {
            id = R.id.card_view;
            // ViewBindings.findChildViewById searches only the children of rootView and their
            // descendants, not rootView itself. An id set on the root FrameLayout would therefore
            // not match.
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) break missingId;
            id = R.id.ll_container;
            LinearLayout llContainer = ViewBindings.findChildViewById(rootView, id);
            if (llContainer == null) break missingId;
            id = R.id.rl_product;
            RelativeLayout rlProduct = ViewBindings.findChildViewById(rootView, id);
            if (rlProduct == null) break missingId;
            id = R.id.image_container;
            FrameLayout imageContainer = ViewBindings.findChildViewById(rootView, id);
            if (imageContainer == null) break missingId;
            id = R.id.product_image;
            ImageView productImage = ViewBindings.findChildViewById(rootView, id);
            if (productImage == null) break missingId;
            id = R.id.product_video;
            PlayerView productVideo = ViewBindings.findChildViewById(rootView, id);
            if (productVideo == null) break missingId;
            id = R.id.pb_loader;
            ProgressBar pbLoader = ViewBindings.findChildViewById(rootView, id);
            if (pbLoader == null) break missingId;
            id = R.id.selected_overlay;
            View selectedOverlay = ViewBindings.findChildViewById(rootView, id);
            if (selectedOverlay == null) break missingId;
            id = R.id.checkbox_mat;
            CheckBox checkboxMat = ViewBindings.findChildViewById(rootView, id);
            if (checkboxMat == null) break missingId;
            id = R.id.ivInCart;
            ImageView ivInCart = ViewBindings.findChildViewById(rootView, id);
            if (ivInCart == null) break missingId;
            id = R.id.iv_in_wish_list;
            ImageView ivInWishList = ViewBindings.findChildViewById(rootView, id);
            if (ivInWishList == null) break missingId;
            id = R.id.iv_dot;
            ImageView ivDot = ViewBindings.findChildViewById(rootView, id);
            if (ivDot == null) break missingId;
            id = R.id.iv_pin;
            ImageView ivPin = ViewBindings.findChildViewById(rootView, id);
            if (ivPin == null) break missingId;
            id = R.id.ll_details;
            LinearLayout llDetails = ViewBindings.findChildViewById(rootView, id);
            if (llDetails == null) break missingId;
            id = R.id.ll_info;
            LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
            if (llInfo == null) break missingId;
            id = R.id.ll_center_label;
            LinearLayout llCenterLabel = ViewBindings.findChildViewById(rootView, id);
            if (llCenterLabel == null) break missingId;
            id = R.id.tv_status;
            TextView tvStatus = ViewBindings.findChildViewById(rootView, id);
            if (tvStatus == null) break missingId;
            id = R.id.tv_product_available;
            TextView tvProductAvailable = ViewBindings.findChildViewById(rootView, id);
            if (tvProductAvailable == null) break missingId;
            id = R.id.quantity_stepper;
            LinearLayout quantityStepper = ViewBindings.findChildViewById(rootView, id);
            if (quantityStepper == null) break missingId;
            id = R.id.img_dec;
            ImageView imgDec = ViewBindings.findChildViewById(rootView, id);
            if (imgDec == null) break missingId;
            id = R.id.et_quantity;
            // The quantity field is found in the same pass as the rest. The constructor later
            // gives it both to its own field and to the superclass.
            EditText etQuantity = ViewBindings.findChildViewById(rootView, id);
            if (etQuantity == null) break missingId;
            id = R.id.img_inc;
            ImageView imgInc = ViewBindings.findChildViewById(rootView, id);
            if (imgInc == null) break missingId;
            id = R.id.ll_add_to_cart;
            LinearLayout llAddToCart = ViewBindings.findChildViewById(rootView, id);
            if (llAddToCart == null) break missingId;
            id = R.id.iv_add_to_cart;
            ImageView ivAddToCart = ViewBindings.findChildViewById(rootView, id);
            if (ivAddToCart == null) break missingId;
            id = R.id.btn_add_to_cart;
            Button btnAddToCart = ViewBindings.findChildViewById(rootView, id);
            if (btnAddToCart == null) break missingId;
            id = R.id.btn_pin;
            Button btnPin = ViewBindings.findChildViewById(rootView, id);
            if (btnPin == null) break missingId;
            // The cast assumes the layout root is a FrameLayout. Any other type throws
            // ClassCastException after all lookups have passed.
            return new ProductItemBinding((FrameLayout) rootView, cardView, llContainer, rlProduct, imageContainer, productImage, productVideo, pbLoader, selectedOverlay, checkboxMat, ivInCart, ivInWishList, ivDot, ivPin, llDetails, llInfo, llCenterLabel, tvStatus, tvProductAvailable, quantityStepper, imgDec, etQuantity, imgInc, llAddToCart, ivAddToCart, btnAddToCart, btnPin);
        }
        // For example, if pb_loader is absent, id still holds R.id.pb_loader, and getResourceName
        // returns the package name followed by ":id/pb_loader".
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null keeps every @NonNull field of a returned binding
        // filled.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
