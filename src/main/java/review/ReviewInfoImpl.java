/*
 * Immutable value holding a review flow's PendingIntent and a no-op flag, with equality, hash and
 * text all defined over both fields.
 */
package review;

import android.app.PendingIntent;

public final class ReviewInfoImpl extends ReviewInfo {
    public final PendingIntent pendingIntent;
    public final boolean noOp;

    /**
     * A null pendingIntent throws NullPointerException, so the other methods can dereference it
     * without checks.
     */
    public ReviewInfoImpl(PendingIntent pendingIntent, boolean noOp) {
        if (pendingIntent != null) {
            this.pendingIntent = pendingIntent;
            this.noOp = noOp;
            return;
        }
        throw new NullPointerException("Null pendingIntent");
    }

    @Override
    public final PendingIntent getPendingIntent() {
        return this.pendingIntent;
    }

    @Override
    public final boolean isNoOp() {
        return this.noOp;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        // Accepts any ReviewInfo, comparing through its getters rather than requiring this class.
        if (obj instanceof ReviewInfo) {
            ReviewInfo reviewInfo = (ReviewInfo) obj;
            if (this.pendingIntent.equals(reviewInfo.getPendingIntent()) && this.noOp == reviewInfo.isNoOp()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.pendingIntent.hashCode();
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        int noOpHash = this.noOp ? 1231 : 1237;
        int mixed = (hashCode ^ 1000003) * 1000003;
        // The intent hash is mixed by XOR and multiplication before the flag is XORed in. The int
        // multiply wraps on overflow, which changes only the value and still gives equal objects
        // equal hashes.
        return noOpHash ^ mixed;
    }

    @Override
    public final String toString() {
        String pendingIntentText = this.pendingIntent.toString();
        boolean noOpValue = this.noOp;
        StringBuilder sb = new StringBuilder("ReviewInfo{pendingIntent=");
        sb.append(pendingIntentText);
        sb.append(", isNoOp=");
        sb.append(noOpValue);
        sb.append("}");
        return sb.toString();
    }
}
