package com.evravan.jewelflowpro.common.models;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * One image of an image grid: either picked on the device (isLocal, shown and uploaded from uri)
 * or already on the server (shown from url). Travels between screens as a Parcelable list.
 */
public final class ImageItem2 implements Parcelable {
    /** The local content/file uri as a string; "" for a server image. */
    public String uri;
    /** The server url; "" for a local image. */
    public String url;
    /** The file name, which also identifies the image in its list. */
    public String name;
    /** Whether the cell shows its remove icon, i.e. whether the user may remove the image. */
    public boolean visible;
    /** True for an image picked on the device, false for one loaded from the server. */
    public boolean isLocal;

    public ImageItem2(String uri, String url, String name, boolean visible, boolean isLocal) {
        this.uri = uri;
        this.url = url;
        this.name = name;
        this.visible = visible;
        this.isLocal = isLocal;
    }

    /** The local uri parsed, for reading the picked file. */
    public Uri getUri() {
        return Uri.parse(uri);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uri);
        dest.writeString(url);
        dest.writeString(name);
        dest.writeInt(visible ? 1 : 0);
        dest.writeInt(isLocal ? 1 : 0);
    }

    public static final Creator<ImageItem2> CREATOR = new Creator<ImageItem2>() {
        @Override
        public ImageItem2 createFromParcel(Parcel in) {
            return new ImageItem2(in.readString(), in.readString(), in.readString(),
                    in.readInt() == 1, in.readInt() == 1);
        }

        @Override
        public ImageItem2[] newArray(int size) {
            return new ImageItem2[size];
        }
    };
}
