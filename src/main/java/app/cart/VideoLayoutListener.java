package app.cart;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.ui.PlayerView;

import F2.E_2;
import F2.F_2;
import F2.O_2;
import F2.P;
import F2.Y_2;

import app.ui.AppConfig;

import com.evravan.jewelflowpro.R;

import f3.G_2;
import f3.x_2;

import u3.w_2;

import java.util.List;

/**
 * On the first layout, sizes the player to the aspect ratio, then builds, attaches and starts the
 * popup video.
 */
public final class VideoLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public final double aspectRatio;
    public final View container;
    public final PlayerView playerView;
    public final ProgressBar progressBar;

    public final HomeScreenPopup homeScreenPopup;

    public VideoLayoutListener(HomeScreenPopup homeScreenPopup, View container, double aspectRatio, PlayerView playerView, ProgressBar progressBar) {
        this.homeScreenPopup = homeScreenPopup;
        this.container = container;
        this.aspectRatio = aspectRatio;
        this.playerView = playerView;
        this.progressBar = progressBar;
    }

    public final void onGlobalLayout() {

        // Height = width / ratio; for example 1080 / (16/9) = 607 after truncation.
        int height = (int) (this.container.getWidth() / this.aspectRatio);

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(-1, height);
        this.playerView.setLayoutParams(params);

        ViewTreeObserver observer = this.container.getViewTreeObserver();

        // Removed before the player work so later layout passes cannot rebuild the media source.
        observer.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener)this);

        this.progressBar.setVisibility(View.VISIBLE);

        // The player is created lazily and reused across layouts of the same popup.
        if (this.homeScreenPopup.player == null) {
            Y_2.a_2 builder = new Y_2.a_2(this.homeScreenPopup.activity);

            this.homeScreenPopup.player = builder.a();
        }

        t3.l_2.a_2 builder = new t3.l_2.a_2(this.homeScreenPopup.activity);

        t3.l_2 trackSelector = builder.a();


        Context context = this.homeScreenPopup.activity;
        String string = context.getString(R.string.custom_title_with_version);


        t3.n_2 dataSourceFactory = new t3.n_2(context, w_2.s(context, string), trackSelector);

        x_2.b_2 builder2 = new x_2.b_2(dataSourceFactory);

        // The media path comes from the popup's status field, appended to the base URL.
        String mediaUrl = AppConfig.getInstance().baseUrl + (String) this.homeScreenPopup.popup.getStatus();

        x_2 source = builder2.b(Uri.parse(mediaUrl));

        f3.i_2 mediaSource = (new f3.i_2(source));

        this.homeScreenPopup.player.X(mediaSource);
        this.homeScreenPopup.player.t(true);

        Y_2 player = this.homeScreenPopup.player;
        P.b_2 listener = new P.b_2() {
            @Override
            public final void E(O_2 parameters) {
            }

            @Override
            public final void G(int value) {
            }

            @Override
            public final void H(int reason, P.e_2 oldPosition, P.e_2 newPosition) {
            }

            @Override
            public final void K(int value) {
            }

            @Override
            public final void P(P.c_2 events) {
            }

            // Only the ready state hides the spinner; on an error the spinner stays visible.
            @Override
            public final void Q(int playbackState, boolean flag) {
                // 3 is the ready state
                if (playbackState == 3) {
                    VideoLayoutListener.this.progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public final void Z(P.a_2 commands) {
            }

            @Override
            public final void b() {
            }

            @Override
            public final void b0(boolean value) {
            }

            @Override
            public final void e(int value) {
            }

            @Override
            public final void j(E_2 item, int reason) {
            }

            @Override
            public final void k(List cues) {
            }

            @Override
            public final void m(F_2 metadata) {
            }

            @Override
            public final void n(G_2 trackGroups, r3.h_2 trackSelections) {
            }

            @Override
            public final void q(boolean value) {
            }

            @Override
            public final void r(PlaybackException error) {
            }

            @Override
            public final void t(int value, boolean flag) {
            }

            @Override
            public final void v(int value) {
            }

            @Override
            public final void y(boolean value) {
            }
        };
        player.getClass();
        // The listener is added on every run, so repeated runs with the same player would stack
        // listeners.
        player.d.d(listener);

        this.playerView.setPlayer(this.homeScreenPopup.player);
        this.homeScreenPopup.player.t(true);
        this.homeScreenPopup.player.w();

    }
}
