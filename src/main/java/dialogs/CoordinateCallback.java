/*
 * Kotlin two-argument function that takes latitude and longitude as boxed Doubles, forwards them
 * as strings to the location permission screen, and returns Unit.
 */
package dialogs;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/** Passes the received coordinates on to the location screen. */
public final class CoordinateCallback implements Function2<Double, Double, Unit> {
    public final LocationPermissionActivity owner;
    public CoordinateCallback(LocationPermissionActivity owner) { this.owner = owner; }

    @Override
    public Unit invoke(Double lat, Double lng) {
        // Each value is unboxed, then String.valueOf gives its decimal text, e.g. 12.5 becomes
        // "12.5".
        owner.onLocationReceived(String.valueOf((double) lat), String.valueOf((double) lng));
        return Unit.INSTANCE;
    }
}
