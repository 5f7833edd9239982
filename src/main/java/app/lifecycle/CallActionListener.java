package app.lifecycle;

/**
 * Row actions of the video call list (CallListAdapter): action is "join_call", "cancel_call",
 * "start_call" or "show_details", for the call at position whose room/schedule name is given.
 */
public interface CallActionListener {
    void onAction(int position, String roomName, String action);
}
