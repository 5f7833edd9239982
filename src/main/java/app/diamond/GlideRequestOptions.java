/*
 * RequestOptions subclass whose overrides cast the superclass result to GlideRequestOptions, so
 * chained option calls keep this type. It adds overrideOriginalSize and applyRequestOptions.
 * GlideRequestManager.setRequestOptions uses applyRequestOptions to wrap plain options.
 */
package app.diamond;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import android.content.res.Resources;

import com.bumptech.glide.Priority;

public final class GlideRequestOptions extends RequestOptions {
    @Override
    public final GlideRequestOptions apply(BaseRequestOptions options) {
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    public final GlideRequestOptions autoClone() {
        return (GlideRequestOptions) super.autoClone();
    }

    /**
     * Alias of clone with the same superclass call.
     */
    public final GlideRequestOptions cloneOptions() {
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public final GlideRequestOptions decode(Class clazz) {
        return (GlideRequestOptions) super.decode(clazz);
    }

    @Override
    public final GlideRequestOptions diskCacheStrategy(DiskCacheStrategy strategy) {
        return (GlideRequestOptions) super.diskCacheStrategy(strategy);
    }

    @Override
    public final GlideRequestOptions dontTransform() {
        return (GlideRequestOptions) super.dontTransform();
    }

    @Override
    public final GlideRequestOptions dontAnimate() {
        return (GlideRequestOptions) super.dontAnimate();
    }

    @Override
    public final GlideRequestOptions downsample(DownsampleStrategy compressionStrategy) {
        // Chooses how images are scaled down while decoding.
        return (GlideRequestOptions) super.downsample(compressionStrategy);
    }

    @Override
    public final GlideRequestOptions error(int resourceId) {
        return (GlideRequestOptions) super.error(resourceId);
    }

    @Override
    public final GlideRequestOptions format(DecodeFormat decodeFormat) {
        return (GlideRequestOptions) super.format(decodeFormat);
    }

    @Override
    public final GlideRequestOptions clone() {
        // clone delegates to the same superclass method as cloneOptions.
        return (GlideRequestOptions) super.clone();
    }

    @Override
    public final GlideRequestOptions centerCrop() {
        return (GlideRequestOptions) super.centerCrop();
    }

    @Override
    public final GlideRequestOptions lock() {
        // Locks through the superclass and returns this instance.
        return (GlideRequestOptions) super.lock();
    }

    @Override
    public final GlideRequestOptions optionalCenterCrop() {
        return (GlideRequestOptions) super.optionalCenterCrop();
    }

    @Override
    public final GlideRequestOptions optionalCenterInside() {
        return (GlideRequestOptions) super.optionalCenterInside();
    }

    @Override
    public final GlideRequestOptions optionalFitCenter() {
        return (GlideRequestOptions) super.optionalFitCenter();
    }

    public final GlideRequestOptions overrideOriginalSize() {
        // Passes Integer.MIN_VALUE, the value of Glide's Target.SIZE_ORIGINAL, for both width and
        // height, so the image keeps its own pixel size.
        return (GlideRequestOptions) super.override(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final GlideRequestOptions override(int width, int height) {
        // Explicit width and height in pixels.
        return (GlideRequestOptions) super.override(width, height);
    }

    @Override
    public final GlideRequestOptions placeholder(int resourceId) {
        return (GlideRequestOptions) super.placeholder(resourceId);
    }

    @Override
    public final GlideRequestOptions priority(Priority priority) {
        return (GlideRequestOptions) super.priority(priority);
    }

    public final GlideRequestOptions applyRequestOptions(BaseRequestOptions<?> options) {
        // Same superclass call as apply, typed to accept options of any wildcard type.
        return (GlideRequestOptions) super.apply(options);
    }

    @Override
    public final GlideRequestOptions theme(Resources.Theme theme) {
        return (GlideRequestOptions) super.theme(theme);
    }

    @Override
    public final GlideRequestOptions set(Option option, Object value) {
        // Stores one typed option value under its Option key.
        return (GlideRequestOptions) super.set(option, value);
    }

    @Override
    public final GlideRequestOptions transform(Transformation transformation) {
        // Replaces the transformation applied to the decoded image.
        return (GlideRequestOptions) super.transform(transformation);
    }

    @Override
    public final GlideRequestOptions skipMemoryCache(boolean skip) {
        // true keeps the result out of the memory cache.
        return (GlideRequestOptions) super.skipMemoryCache(skip);
    }
}
