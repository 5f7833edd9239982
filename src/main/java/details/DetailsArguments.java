/*
 * Carries the picker's settings between screens as a Parcelable. The public fields are set after
 * construction, and writeToParcel flattens them together with returnMode and storageDirectory from
 * the base class. CREATOR reads them back in the same order, so anything added here must be
 * written and read at the same position in both.
 */
package details;

import android.os.Parcel;
import android.os.Parcelable;

import config.BaseConfig;
import config.SelectionMode;
import config.StorageDirectory;

/** Gallery picker configuration, passed to ImagePickerActivity and DetailsFragment. */
public final class DetailsArguments extends BaseConfig {
    public boolean isFolderMode;
    public boolean isShowCamera;
    public SelectionMode mode = SelectionMode.MULTIPLE;
    public boolean isLightStatusBar = true;
    public int maxSize = Integer.MAX_VALUE;
    public int toolbarTextColor;
    public int toolbarColor;
    public int accentColor;
    public int backgroundColor;
    public boolean isIncludeVideo;

    public DetailsArguments(int returnMode) {
        this.returnMode = returnMode;
    }

    /**
     * Booleans travel as 1 or 0 and mode as its ordinal, so isFolderMode true writes 1 and reads
     * back as 1 != 0, which is true.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(returnMode);
        dest.writeParcelable(storageDirectory, flags);
        dest.writeInt(isFolderMode ? 1 : 0);
        dest.writeInt(isShowCamera ? 1 : 0);
        dest.writeInt(mode.ordinal());
        dest.writeInt(isLightStatusBar ? 1 : 0);
        dest.writeInt(maxSize);
        dest.writeInt(toolbarTextColor);
        dest.writeInt(toolbarColor);
        dest.writeInt(accentColor);
        dest.writeInt(backgroundColor);
        dest.writeInt(isIncludeVideo ? 1 : 0);
    }

    public static final Parcelable.Creator<DetailsArguments> CREATOR = new Parcelable.Creator<DetailsArguments>() {
        @Override
        public DetailsArguments createFromParcel(Parcel in) {
            // returnMode is read first because the constructor needs it; the reads below then
            // follow the write order one by one.
            DetailsArguments a = new DetailsArguments(in.readInt());
            a.storageDirectory = in.readParcelable(StorageDirectory.class.getClassLoader());
            a.isFolderMode = in.readInt() != 0;
            a.isShowCamera = in.readInt() != 0;
            // The ordinal is looked up in SelectionMode.values(), so the writing and reading sides
            // need the same constant order.
            a.mode = SelectionMode.values()[in.readInt()];
            a.isLightStatusBar = in.readInt() != 0;
            a.maxSize = in.readInt();
            a.toolbarTextColor = in.readInt();
            a.toolbarColor = in.readInt();
            a.accentColor = in.readInt();
            a.backgroundColor = in.readInt();
            a.isIncludeVideo = in.readInt() != 0;
            return a;
        }

        @Override
        public DetailsArguments[] newArray(int size) {
            return new DetailsArguments[size];
        }
    };
}
