/*
 * Connects Glide's start-up to the app's JfGlideModule. The constructor creates one instance of
 * that module, and the options, component registration and manifest-parsing calls go straight to
 * it. Glide also asks this class for a request-manager factory and uses it to build each
 * RequestManager, so every manager it hands out is a GlideRequestManager.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import app.diamond.GlideRequestManager;

import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.RequestManagerRetriever;
import com.bumptech.glide.manager.RequestManagerTreeNode;
import com.evravan.jewelflowpro.utils.helper_classes.JfGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What Glide's annotation processor generates for the app's module (JfGlideModule): Glide finds
 * this class by name at start-up, applies the module's options and, through the factory, hands
 * out GlideRequestManager for every Glide.with(...), which the app's screens cast to.
 */
@SuppressWarnings("deprecation")
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final JfGlideModule appGlideModule;

    /**
     * The Context parameter is not used, since the module is built without one.
     */
    public GeneratedAppGlideModuleImpl(Context context) {
        appGlideModule = new JfGlideModule();
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set means no discovered library module is skipped.
        return Collections.emptySet();
    }

    @NonNull
    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // Each call returns a new factory. Its build method passes the glide instance, lifecycle,
        // tree node and context from Glide unchanged to GlideRequestManager.
        return new RequestManagerRetriever.RequestManagerFactory() {
            @NonNull
            @Override
            public RequestManager build(@NonNull Glide glide, @NonNull Lifecycle lifecycle,
                                        @NonNull RequestManagerTreeNode treeNode, @NonNull Context context) {
                return new GlideRequestManager(glide, lifecycle, treeNode, context);
            }
        };
    }
}
