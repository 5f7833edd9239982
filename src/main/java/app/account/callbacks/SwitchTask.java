/*
 * One class that serves three library callback roles, with the kind field choosing the behavior.
 * As a Transformer, apply either lists the transport contexts that have events in a SQLite
 * database (kind 5) or reads one Long from a cursor. As a ComponentFactory, create starts the
 * transport runtime and returns a factory for the CCT destination, whatever the kind. As a
 * ListenerSet.Event, invoke passes a stored EventTime and values to the AnalyticsListener method
 * that kind picks; the constructors set kind and those values. The static helpers build strings
 * and layout params.
 */
package app.account.callbacks;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import android.content.Context;

import com.google.android.datatransport.Transformer;
import com.google.android.datatransport.cct.CCTDestination;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.TransportRuntime;
import com.google.android.datatransport.runtime.util.PriorityMapping;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.analytics.AnalyticsListener;
import com.google.android.exoplayer2.util.ListenerSet;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.evravan.jewelflowpro.utils.jfview.widget.materialedittext.MaterialEditText;

import java.util.ArrayList;

import app.ui.UiHelper;

public final class SwitchTask implements Transformer<Object, Object>, ComponentFactory<Object>, ListenerSet.Event<Object> {
    /**
     * Picks the branch in apply (5, else default) and in invoke (11 to 28, else default); any
     * other value takes the default branch of each.
     */
    public final int kind;

    /** What a player analytics event carries, handed to the listener by invoke. */
    private AnalyticsListener.EventTime eventTime;
    /**
     * First int argument for invoke; its meaning depends on kind, for example the width in kind
     * 22, where second is the height.
     */
    private int first;
    private int second;
    /**
     * start and end are the long arguments passed only in kind 15.
     */
    private long start;
    private long end;
    /**
     * Boolean argument read by kinds 14, 20, 27 and 28.
     */
    private boolean flag;
    private Object arg;
    /**
     * oldPosition and newPosition are read only by kind 17's second discontinuity call.
     */
    private Player.PositionInfo oldPosition;
    private Player.PositionInfo newPosition;

    public SwitchTask(int i) {
        this.kind = i;
    }

    /**
     * Returns params sized width by height; the UiHelper.Companion.getInstance() call does not
     * touch them.
     */
    public static LinearLayout.LayoutParams newLayoutParams(int width, int height) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
        UiHelper.Companion.getInstance();
        return params;
    }

    /**
     * The builder is changed in place and its full contents become the field's error before the
     * list lookup, so an index out of range throws with the error already set.
     */
    public static <T> T appendAndSetError(StringBuilder builder, String text, MaterialEditText field, ArrayList<T> list, int index) {
        builder.append(text);
        field.setError(builder.toString());
        return list.get(index);
    }

    /**
     * Puts the prefix first: concat(42, "id=") gives "id=42".
     */
    public static String concat(long value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    /**
     * Changes the caller's builder in place; a builder holding "w:", with 3 and "px", returns
     * "w:3px" and keeps it.
     */
    public static String appendAndBuild(StringBuilder builder, int value, String suffix) {
        builder.append(value);
        builder.append(suffix);
        return builder.toString();
    }

    /**
     * capacity only sizes the initial buffer and is not a limit; the four strings are appended in
     * the order given.
     */
    public static StringBuilder newBuilder(int capacity, String first, String second, String third, String fourth) {
        return new StringBuilder(capacity).append(first).append(second).append(third).append(fourth);
    }

    /**
     * The message is followed directly by the value, so ("count ", 16, 3, "T") logs "count 3" as a
     * warning under tag "T".
     */
    public static void logWarning(String message, int capacity, int value, String tag) {
        Log.w(tag, new StringBuilder(capacity).append(message).append(value).toString());
    }

    /**
     * The spinner's tag is the whole builder, including any text it held before, and the builder
     * keeps the appended parts.
     */
    public static void appendAndSetTag(StringBuilder builder, String text, int value, String suffix, Spinner spinner) {
        builder.append(text);
        builder.append(value);
        builder.append(suffix);
        spinner.setTag(builder.toString());
    }

    /**
     * The view shows the builder's whole contents, not only the appended text.
     */
    public static void appendAndSetText(StringBuilder builder, String text, TextView view) {
        builder.append(text);
        view.setText(builder.toString());
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.kind) {
            case 5:
                // The join keeps only contexts that have at least one event, and distinct lists a
                // context with many events once.
                Cursor rawQuery = ((SQLiteDatabase) obj).rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList arrayList = new ArrayList();
                    while (rawQuery.moveToNext()) {
                        TransportContext.Builder builder = TransportContext.builder();
                        builder.setBackendName(rawQuery.getString(1));
                        // The stored integer priority is turned back into the library's priority
                        // value through PriorityMapping.
                        builder.setPriority(PriorityMapping.valueOf(rawQuery.getInt(2)));
                        String string = rawQuery.getString(3);
                        // Extras are stored as Base64 text; a null column gives null extras
                        // instead of being decoded.
                        builder.setExtras(string == null ? null : Base64.decode(string, 0));
                        arrayList.add(builder.build());
                    }
                    return arrayList;
                } finally {
                    // The cursor is closed on both the normal return and an exception raised while
                    // reading rows.
                    rawQuery.close();
                }
            default:
                // Expects a Cursor and moves it one row: returns null when there is no next row,
                // else column 0 as a Long.
                Cursor cursor = (Cursor) obj;
                if (!cursor.moveToNext()) {
                    return null;
                }
                return Long.valueOf(cursor.getLong(0));
        }
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // The data transport factory: the runtime is set up on the app context and sends through
        // the CCT destination.
        TransportRuntime.initialize(componentContainer.get(Context.class));
        return TransportRuntime.getInstance().newFactory(CCTDestination.INSTANCE);
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsListener listener = (AnalyticsListener) obj;
        switch (this.kind) {
            case 11:
                listener.onDrmKeysLoaded(eventTime);
                return;
            case 12:
                listener.onDrmKeysRestored(eventTime);
                return;
            case 13:
                listener.onDrmKeysRemoved(eventTime);
                return;
            case 14:
                // Kind 14 sends the same state value to both the older combined callback and
                // playback-state callback.
                listener.onPlayerStateChanged(eventTime, flag, first);
                listener.onPlaybackStateChanged(eventTime, first);
                return;
            case 15:
                listener.onBandwidthEstimate(eventTime, first, start, end);
                listener.onAudioUnderrun(eventTime, first, start, end);
                listener.onDroppedVideoFrames(eventTime, first, start);
                return;
            case 16:
                listener.onDrmSessionReleased(eventTime);
                return;
            case 17:
                listener.onPositionDiscontinuity(eventTime, first);
                // Kind 17 calls both discontinuity overloads, with first as the reason in each and
                // the two positions in the second.
                listener.onPositionDiscontinuity(eventTime, oldPosition, newPosition, first);
                return;
            case 18:
                listener.onSeekStarted(eventTime);
                return;
            case 19:
                listener.onSeekProcessed(eventTime);
                return;
            case 20:
                listener.onPlayWhenReadyChanged(eventTime, flag, first);
                listener.onPlaybackSuppressionReasonChanged(eventTime, first);
                listener.onIsPlayingChanged(eventTime, flag);
                return;
            case 21:
                listener.onRepeatModeChanged(eventTime, first);
                return;
            case 22:
                listener.onSurfaceSizeChanged(eventTime, first, second);
                return;
            case 23:
                listener.onDrmSessionAcquired(eventTime);
                listener.onDrmSessionAcquired(eventTime, first);
                return;
            case 24:
                listener.onTimelineChanged(eventTime, first);
                return;
            case 25:
                listener.onAudioSessionIdChanged(eventTime, first);
                listener.onPlaybackSuppressionReasonChanged(eventTime, first);
                return;
            case 26:
                listener.onPlayerReleased(eventTime);
                return;
            case 27:
                listener.onIsLoadingChanged(eventTime, flag);
                return;
            case 28:
                listener.onShuffleModeChanged(eventTime, flag);
                return;
            default:
                // Every kind not listed above, including those of the static uses, reports a
                // playback-state change with first.
                listener.onPlaybackStateChanged(eventTime, first);
                return;
        }
    }

    /**
     * Sets only kind and eventTime; this fits the kinds whose branches pass nothing but eventTime,
     * such as 11, 12, 13, 16, 18, 19 and 26.
     */
    public SwitchTask(AnalyticsListener.EventTime eventTime, int value) {
        this.kind = value;
        this.eventTime = eventTime;
    }

    /**
     * Always kind 22: first is the surface width and second the height.
     */
    public SwitchTask(AnalyticsListener.EventTime eventTime, int first, int second) {
        this.kind = 22;
        this.eventTime = eventTime;
        this.first = first;
        this.second = second;
    }

    /**
     * marker is not stored; it only sets this constructor apart from the (eventTime, int, int)
     * one, which always picks kind 22.
     */
    public SwitchTask(AnalyticsListener.EventTime eventTime, int first, int value, byte marker) {
        this.kind = value;
        this.eventTime = eventTime;
        this.first = first;
    }

    /**
     * Carries the int and two longs that kind 15's calls read.
     */
    public SwitchTask(AnalyticsListener.EventTime eventTime, int first, long start, long end, int value) {
        this.kind = value;
        this.eventTime = eventTime;
        this.first = first;
        this.start = start;
        this.end = end;
    }

    /**
     * Always kind 17, carrying the reason in first and the old and new positions.
     */
    public SwitchTask(AnalyticsListener.EventTime eventTime, int first, Player.PositionInfo oldValue, Player.PositionInfo newValue) {
        this.kind = 17;
        this.eventTime = eventTime;
        this.first = first;
        this.oldPosition = oldValue;
        this.newPosition = newValue;
    }

    public SwitchTask(AnalyticsListener.EventTime eventTime, Object arg, int value) {
        this.kind = value;
        this.eventTime = eventTime;
        this.arg = arg;
    }

    public SwitchTask(AnalyticsListener.EventTime eventTime, Object arg, Object otherArg, int value) {
        this.kind = value;
        this.eventTime = eventTime;
        this.arg = arg;
    }

    /**
     * Carries the flag and int read by kinds 14 and 20; kinds 27 and 28 read only the flag.
     */
    public SwitchTask(AnalyticsListener.EventTime eventTime, boolean flag, int first, int value) {
        this.kind = value;
        this.eventTime = eventTime;
        this.flag = flag;
        this.first = first;
    }
}
