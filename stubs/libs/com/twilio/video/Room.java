// Stand-in for the Twilio Video SDK (see Video.java): only the members that the app calls.
package com.twilio.video;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Room {
    public enum State { CONNECTING, CONNECTED, RECONNECTING, DISCONNECTED }

    /** The room's events; the app overrides those it handles. */
    public interface Listener {
        default void onConnected(Room room) { }
        default void onConnectFailure(Room room, TwilioException e) { }
        default void onReconnecting(Room room, TwilioException e) { }
        default void onReconnected(Room room) { }
        default void onDisconnected(Room room, TwilioException e) { }
        default void onParticipantConnected(Room room, RemoteParticipant participant) { }
        default void onParticipantDisconnected(Room room, RemoteParticipant participant) { }
        default void onParticipantReconnecting(Room room, RemoteParticipant participant) { }
        default void onParticipantReconnected(Room room, RemoteParticipant participant) { }
        default void onDominantSpeakerChanged(Room room, RemoteParticipant participant) { }
        default void onRecordingStarted(Room room) { }
        default void onRecordingStopped(Room room) { }
    }

    private final String name;
    private final Listener listener;
    private final LocalParticipant localParticipant;
    private State state = State.CONNECTING;

    Room(ConnectOptions options, Listener listener) {
        this.name = options.roomName;
        this.listener = listener;
        this.localParticipant = new LocalParticipant(options);
    }

    void connected() {
        if (state == State.CONNECTING) {
            state = State.CONNECTED;
            listener.onConnected(this);
        }
    }

    public String getName() {
        return name;
    }

    public String getSid() {
        return "RM" + Integer.toHexString(String.valueOf(name).hashCode());
    }

    public State getState() {
        return state;
    }

    public LocalParticipant getLocalParticipant() {
        return state == State.CONNECTED ? localParticipant : null;
    }

    public List<RemoteParticipant> getRemoteParticipants() {
        return new ArrayList<>();
    }

    public void disconnect() {
        if (state != State.DISCONNECTED) {
            state = State.DISCONNECTED;
            new Handler(Looper.getMainLooper()).post(() -> listener.onDisconnected(this, null));
        }
    }
}
