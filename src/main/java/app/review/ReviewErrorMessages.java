/*
 * Two lookup tables keyed by the same three integer error codes: one gives a readable message, the
 * other a constant name. Both are raw HashMaps filled once in the static initializer. Any code
 * other than -1, -2 and -100 gets null from get.
 */
package app.review;

import java.util.HashMap;

public final class ReviewErrorMessages {

    public static final HashMap messagesByCode = new HashMap();

    public static final HashMap namesByCode = new HashMap();

    static {
        messagesByCode.put(-1, "The Play Store app is either not installed or not the official version.");
        messagesByCode.put(-2, "Call first requestReviewFlow to get the ReviewInfo.");
        messagesByCode.put(-100, "Retry with an exponential backoff. Consider filing a bug if fails consistently.");

        namesByCode.put(-1, "PLAY_STORE_NOT_FOUND");
        namesByCode.put(-2, "INVALID_REQUEST");
        namesByCode.put(-100, "INTERNAL_ERROR");
    }
}
