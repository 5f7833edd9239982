package com.evravan.jewelflowpro.common.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A label and its value: a picked list entry (name and id), a filter parameter (request key and
 * value) or a label/value row. Parcelable so filter parameters can travel as the "filterParams"
 * extra.
 */
public class SelectedItem implements Parcelable {

    public static final Creator<SelectedItem> CREATOR = new Creator<SelectedItem>() {
        @Override
        public SelectedItem createFromParcel(Parcel parcel) {
            return new SelectedItem(parcel.readString(), parcel.readString());
        }

        @Override
        public SelectedItem[] newArray(int size) {
            return new SelectedItem[size];
        }
    };

    public String label;
    public String value;

    public SelectedItem(String label, String value) {
        this.label = label;
        this.value = value;
    }

    /** The label, which is the request key of a filter parameter. */
    public String getName() {
        return label;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(label);
        parcel.writeString(value);
    }
}
