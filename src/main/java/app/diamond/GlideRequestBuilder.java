/*
 * Glide RequestBuilder subclass in which each override calls the superclass and casts the result
 * to GlideRequestBuilder, so chained calls keep this type. Each cast expects the superclass to
 * return an object of this class. The extra public names (withOptions, withCacheStrategy,
 * clearTransitions, withPlaceholder, withError, withListener, cloneOptions, cloneBuilder,
 * applyOptions) are aliases that route to apply, diskCacheStrategy, dontAnimate, placeholder,
 * error, listener and clone. Instances come from GlideRequestManager.as.
 */
package app.diamond;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.TransitionOptions;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestListener;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    /**
     * Same call as apply and applyOptions, typed to accept options of any wildcard type.
     */
    public final GlideRequestBuilder<TranscodeType> withOptions(BaseRequestOptions<?> requestOptions) {
        return (GlideRequestBuilder) super.apply(requestOptions);
    }

    @Override
    public final RequestBuilder transition(TransitionOptions thumbClazz) {
        return (GlideRequestBuilder) super.transition(thumbClazz);
    }

    public final GlideRequestBuilder withCacheStrategy(DiskCacheStrategy strategy) {
        // Alias of the diskCacheStrategy override.
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    public final GlideRequestBuilder<TranscodeType> clearTransitions() {
        // Same superclass call as the dontAnimate override.
        return (GlideRequestBuilder) super.dontAnimate();
    }

    public final GlideRequestBuilder<TranscodeType> withPlaceholder(int resourceId) {
        // Typed alias of the placeholder override that returns the generic builder type.
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final BaseRequestOptions set(Option option, Object value) {
        // Stores one decoding option value on this request; later option setters still chain on
        // this builder.
        return (GlideRequestBuilder) super.set(option, value);
    }

    @Override
    public final BaseRequestOptions error(int resourceId) {
        return (GlideRequestBuilder) super.error(resourceId);
    }

    @Override
    public final BaseRequestOptions override(int width, int height) {
        // Requests a fixed decoded size in pixels instead of the target's measured size.
        return (GlideRequestBuilder) super.override(width, height);
    }

    @Override
    public final BaseRequestOptions downsample(DownsampleStrategy strategy) {
        return (GlideRequestBuilder) super.downsample(strategy);
    }

    @Override
    public final BaseRequestOptions centerCrop() {
        return (GlideRequestBuilder) super.centerCrop();
    }

    @Override
    public final BaseRequestOptions theme(Resources.Theme theme) {
        return (GlideRequestBuilder) super.theme(theme);
    }

    @Override
    public final BaseRequestOptions placeholder(int resourceId) {
        return (GlideRequestBuilder) super.placeholder(resourceId);
    }

    @Override
    public final BaseRequestOptions skipMemoryCache(boolean skip) {
        return (GlideRequestBuilder) super.skipMemoryCache(skip);
    }

    @Override
    public final BaseRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestBuilder) super.diskCacheStrategy(strategy);
    }

    @Override
    public final BaseRequestOptions dontAnimate() {
        return (GlideRequestBuilder) super.dontAnimate();
    }

    @Override
    public final BaseRequestOptions lock() {
        // Locks the options through super so the builder itself is returned.
        return (GlideRequestBuilder) super.lock();
    }

    @Override
    public final BaseRequestOptions optionalCenterCrop() {
        return (GlideRequestBuilder) super.optionalCenterCrop();
    }

    @Override
    public final BaseRequestOptions optionalCenterInside() {
        return (GlideRequestBuilder) super.optionalCenterInside();
    }

    @Override
    public final BaseRequestOptions optionalFitCenter() {
        return (GlideRequestBuilder) super.optionalFitCenter();
    }

    /**
     * Typed as BaseRequestOptions, while cloneBuilder and clone return RequestBuilder.
     */
    public final BaseRequestOptions cloneOptions() {
        // cloneOptions and clone both copy through clone.
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public final RequestBuilder clone() {
        return (GlideRequestBuilder) super.clone();
    }

    @Override
    public final RequestBuilder addListener(RequestListener listener) {
        // Adds to the listeners already set, whereas listener and withListener replace them.
        return (GlideRequestBuilder) super.addListener(listener);
    }

    @Override
    public final RequestBuilder listener(RequestListener listener) {
        return (GlideRequestBuilder) super.listener(listener);
    }

    @Override
    protected final RequestBuilder getDownloadOnlyRequest() {
        return (GlideRequestBuilder) super.getDownloadOnlyRequest();
    }

    /**
     * Typed alias of the error override.
     */
    public final GlideRequestBuilder<TranscodeType> withError(int resourceId) {
        return (GlideRequestBuilder) super.error(resourceId);
    }

    @Override
    public final BaseRequestOptions transform(Transformation transformation) {
        return (GlideRequestBuilder) super.transform(transformation);
    }

    @Override
    public final BaseRequestOptions decode(Class resourceClass) {
        return (GlideRequestBuilder) super.decode(resourceClass);
    }

    @Override
    public final RequestBuilder load(Object model) {
        // Both Object and String models go through the same generic loader.
        return (GlideRequestBuilder) super.load(model);
    }

    @Override
    public final RequestBuilder load(String model) {
        // The explicit Object cast sends the string through load(Object).
        return (GlideRequestBuilder) super.load((Object) model);
    }

    /**
     * Replaces any earlier listeners with this one and keeps the generic transcode type in the
     * return.
     */
    public final GlideRequestBuilder<TranscodeType> withListener(RequestListener<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.listener(requestListener);
    }

    @Override
    public final BaseRequestOptions priority(Priority priority) {
        return (GlideRequestBuilder) super.priority(priority);
    }

    @Override
    public final RequestBuilder apply(BaseRequestOptions options) {
        return (GlideRequestBuilder) super.apply(options);
    }

    /**
     * Returns a copy, so options changed on it leave this builder as it was.
     */
    public final RequestBuilder cloneBuilder() {
        return (GlideRequestBuilder) super.clone();
    }

    /**
     * Same route as apply and withOptions.
     */
    public final RequestBuilder applyOptions(BaseRequestOptions options) {
        // applyOptions() is routed through apply.
        return (GlideRequestBuilder) super.apply(options);
    }

    @Override
    public final RequestBuilder load(Uri model) {
        // Uri models keep their own superclass overload instead of the Object path.
        return (GlideRequestBuilder) super.load(model);
    }

    /**
     * Called by GlideRequestManager.as with that manager's Glide instance and context.
     */
    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    public GlideRequestBuilder() {
        super(null, null, null, null);
        throw null;
    }
}
