package app.lifecycle;

import app.videocall.RoomListCallback;

/**
 * Handles the row actions of the pending (upcoming) calls list by handing them to
 * VideoCallHelper, which opens the cancel or details dialog or starts the join flow.
 */
public final class PendingCallListener implements CallActionListener {
    public final RoomListCallback callback;

    public PendingCallListener(RoomListCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAction(int position, String roomName, String action) {
        new VideoCallHelper(callback).handleAction(position, roomName, action);
    }
}
