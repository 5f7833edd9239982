package integrity.service;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcel helpers of the AIDL stubs: a present-flag before each Parcelable, and a check that a
 * call carried no trailing data.
 */
public final class ParcelUtils {

    /** Read before writing a call so this class is initialised; carries no data. */
    public static final int initMarker = 0;

    private ParcelUtils() {
    }

    /** Reads a Parcelable written after a present flag (0 = null). */
    public static <T extends Parcelable> T readParcelable(Parcel parcel, Parcelable.Creator<T> creator) {
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    /** Throws when the parcel still holds unread data. */
    public static void enforceNoDataAvail(Parcel parcel) {
        int remaining = parcel.dataAvail();
        if (remaining > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + remaining);
        }
    }
}
