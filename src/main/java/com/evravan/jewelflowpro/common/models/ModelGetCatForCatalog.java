/*
 * Wraps the catalog category response: the top-level categories in data plus the ack string. Both
 * are mapped by Gson and can be passed in a Parcel.
 */
package com.evravan.jewelflowpro.common.models;

import com.google.gson.annotations.SerializedName;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ModelGetCatForCatalog implements Parcelable {
    /**
     * Can be null after unparcelling if it was null when written.
     */
    @SerializedName("data")
    public List<ModelCatalogCat> data;
    @SerializedName("ack")
    public String ack;

    /**
     * Reads data before ack, the same order writeToParcel uses. Each category unparcels its own
     * subtree.
     */
    public ModelGetCatForCatalog(Parcel in) {
        data = in.createTypedArrayList(ModelCatalogCat.CREATOR);
        ack = in.readString();
    }

    public static final Creator<ModelGetCatForCatalog> CREATOR = new Creator<ModelGetCatForCatalog>() {
        @Override
        public ModelGetCatForCatalog createFromParcel(Parcel in) {
            return new ModelGetCatForCatalog(in);
        }

        @Override
        public ModelGetCatForCatalog[] newArray(int size) {
            return new ModelGetCatForCatalog[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(data);
        dest.writeString(ack);
    }
}
