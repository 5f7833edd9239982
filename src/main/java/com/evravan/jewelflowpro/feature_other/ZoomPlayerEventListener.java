package com.evravan.jewelflowpro.feature_other;

import android.view.View;

import F2.E_2;
import F2.F_2;
import F2.O_2;
import F2.P;

import com.google.android.exoplayer2.PlaybackException;

import f3.G_2;

import java.util.List;

import v3.r_2;

public final class ZoomPlayerEventListener implements P.d_2 {
    public final ZoomImage.ImagePagerAdapter.ImageViewHolder pageItem;

    public ZoomPlayerEventListener(ZoomImage.ImagePagerAdapter.ImageViewHolder pageItem) {
        this.pageItem = pageItem;
    }

    @Override
    public final void b() {
    }

    @Override
    public final void H(int reason, P.e_2 oldPosition, P.e_2 newPosition) {
    }

    @Override
    public final void Q(int playbackState, boolean playWhenReady) {
    }

    @Override
    public final void Y(int surfaceWidth, int surfaceHeight) {
    }

    @Override
    public final void a(r_2 videoSize) {
    }

    @Override
    public final void c() {
    }

    @Override
    public final void G(int playbackState) {
    }

    @Override
    public final void r(PlaybackException error) {
    }

    @Override
    public final void m(F_2 metadata) {
    }

    @Override
    public final void j(E_2 timeline, int reason) {
    }

    @Override
    public final void b0(boolean isLoading) {
    }

    @Override
    public final void n(G_2 trackGroups, r3.h_2 trackSelections) {
    }

    @Override
    public final void t(int state, boolean flag) {
    }

    @Override
    public final void e(int state) {
    }

    @Override
    public final void v(int state) {
        // Swap the loading indicator for the player once it is ready (state 3)
        if (state == 3) {
            pageItem.progressBar.setVisibility(View.GONE);
            pageItem.playerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public final void E(O_2 videoSize) {
    }

    @Override
    public final void q(boolean isLoading) {
    }

    @Override
    public final void y(boolean enabled) {
    }

    @Override
    public final void P(P.c_2 parameters) {
    }

    @Override
    public final void K(int repeatMode) {
    }

    @Override
    public final void k(List cues) {
    }

    @Override
    public final void F(X2.a_2 metadata) {
    }

    @Override
    public final void N(List cues) {
    }

    @Override
    public final void Z(P.a_2 events) {
    }

    @Override
    public final void d(boolean isLoading) {
    }
}
