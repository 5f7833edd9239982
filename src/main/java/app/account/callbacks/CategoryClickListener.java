package app.account.callbacks;

import android.util.Log;

import app.callbacks2.Refreshable;
import app.callbacks2.TabListener;

/**
 * A click and callback dispatcher shared by several screens: it keeps the screen (or helper) it
 * was made for in {@link #activity} and a code saying what that screen does with the event.
 * Screens that only need the holder (the order group adapter reads {@code activity}) pass a code
 * that no event uses.
 * <p>
 * Codes in use: 2 home screen popup, 4 QR scanner "Done", 16 order detail (v3) group list,
 * 21 Epson estimate print, 28 side bar category menu of MainActivity.
 */
public final class CategoryClickListener implements TabListener, Refreshable {

    private static final String TAG = "CategoryClickListener";

    /** The screen or helper the events are for (cast by the callers to its real type). */
    public final Object activity;
    public final int code;

    public CategoryClickListener(Object activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    /** A row of a menu list was tapped. */
    @Override
    public void onTabSelected(int index) {
        unhandled("onTabSelected(" + index + ")");
    }

    /** A confirm dialog asked the screen to go on / reload. */
    @Override
    public void refresh() {
        unhandled("refresh");
    }

    /** The slip printer reported a finished print. */
    public void onPrintSuccess() {
        unhandled("onPrintSuccess");
    }

    /** The Epson printer reported its status after a print. */
    public void onStatusReceived() {
        unhandled("onStatusReceived");
    }

    private void unhandled(String event) {
        Log.w(TAG, "No action for " + event + " with code " + code + " on " + (activity == null ? "null" : activity.getClass().getSimpleName()));
    }
}
