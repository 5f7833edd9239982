package app.diamond;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request manager that hands out GlideRequestBuilder instances.
 */
public final class GlideRequestManager extends RequestManager {
    public final GlideRequestBuilder<Bitmap> w() {
        return (GlideRequestBuilder) super.m();
    }

    public final GlideRequestBuilder<Drawable> y(String string) {
        return (GlideRequestBuilder) super.r(string);
    }

    public final GlideRequestBuilder<Drawable> x(Uri uri) {
        return (GlideRequestBuilder) super.q(uri);
    }

    @Override
    public final RequestBuilder m() {
        return (GlideRequestBuilder) super.m();
    }

    @Override
    public final RequestBuilder l(Class resourceClass) {
        // Every builder is created here, using the manager's Glide instance and context.
        return new GlideRequestBuilder(this.a, this, resourceClass, this.b);
    }

    @Override
    public final RequestBuilder r(String string) {
        return (GlideRequestBuilder) super.r(string);
    }

    @Override
    public final RequestBuilder n() {
        return (GlideRequestBuilder) l(Drawable.class);
    }

    @Override
    public final RequestBuilder q(Uri uri) {
        return (GlideRequestBuilder) super.q(uri);
    }

    @Override
    public final void u(W1.g_2 requestOptions) {
        // Options of any other type are copied into a GlideRequestOptions first, so the stored
        // options are always of that type.
        if (requestOptions instanceof GlideRequestOptions) {
            super.u(requestOptions);
        } else {
            super.u((new GlideRequestOptions()).applyRequestOptions(requestOptions));
        }

    }

    public GlideRequestManager(Glide glide, T1.g_2 lifecycle, T1.m_2 treeNode, Context context) {
        super(glide, lifecycle, treeNode, context);
    }
}
