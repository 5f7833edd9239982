package config;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Folder camera captures are saved to. A relative path is resolved under the public Pictures
 * directory, an absolute one is used as it is.
 */
public final class StorageDirectory implements Parcelable {
    public final String path;
    public final boolean isRelative;

    public StorageDirectory(String path, boolean isRelative) {
        this.path = path;
        this.isRelative = isRelative;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeInt(isRelative ? 1 : 0);
    }

    public static final Creator<StorageDirectory> CREATOR = new Creator<StorageDirectory>() {
        @Override
        public StorageDirectory createFromParcel(Parcel in) {
            return new StorageDirectory(in.readString(), in.readInt() != 0);
        }

        @Override
        public StorageDirectory[] newArray(int size) {
            return new StorageDirectory[size];
        }
    };
}
