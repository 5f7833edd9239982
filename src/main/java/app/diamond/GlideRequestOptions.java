package app.diamond;

import E1.b_2;
import E1.e_2;
import E1.f_2;
import G1.k;
import N1.j_2;
import W1.a_2;
import W1.g_2;

import android.content.res.Resources;

import com.bumptech.glide.Priority;

/**
 * Subclass of the request options whose overrides return this type, so that chained calls keep it.
 */
public final class GlideRequestOptions extends g_2 {
    @Override
    public final a_2 a(a_2 options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final a_2 b() {
        return (GlideRequestOptions) super.b();
    }

    @Override
    public final a_2 c_5() {
        return (GlideRequestOptions) super.c_5();
    }

    @Override
    public final a_2 d(Class clazz) {
        return (GlideRequestOptions) super.d(clazz);
    }

    @Override
    public final a_2 e(k strategy) {
        return (GlideRequestOptions) super.e(strategy);
    }

    @Override
    public final a_2 f() {
        return (GlideRequestOptions) super.f();
    }

    @Override
    public final a_2 g() {
        return (GlideRequestOptions) super.g();
    }

    @Override
    public final a_2 h(j_2 compressionStrategy) {
        return (GlideRequestOptions) super.h(compressionStrategy);
    }

    @Override
    public final a_2 i(int resourceId) {
        return (GlideRequestOptions) super.i(resourceId);
    }

    @Override
    public final a_2 j(b_2 decodeFormat) {
        return (GlideRequestOptions) super.j(decodeFormat);
    }

    @Override
    public final Object clone() {
        // clone delegates to the same superclass method as c_5.
        return (GlideRequestOptions) super.c_5();
    }

    @Override
    public final a_2 D() {
        return (GlideRequestOptions) super.D();
    }

    @Override
    public final a_2 m() {
        // Sets the flag directly and returns this without calling the superclass.
        t = true;
        return this;
    }

    @Override
    public final a_2 n() {
        return (GlideRequestOptions) super.n();
    }

    @Override
    public final a_2 o() {
        return (GlideRequestOptions) super.o();
    }

    @Override
    public final a_2 p() {
        return (GlideRequestOptions) super.p();
    }

    @Override
    public final a_2 r() {
        // Integer.MIN_VALUE for both width and height is passed as the override size.
        return (GlideRequestOptions) super.s(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public final a_2 s(int width, int height) {
        return (GlideRequestOptions) super.s(width, height);
    }

    @Override
    public final a_2 t(int resourceId) {
        return (GlideRequestOptions) super.t(resourceId);
    }

    @Override
    public final a_2 u(Priority priority) {
        return (GlideRequestOptions) super.u(priority);
    }

    /**
     * Copies the given options onto this instance, which lets the manager wrap foreign option
     * types.
     */
    public final GlideRequestOptions applyRequestOptions(a_2<?> options) {
        return (GlideRequestOptions) super.a(options);
    }

    @Override
    public final a_2 A(Resources.Theme theme) {
        return (GlideRequestOptions) super.A(theme);
    }

    @Override
    public final a_2 x(f_2 option, Object value) {
        return (GlideRequestOptions) super.x(option, value);
    }

    @Override
    public final a_2 y(e_2 transformation) {
        return (GlideRequestOptions) super.y(transformation);
    }

    @Override
    public final a_2 z() {
        return (GlideRequestOptions) super.z();
    }
}
