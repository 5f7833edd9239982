/*
 * Handles taps on the section picker; a tap on the section that is already selected does nothing.
 * Otherwise it detaches and closes the current connection, stores the new index, and posts
 * RefreshRunnable on the main looper with a 100 ms delay. That runnable reconnects using the
 * stored index, so the index must be set before the post.
 */
package com.evravan.jewelflowpro.feature_liverate;

import app.picker.OptionPicker;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.WebSocket;
import org.java_websocket.enums.ReadyState;
import app.theme.LiveRateManager;

import android.os.Handler;
import android.os.Looper;

/**
 * Section click listener for button picker
 */
public final class SectionSelectionListener implements OptionPicker.ItemClickListener {
    public final GoldRateNewActivity activity;

    public SectionSelectionListener(GoldRateNewActivity activity) {
        this.activity = activity;
    }

    @Override
        public final void onItemSelected(int index, String item) {
            if (activity.selectedButtonIndex != index) {
                LiveRateManager connection = activity.rateConnection;
                if (connection != null) {
                    connection.ratesListener = null;
                }
                if (connection != null) {
                    connection.ratesListener = null;
                    WebSocketClient socket = connection.socket;
                    if (socket != null) {
                        WebSocket session = socket.getConnection();
                        // Unlike the other teardowns, the socket is closed only while OPEN or
                        // NOT_YET_CONNECTED; a socket that is CLOSING or CLOSED stays in
                        // connection.socket.
                        if (session.getReadyState() == ReadyState.OPEN || session.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                            if (socket.isOpen() || session.getReadyState() == ReadyState.NOT_YET_CONNECTED) {
                                socket.close();
                            }
                            connection.socket = null;
                        }
                    }
                    connection.timer.cancel();
                }

                // startLiveRateUpdates later reads this field to choose the section name, so it is
                // set before the refresh is scheduled.
                activity.selectedButtonIndex = index;

                Handler handler = new Handler(Looper.getMainLooper());
                Runnable refreshRunnable = new RefreshRunnable(this);
                // Runs on the main thread, where the refresh touches views and creates the new
                // connection.
                handler.postDelayed(refreshRunnable, 100L);
            }
        }
}
