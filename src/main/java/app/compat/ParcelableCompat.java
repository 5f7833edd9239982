package app.compat;

import android.os.Bundle;

import com.evravan.jewelflowpro.common.models.LocationModel;

/**
 * Typed parcelable reads for API 33 and later, where the class-checked Bundle getter exists.
 */
public final class ParcelableCompat {

    private ParcelableCompat() {
    }

    /** The option an option sheet posted under "selected_item", or null when there is none. */
    public static LocationModel getParcelableApi33(Bundle bundle) {
        return bundle.getParcelable("selected_item", LocationModel.class);
    }
}
