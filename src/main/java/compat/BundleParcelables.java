package compat;

import android.os.Bundle;

import app.media.ProminentDisclosure;

/** Typed Bundle getters using the class-taking overloads added in API 33. */
public final class BundleParcelables {
    private BundleParcelables() {
    }

    public static Object getGalleryDisclosure(Bundle bundle) {
        return bundle.getParcelable("galleryProminentDisclosure", ProminentDisclosure.class);
    }
}
