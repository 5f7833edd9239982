package app.style;

import app.theme.ThemeColors;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoTimeoutException;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.source.LoadEventInfo;
import com.google.android.exoplayer2.source.MediaLoadData;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.gson.Gson;
import com.evravan.jewelflowpro.utils.jfview.CustomSearchableSpinner;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.io.IOException;
import java.nio.charset.Charset;

/**
 * Shared callback whose behaviour is selected by {@code kind}.
 */
public final class SwitchCallback implements Transformer<Object, Object>, ComponentFactory<Object>, ListenerSet.Event<Object> {
    /**
     * Selects the branch taken by apply and invoke; fixed at construction and never changed
     * afterwards.
     */
    public final int kind;

    /** What a player analytics event carries, handed to the listener by invoke. */
    private AnalyticsListener.EventTime eventTime;
    private Object payload;
    private Format format;
    private int trackType;
    private LoadEventInfo loadInfo;
    private MediaLoadData mediaData;
    private IOException loadError;
    private boolean flag;
    private String decoderName;
    private long initializedTimestampMs;
    private long initializationDurationMs;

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

    public static RequestOptions createSettings(int format) {
        return new RequestOptions().placeholder(format);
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

    /** Appends the path and endpoint to the base URL in the builder and returns the whole URL. */
    public static String buildUrl(StringBuilder builder, String path, String endpoint) {
        return builder.append(path).append(endpoint).toString();
    }

    /** Same as {@link #buildUrl}: the builder's text followed by the two parts. */
    public static String buildString(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /** Same as {@link #buildUrl}: the builder's text followed by the two parts. */
    public static String appendAll(StringBuilder builder, String first, String second) {
        return builder.append(first).append(second).toString();
    }

    /**
     * A URL whose middle part is optional: a missing folder setting (null) adds nothing, so
     * base + api path + endpoint is used.
     */
    public static String buildConditionalPath(StringBuilder builder, String folder, String endpoint) {
        if (folder != null) {
            builder.append(folder);
        }
        return builder.append(endpoint).toString();
    }

    /** Appends the two parts to the builder and shows the whole text in the view. */
    public static void setTextFromParts(StringBuilder sb, String first, String second, TextView textView) {
        sb.append(first);
        sb.append(second);
        textView.setText(sb.toString());
    }

    /** Appends the text to the builder and shows the whole text in the view. */
    public static void showText(StringBuilder sb, String text, TextView textView) {
        sb.append(text);
        textView.setText(sb.toString());
    }

    /** Tags a view with prefix + key + index + suffix, e.g. the field id and its position. */
    public static void setIndexedTag(StringBuilder sb, String key, int index, String suffix, View view) {
        sb.append(key);
        sb.append(index);
        sb.append(suffix);
        view.setTag(sb.toString());
    }

    /** Same as {@link #setBackgroundAndFindView}. */
    public static View setBackgroundAndFind(String backgroundColor, LinearLayout linearLayout, View view, int viewId) {
        return setBackgroundAndFindView(backgroundColor, linearLayout, view, viewId);
    }

    /** Glide options that show the given drawable while the image loads. */
    public static RequestOptions placeholderOptions(int placeholderResId) {
        return new RequestOptions().placeholder(placeholderResId);
    }

    /** Whether the field holds no text. */
    public static boolean isEmpty(EditText editText) {
        return editText.getText().toString().isEmpty();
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
        // The transport factory of Firebase's data transport: the runtime is set up on the app
        // context and sends through the legacy CCT destination.
        TransportRuntime.initialize(componentContainer.get(Context.class));
        return TransportRuntime.getInstance().newFactory(CCTDestination.LEGACY_INSTANCE);
    }

    @Override
    public Object apply(Object obj) {
        // Kind 0 encodes a crash report; every other kind treats the argument as a Cursor and
        // reports whether it has rows.
        switch (this.kind) {
            case 0:
                // Serializes the report to JSON; the charset is UTF-8 so the bytes match the JSON
                // text regardless of the platform default.
                return new Gson().toJson(obj).getBytes(Charset.forName("UTF-8"));
            default:
                // An empty cursor gives false, and one or more rows gives true.
                return Boolean.valueOf(((Cursor) obj).getCount() > 0);
        }
    }

    @Override
    public void invoke(Object obj) {
        switch (this.kind) {
            case 12:
                Player.EventListener eventListener = (Player.EventListener) obj;
                // Reports a release timeout as a playback error.
                eventListener.onPlayerError(ExoPlaybackException.createForRenderer(new ExoTimeoutException(ExoTimeoutException.TIMEOUT_OPERATION_RELEASE)));
                return;
            case 13:
                ((Player.EventListener) obj).onSeekProcessed();
                return;
            case 15:
                AnalyticsListener stateListener = (AnalyticsListener) obj;
                // Legacy callbacks run before their newer equivalents, so listeners see both in
                // that order.
                stateListener.onPlayerStateChanged(eventTime, flag, intPayload());
                stateListener.onPlaybackStateChanged(eventTime, intPayload());
                return;
            case 16:
                ((AnalyticsListener) obj).onIsPlayingChanged(eventTime, true);
                return;
            case 17:
                ((AnalyticsListener) obj).onIsPlayingChanged(eventTime, false);
                return;
            case 18:
                AnalyticsListener loadingListener = (AnalyticsListener) obj;
                loadingListener.onLoadingChanged(eventTime, booleanPayload());
                loadingListener.onIsLoadingChanged(eventTime, booleanPayload());
                return;
            case 19:
                ((AnalyticsListener) obj).onShuffleModeChanged(eventTime, flag);
                return;
            case 20:
                ((AnalyticsListener) obj).onTimelineChanged(eventTime, intPayload());
                return;
            case 21:
                ((AnalyticsListener) obj).onAudioSessionIdChanged(eventTime, intPayload());
                return;
            case 22:
                AnalyticsListener decoderListener = (AnalyticsListener) obj;
                // The three decoder callbacks always fire together, in creation, timing, then
                // ready order.
                decoderListener.onVideoDecoderInitialized(eventTime, decoderName, initializationDurationMs);
                decoderListener.onVideoDecoderInitialized(eventTime, decoderName, initializedTimestampMs, initializationDurationMs);
                decoderListener.onDecoderInitialized(eventTime, 2, decoderName, initializationDurationMs);
                return;
            case 23:
                ((AnalyticsListener) obj).onDecoderInputFormatChanged(eventTime, trackType, format);
                return;
            case 24:
                ((AnalyticsListener) obj).onSeekProcessed(eventTime);
                return;
            case 25:
                ((AnalyticsListener) obj).onLoadCompleted(eventTime, loadInfo, mediaData);
                return;
            case 26:
                ((AnalyticsListener) obj).onRenderedFirstFrame(eventTime, payload, 0L);
                return;
            case 27:
                ((AnalyticsListener) obj).onDrmKeysLoaded(eventTime);
                return;
            case 28:
                ((AnalyticsListener) obj).onSeekStarted(eventTime);
                return;
            // Any kind without its own case, including 29, lands here, and the argument must be an
            // AnalyticsListener.
            default:
                ((AnalyticsListener) obj).onLoadError(eventTime, loadInfo, mediaData, loadError, flag);
                return;
        }
    }

    private int intPayload() {
        return payload instanceof Number ? ((Number) payload).intValue() : 0;
    }

    private boolean booleanPayload() {
        return payload instanceof Boolean && (Boolean) payload;
    }

    /**
     * The event constructors keep what the event carries and fix the branch that invoke will run.
     */
    public SwitchCallback(AnalyticsListener.EventTime eventContext) {
        this.kind = 27;
        this.eventTime = eventContext;
    }

    public SwitchCallback(AnalyticsListener.EventTime eventContext, Format feedbackField, int i) {
        this.kind = 23;
        this.eventTime = eventContext;
        this.format = feedbackField;
        this.trackType = i;
    }

    public SwitchCallback(AnalyticsListener.EventTime eventContext, LoadEventInfo loadInfo, MediaLoadData mediaData) {
        this.kind = 25;
        this.eventTime = eventContext;
        this.loadInfo = loadInfo;
        this.mediaData = mediaData;
    }

    /**
     * The load-error constructor uses 29, which invoke has no case for, so it reaches the default
     * branch and reports the load error.
     */
    public SwitchCallback(AnalyticsListener.EventTime eventContext, LoadEventInfo loadInfo, MediaLoadData mediaData, IOException exception, boolean flag) {
        this.kind = 29;
        this.eventTime = eventContext;
        this.loadInfo = loadInfo;
        this.mediaData = mediaData;
        this.loadError = exception;
        this.flag = flag;
    }

    /**
     * Takes the branch from the caller, so any number not handled by invoke falls through to the
     * load error report.
     */
    public SwitchCallback(AnalyticsListener.EventTime eventContext, Object obj, int i) {
        this.kind = i;
        this.eventTime = eventContext;
        this.payload = obj;
    }

    public SwitchCallback(AnalyticsListener.EventTime eventContext, String str, long first, long second) {
        this.kind = 22;
        this.eventTime = eventContext;
        this.decoderName = str;
        this.initializedTimestampMs = first;
        this.initializationDurationMs = second;
    }

    public SwitchCallback(AnalyticsListener.EventTime eventContext, boolean flag) {
        this.kind = 19;
        this.eventTime = eventContext;
        this.flag = flag;
    }

    public SwitchCallback(AnalyticsListener.EventTime eventContext, boolean flag, int i) {
        this.kind = 15;
        this.eventTime = eventContext;
        this.flag = flag;
        this.payload = i;
    }
}
