/*
 * Rebuilds a ReviewInfoImpl from a Parcel by reading the PendingIntent first, then an int in which
 * any nonzero value means no-op, so the read order is fixed.
 */
package review;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

public final class ReviewInfoCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        return new ReviewInfo[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new ReviewInfoImpl((PendingIntent) parcel.readParcelable(ReviewInfo.class.getClassLoader()), parcel.readInt() != 0);
    }
}
