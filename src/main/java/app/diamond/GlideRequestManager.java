/*
 * RequestManager subclass that hands out GlideRequestBuilder instances: as() builds one directly,
 * and the casts on asBitmap and the load methods expect the superclass to build through as().
 * setRequestOptions converts any plain RequestOptions into GlideRequestOptions before storing it.
 */
package app.diamond;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class GlideRequestManager extends RequestManager {
    public final GlideRequestBuilder<Bitmap> asBitmapBuilder() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    public final GlideRequestBuilder<Drawable> loadPath(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    public final GlideRequestBuilder<Drawable> loadUri(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public final RequestBuilder asBitmap() {
        return (GlideRequestBuilder) super.asBitmap();
    }

    @Override
    public final RequestBuilder as(Class resourceClass) {
        // Uses this manager's own glide and context fields, and this manager as the builder's
        // owner.
        return new GlideRequestBuilder(this.glide, this, resourceClass, this.context);
    }

    @Override
    public final RequestBuilder load(String string) {
        return (GlideRequestBuilder) super.load(string);
    }

    @Override
    public final RequestBuilder asDrawable() {
        // Goes through the overridden as, so the result is already this builder type.
        return (GlideRequestBuilder) as(Drawable.class);
    }

    @Override
    public final RequestBuilder load(Uri uri) {
        return (GlideRequestBuilder) super.load(uri);
    }

    @Override
    public final void setRequestOptions(com.bumptech.glide.request.RequestOptions requestOptions) {
        // Options of this class are stored as given; any others are copied onto a fresh
        // GlideRequestOptions through applyRequestOptions, so this method stores only that type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.setRequestOptions(requestOptions);
        } else {
            super.setRequestOptions((new GlideRequestOptions()).applyRequestOptions(requestOptions));
        }

    }

    public GlideRequestManager(Glide glide, com.bumptech.glide.manager.Lifecycle lifecycle, com.bumptech.glide.manager.RequestManagerTreeNode treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
