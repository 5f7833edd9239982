/*
 * Concrete HeartBeatResult with value semantics: equals, hashCode and toString all derive only
 * from the user agent and the date list.
 */
package heartbeat;

import java.util.ArrayList;
import java.util.List;

public final class HeartBeatResultImpl extends HeartBeatResult {

    public final String userAgent;
    public final List<String> usedDates;

    /**
     * A null userAgent is rejected with NullPointerException; usedDates is stored by reference as
     * given.
     */
    public HeartBeatResultImpl(String userAgent, ArrayList<String> usedDates) {
        if (userAgent == null) {
            throw new NullPointerException("Null userAgent");
        } else {
            this.userAgent = userAgent;
            this.usedDates = usedDates;
        }
    }

    @Override
    public List<String> getUsedDates() {
        return this.usedDates;
    }

    @Override
    public String getUserAgent() {
        return this.userAgent;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        } else if (o instanceof HeartBeatResult) {
            HeartBeatResult that = (HeartBeatResult)o;
            return this.userAgent.equals(that.getUserAgent()) && this.usedDates.equals(that.getUsedDates());
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the user agent hash with the constant 1000003 before XOR-ing in the list hash, so
        // objects equal under equals share a hash.
        return ((this.userAgent.hashCode() ^ 1000003) * 1000003) ^ this.usedDates.hashCode();
    }

    @Override
    public String toString() {
        String userAgent = this.userAgent;
        // String.valueOf prints a null list as "null", giving output such as
        // HeartBeatResult{userAgent=ua, usedDates=[a, b]}.
        String usedDates = String.valueOf(this.usedDates);
        StringBuilder builder = new StringBuilder("HeartBeatResult{userAgent=");
        builder.append(userAgent);
        builder.append(", usedDates=");
        builder.append(usedDates);
        builder.append("}");
        return builder.toString();
    }
}
