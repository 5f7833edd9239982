package com.evravan.jewelflowpro.utils.helper_classes;

import G1.k;

import U1.a_2;

import W1.g_2;

import android.content.Context;

import com.bumptech.glide.d_2;
import com.bumptech.glide.e_2;

public class JfGlideModule extends a_2 {

    @Override
    public final void b(Context context, d_2 builder) {
        // Applies a default disk-cache setting to every Glide request in the app.
        g_2 options = new g_2().e(k.a);
        builder.m = new e_2(options);
    }
}
