/*
 * Parcelable picker settings holding a return mode and a storage directory. writeToParcel and
 * CREATOR must stay in step: the int is written and read first, then the directory parcelable.
 */
package camera;

import android.os.Parcel;
import android.os.Parcelable;

import config.BaseConfig;
import config.StorageDirectory;

/**
 * Camera-only picker configuration: ImagePickerActivity opens the camera straight away and
 * returns the captured image.
 */
public final class ImagePickerState extends BaseConfig {

    public ImagePickerState(int returnMode) {
        this.returnMode = returnMode;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(returnMode);
        dest.writeParcelable(storageDirectory, flags);
    }

    public static final Parcelable.Creator<ImagePickerState> CREATOR = new Parcelable.Creator<ImagePickerState>() {
        @Override
        public ImagePickerState createFromParcel(Parcel in) {
            ImagePickerState state = new ImagePickerState(in.readInt());
            // The directory is read with StorageDirectory's class loader and assigned after
            // construction, because the constructor takes only the return mode.
            state.storageDirectory = in.readParcelable(StorageDirectory.class.getClassLoader());
            return state;
        }

        @Override
        public ImagePickerState[] newArray(int size) {
            return new ImagePickerState[size];
        }
    };
}
