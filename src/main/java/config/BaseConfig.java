package config;

import android.os.Parcelable;

/**
 * Common base of the image picker launch configurations; ImagePickerUtils.buildIntent stores the
 * concrete config in the picker intent under its simple class name.
 */
public abstract class BaseConfig implements Parcelable {
    /** How the picker returns its result (0 = return the selection to the caller). */
    public int returnMode;
    /** Where camera captures are written; null means the default picture directory. */
    public StorageDirectory storageDirectory;

    @Override
    public int describeContents() {
        return 0;
    }
}
