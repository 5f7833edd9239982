package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One entry of an option sheet (OptionSheet): a numeric id, the action key the screen reacts to
 * (e.g. "view_style", "rename") and the label shown to the user.
 */
public final class LocationModel implements Parcelable {

    public static final Creator<LocationModel> CREATOR = new Creator<LocationModel>() {
        @Override
        public LocationModel createFromParcel(Parcel parcel) {
            return new LocationModel(parcel.readInt(), parcel.readString(), parcel.readString());
        }

        @Override
        public LocationModel[] newArray(int size) {
            return new LocationModel[size];
        }
    };

    public final int id;
    public final String key;
    public final String name;

    public LocationModel(int id, String key, String name) {
        this.id = id;
        this.key = key;
        this.name = name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeInt(id);
        parcel.writeString(key);
        parcel.writeString(name);
    }
}
