/*
 * Sixteen text fields carried as one Parcelable. writeToParcel writes them in declaration order
 * and the private parcel constructor reads them back in exactly that order, so adding, removing or
 * reordering a field means changing both in step. The no-argument constructor leaves every field
 * "" for the code that fills it in.
 */
package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A video-call room as the server describes it when a room is created or joined: the room, its
 * authority (host) and this participant, with the access token the call connects with. Passed to
 * the calling screen and service under the "room_data" extra.
 */
public final class RoomData implements Parcelable {
    public String roomId = "";
    public String roomCode = "";
    public String roomName = "";
    public String title = "";
    public String roomAuthorityUserId = "";
    public String roomAuthorityIdentity = "";
    public String authorityUserId = "";
    public String authorityIdentity = "";
    public String participantId = "";
    public String participantIdentity = "";
    public String participantType = "";
    public String role = "";
    public String accessToken = "";
    public String action = "";
    public String callType = "";
    public String status = "";

    public RoomData() {
    }

    /**
     * Reads in the same order writeToParcel wrote. A field that was null when written comes back
     * null rather than "", so a field may be null after unparcelling even though it starts as "".
     */
    private RoomData(Parcel in) {
        roomId = in.readString();
        roomCode = in.readString();
        roomName = in.readString();
        title = in.readString();
        roomAuthorityUserId = in.readString();
        roomAuthorityIdentity = in.readString();
        authorityUserId = in.readString();
        authorityIdentity = in.readString();
        participantId = in.readString();
        participantIdentity = in.readString();
        participantType = in.readString();
        role = in.readString();
        accessToken = in.readString();
        action = in.readString();
        callType = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(roomId);
        dest.writeString(roomCode);
        dest.writeString(roomName);
        dest.writeString(title);
        dest.writeString(roomAuthorityUserId);
        dest.writeString(roomAuthorityIdentity);
        dest.writeString(authorityUserId);
        dest.writeString(authorityIdentity);
        dest.writeString(participantId);
        dest.writeString(participantIdentity);
        dest.writeString(participantType);
        dest.writeString(role);
        dest.writeString(accessToken);
        dest.writeString(action);
        dest.writeString(callType);
        dest.writeString(status);
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this static field up by name to rebuild a RoomData from a Parcel. newArray
     * only allocates a typed array of nulls.
     */
    public static final Creator<RoomData> CREATOR = new Creator<RoomData>() {
        @Override
        public RoomData createFromParcel(Parcel in) {
            return new RoomData(in);
        }

        @Override
        public RoomData[] newArray(int size) {
            return new RoomData[size];
        }
    };
}
