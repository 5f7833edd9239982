package app.style;

import persistence.EventDatabase;

import player.FeedbackField;
import player.PlayerEngine;

import components.PlaybackEventListener;
import app.theme.ThemeColors;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.firebase.datatransport.TransportRegistrar;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import media.LoadInfo;
import media.MediaData;

import java.io.IOException;
import java.nio.charset.Charset;

import registry.ComponentContainer;
import registry.ComponentProvider;

import transport.PayloadTransformer;

import support.ListenerList;

import report.CrashReport;

/**
 * Shared callback whose behaviour is selected by {@code kind}.
 */
public final class SwitchCallback implements PayloadTransformer, EventDatabase.RowMapper, ComponentProvider, ListenerList.Event {
    /**
     * Selects the branch taken by apply and invoke; fixed at construction and never changed
     * afterwards.
     */
    public final int kind;

    public SwitchCallback(int i) {
        this.kind = i;
    }

    /** Appends the two parts to the builder and returns the whole text, e.g. base URL + path + endpoint. */
    public static String appendPair(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    public static View setBackgroundAndFindView(String backgroundColor, LinearLayout linearLayout, View view, int viewId) {
        linearLayout.setBackgroundColor(ThemeColors.parseColor(backgroundColor));
        return view.findViewById(viewId);
    }

    public static options.BaseOptions createSettings(int format) {
        return new options.DisplayOptions().withResource(format);
    }

    public static String concat(String a, String b) {
        return a + b;
    }

    public static void applyLayoutAndTextSize(int i, int i2, float f, MaterialEditText materialEditText, float f2) {
        materialEditText.setLayoutParams(new LinearLayout.LayoutParams(i, i2, f));
        materialEditText.setTextSize(f2);
    }

    /**
     * Appends to the caller's builder in place, so any text already in it becomes part of the tag.
     */
    public static void setSpinnerTag(StringBuilder sb, String str, int i, String str2, CustomSearchableSpinner customSearchableSpinner) {
        sb.append(str);
        sb.append(i);
        sb.append(str2);
        customSearchableSpinner.setTag(sb.toString());
    }

    public static boolean isEditTextEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
    }

    public static boolean isMaterialEditTextEmpty(MaterialEditText materialEditText) {
        return materialEditText.getText().toString().isEmpty();
    }

    /**
     * The string hash is offset before multiplying, so ("ab", 1, 31) gives ("ab".hashCode() + 1) *
     * 31; overflow wraps silently.
     */
    public static int combineHash(int i, int i2, String str) {
        return (str.hashCode() + i) * i2;
    }

    public static String appendAndBuild(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public static void appendAndSetText(StringBuilder sb, String str, String str2, TextView textView) {
        sb.append(str);
        sb.append(str2);
        textView.setText(sb.toString());
    }

    @Override
    public Object create(ComponentContainer componentContainer) {
        return TransportRegistrar.c(componentContainer);
    }

    @Override
    public Object apply(Object obj) {
        // Kind 0 encodes a crash report; every other kind treats the argument as a Cursor and
        // reports whether it has rows.
        switch (this.kind) {
            case 0:
                // Serializes the report to UTF-8 JSON bytes.
                CrashReport crashReport = (CrashReport) obj;
                // Touches the encoder holder before use; the result is discarded.
                ReportSender.TRANSFORM.getClass();
                // The charset is UTF-8 so the bytes match the JSON text regardless of the platform
                // default.
                return json.ReportJson.ENCODER.encode(crashReport).getBytes(Charset.forName("UTF-8"));
            default:
                // An empty cursor gives false, and one or more rows gives true.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 12:
                PlayerEngine.EventListener eventListener = (PlayerEngine.EventListener) obj;
                // Reports a release timeout as a playback error, using type 2 and error code 1003.
                eventListener.onPlayerError(new ExoPlaybackException(2, 1003, new ExoTimeoutException("Player release timed out.")));
                return;
            case 13:
                ((PlayerEngine.EventListener) obj).onReset();
                return;
            case 15:
                PlaybackEventListener stateListener = (PlaybackEventListener) obj;
                // Legacy callbacks run before their newer equivalents, so listeners see both in
                // that order.
                stateListener.onLegacyStateUpdate();
                stateListener.onStateUpdate();
                return;
            case 16:
                ((PlaybackEventListener) obj).onPlaybackResumed();
                return;
            case 17:
                ((PlaybackEventListener) obj).onPlaybackPaused();
                return;
            case 18:
                PlaybackEventListener loadingListener = (PlaybackEventListener) obj;
                loadingListener.onLegacyLoadingUpdate();
                loadingListener.onLoadingUpdate();
                return;
            case 19:
                ((PlaybackEventListener) obj).onFlagChanged();
                return;
            case 20:
                ((PlaybackEventListener) obj).onTimelineUpdated();
                return;
            case 21:
                ((PlaybackEventListener) obj).onTracksUpdated();
                return;
            case 22:
                PlaybackEventListener decoderListener = (PlaybackEventListener) obj;
                // The three decoder callbacks always fire together, in creation, timing, then
                // ready order.
                decoderListener.onDecoderCreated();
                decoderListener.onDecoderCreatedWithTiming();
                decoderListener.onDecoderReady();
                return;
            case 23:
                ((PlaybackEventListener) obj).onFormatUpdated();
                return;
            case 24:
                ((PlaybackEventListener) obj).onSeekFinished();
                return;
            case 25:
                ((PlaybackEventListener) obj).onLoadFinished();
                return;
            case 26:
                ((PlaybackEventListener) obj).onFirstFrameRendered();
                return;
            case 27:
                ((PlaybackEventListener) obj).onSessionEvent();
                return;
            case 28:
                ((PlaybackEventListener) obj).onPositionReset();
                return;
            // Any kind without its own case, including 29, lands here, and the argument must be a
            // PlaybackEventListener.
            default:
                ((PlaybackEventListener) obj).onLoadFailed();
                return;
        }
    }

    /**
     * The other event constructors ignore their arguments and only fix the branch that invoke will
     * run.
     */
    public SwitchCallback(PlaybackEventListener.EventContext eventContext) {
        this.kind = 27;
    }

    public SwitchCallback(PlaybackEventListener.EventContext eventContext, FeedbackField feedbackField, int i) {
        this.kind = 23;
    }

    public SwitchCallback(PlaybackEventListener.EventContext eventContext, LoadInfo loadInfo, MediaData mediaData) {
        this.kind = 25;
    }

    /**
     * The load-error constructor uses 29, which invoke has no case for, so it reaches the default
     * branch and calls onLoadFailed.
     */
    public SwitchCallback(PlaybackEventListener.EventContext eventContext, LoadInfo loadInfo, MediaData mediaData, IOException exception, boolean flag) {
        this.kind = 29;
    }

    /**
     * Takes the branch from the caller, so any number not handled by invoke falls through to
     * onLoadFailed.
     */
    public SwitchCallback(PlaybackEventListener.EventContext eventContext, Object obj, int i) {
        this.kind = i;
    }

    public SwitchCallback(PlaybackEventListener.EventContext eventContext, String str, long first, long second) {
        this.kind = 22;
    }

    public SwitchCallback(PlaybackEventListener.EventContext eventContext, boolean flag) {
        this.kind = 19;
    }
}
