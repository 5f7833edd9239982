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

    /** The rooms connected on this machine (one application): each sees the others of its name as remote participants. */
    private static final List<Room> LIVE = new ArrayList<>();

    private final String name;
    private final Listener listener;
    private final LocalParticipant localParticipant;
    private final Object machine;
    /** The participant's identity: the stand-in takes the access token, which names its holder. */
    private final String identity;
    private final List<RemoteParticipant> remoteParticipants = new ArrayList<>();
    private State state = State.CONNECTING;

    Room(Object machine, ConnectOptions options, Listener listener) {
        this.name = options.roomName;
        this.listener = listener;
        this.localParticipant = new LocalParticipant(options);
        this.machine = machine;
        this.identity = String.valueOf(options.accessToken);
    }

    private boolean sharesRoomWith(Room other) {
        return other != this && other.machine == machine && String.valueOf(other.name).equals(String.valueOf(name));
    }

    void connected() {
        if (state == State.CONNECTING) {
            state = State.CONNECTED;
            // A second connection of the same identity takes the first one's place, as on Twilio.
            LIVE.removeIf(other -> sharesRoomWith(other) && other.identity.equals(identity));
            for (Room other : LIVE) {
                if (!sharesRoomWith(other)) continue;
                remoteParticipants.add(new RemoteParticipant(other.identity));
                RemoteParticipant joined = new RemoteParticipant(identity);
                other.remoteParticipants.add(joined);
                other.listener.onParticipantConnected(other, joined);
            }
            LIVE.add(this);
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
        return new ArrayList<>(remoteParticipants);
    }

    public void disconnect() {
        if (state != State.DISCONNECTED) {
            state = State.DISCONNECTED;
            if (LIVE.remove(this)) {
                for (Room other : new ArrayList<>(LIVE)) {
                    for (RemoteParticipant left : new ArrayList<>(other.remoteParticipants)) {
                        if (sharesRoomWith(other) && left.getIdentity().equals(identity) && other.remoteParticipants.remove(left)) {
                            other.listener.onParticipantDisconnected(other, left);
                        }
                    }
                }
            }
            new Handler(Looper.getMainLooper()).post(() -> listener.onDisconnected(this, null));
        }
    }
}
