/*
 * Glide configuration that makes every request default to DiskCacheStrategy.ALL. Both original
 * source data and transformed resources are written to the disk cache unless a request overrides
 * this.
 */
package com.evravan.jewelflowpro.utils.helper_classes;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import com.bumptech.glide.module.AppGlideModule;

import com.bumptech.glide.request.RequestOptions;

import android.content.Context;

import com.bumptech.glide.GlideBuilder;

public class JfGlideModule extends AppGlideModule {

    @Override
    public final void applyOptions(Context context, GlideBuilder builder) {
        RequestOptions options = new RequestOptions().diskCacheStrategy(DiskCacheStrategy.ALL);
        builder.setDefaultRequestOptions(options);
    }
}
