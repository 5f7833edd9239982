package app.diamond;

import E1.e_2;
import G1.k;
import G1.k$c;
import N1.j_2;
import P1.d_2;
import W1.a_2;
import W1.f_2;

import android.content.Context;
import android.content.res.Resources;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * Request builder whose overrides cast the results to this type, so that chained calls keep the
 * subtype.
 */
public final class GlideRequestBuilder<TranscodeType> extends RequestBuilder {
    public final GlideRequestBuilder<TranscodeType> withOptions(a_2<?> requestOptions) {
        return (GlideRequestBuilder) super.F_3(requestOptions);
    }

    @Override
    public final RequestBuilder R(d_2 thumbClazz) {
        return (GlideRequestBuilder) super.R(thumbClazz);
    }

    /**
     * Wrappers with clearer names over the short superclass methods.
     */
    public final GlideRequestBuilder withCacheStrategy(k$c strategy) {
        return (GlideRequestBuilder) super.e(strategy);
    }

    public final GlideRequestBuilder<TranscodeType> clearTransitions() {
        return (GlideRequestBuilder) super.g();
    }

    public final GlideRequestBuilder<TranscodeType> withPlaceholder(int resourceId) {
        return (GlideRequestBuilder) super.i(resourceId);
    }

    @Override
    public final a_2 x(E1.f_2 option, Object value) {
        return (GlideRequestBuilder) super.x(option, value);
    }

    @Override
    public final a_2 i(int resourceId) {
        return (GlideRequestBuilder) super.i(resourceId);
    }

    @Override
    public final a_2 s(int width, int height) {
        return (GlideRequestBuilder) super.s(width, height);
    }

    @Override
    public final a_2 h(j_2 strategy) {
        return (GlideRequestBuilder) super.h(strategy);
    }

    @Override
    public final a_2 D() {
        return (GlideRequestBuilder) super.D();
    }

    @Override
    public final a_2 A(Resources.Theme theme) {
        return (GlideRequestBuilder) super.A(theme);
    }

    @Override
    public final a_2 t(int resourceId) {
        return (GlideRequestBuilder) super.t(resourceId);
    }

    @Override
    public final a_2 z() {
        return (GlideRequestBuilder) super.z();
    }

    @Override
    public final a_2 e(k strategy) {
        return (GlideRequestBuilder) super.e(strategy);
    }

    @Override
    public final a_2 g() {
        return (GlideRequestBuilder) super.g();
    }

    @Override
    public final a_2 m() {
        // Sets the flag directly instead of calling super.
        t = true;
        return this;
    }

    @Override
    public final a_2 n() {
        return (GlideRequestBuilder) super.n();
    }

    @Override
    public final a_2 o() {
        return (GlideRequestBuilder) super.o();
    }

    @Override
    public final a_2 p() {
        return (GlideRequestBuilder) super.p();
    }

    @Override
    public final a_2 c_5() {
        // c_5 and clone both copy through I_4.
        return (GlideRequestBuilder) super.I_4();
    }

    @Override
    public final Object clone() {
        return (GlideRequestBuilder) super.I_4();
    }

    @Override
    public final RequestBuilder E(f_2 listener) {
        return (GlideRequestBuilder) super.E(listener);
    }

    @Override
    public final RequestBuilder L(f_2 listener) {
        return (GlideRequestBuilder) super.L(listener);
    }

    @Override
    public final RequestBuilder M() {
        return (GlideRequestBuilder) super.M();
    }

    public final GlideRequestBuilder<TranscodeType> withError(int resourceId) {
        return (GlideRequestBuilder) super.t(resourceId);
    }

    @Override
    public final a_2 y(e_2 transformation) {
        return (GlideRequestBuilder) super.y(transformation);
    }

    @Override
    public final a_2 d(Class resourceClass) {
        return (GlideRequestBuilder) super.d(resourceClass);
    }

    @Override
    public final RequestBuilder O(Object model) {
        // Both Object and String models go through the same Q loader.
        return (GlideRequestBuilder) Q(model);
    }

    @Override
    public final RequestBuilder P(String model) {
        return (GlideRequestBuilder) Q(model);
    }

    public final GlideRequestBuilder<TranscodeType> withListener(f_2<TranscodeType> requestListener) {
        return (GlideRequestBuilder) super.L(requestListener);
    }

    @Override
    public final a_2 u(Priority priority) {
        return (GlideRequestBuilder) super.u(priority);
    }

    @Override
    public final RequestBuilder F_3(a_2 options) {
        return (GlideRequestBuilder) super.F_3(options);
    }

    @Override
    public final RequestBuilder I_4() {
        return (GlideRequestBuilder) super.I_4();
    }

    @Override
    public final a_2 a(a_2 options) {
        // a() is routed through F_3 rather than super.a.
        return (GlideRequestBuilder) super.F_3(options);
    }

    @Override
    public final RequestBuilder N(Uri model) {
        return (GlideRequestBuilder) super.N(model);
    }

    public GlideRequestBuilder(Glide glide, RequestManager requestManager, Class transcodeClass, Context context) {
        super(glide, requestManager, transcodeClass, context);
    }

    /**
     * This constructor always throws, so it can never produce a usable instance.
     */
    public GlideRequestBuilder() {
        super(null, null, null, null);
        throw null;
    }
}
