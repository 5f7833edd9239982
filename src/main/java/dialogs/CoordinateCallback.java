package dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Passes the received coordinates on to the location screen. */
public final class CoordinateCallback implements Function2 {
    public final LocationPermissionActivity owner;
    public CoordinateCallback(LocationPermissionActivity owner) { this.owner = owner; }

    @Override
    public Object invoke(Object lat, Object lng) {
        // Both arguments must be boxed Doubles, or the cast throws; each is passed on as its
        // decimal string.
        owner.onLocationReceived(String.valueOf((double) (Double) lat), String.valueOf((double) (Double) lng));
        return Unit.INSTANCE;
    }
}
