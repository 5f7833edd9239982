/*
 * Immutable implementation of InstallationTokenResult holding a token and two timestamps, with
 * value equality against any InstallationTokenResult and a matching hash code.
 */
package app.installations;

public final class InstallationTokenResultImpl extends InstallationTokenResult {
    public final String token;
    public final long tokenExpirationTimestamp;
    public final long tokenCreationTimestamp;

    /**
     * Argument order is expiration, token, creation, unlike the field order;
     * TokenCompletionListener passes expiresInSecs as the expiration.
     */
    public InstallationTokenResultImpl(long expiration, String token, long creation) {
        this.token = token;
        this.tokenExpirationTimestamp = expiration;
        this.tokenCreationTimestamp = creation;
    }

    @Override
    public String getToken() {
        return token;
    }

    @Override
    public long getTokenCreationTimestamp() {
        return tokenCreationTimestamp;
    }

    @Override
    public long getTokenExpirationTimestamp() {
        return tokenExpirationTimestamp;
    }

    @Override
    public boolean equals(Object x) {
        if (x == this) {
            return true;
        }
        // Compares through the getters, so any InstallationTokenResult with the same token and
        // timestamps is equal; a null token here would throw.
        if (x instanceof InstallationTokenResult) {
            InstallationTokenResult o = (InstallationTokenResult) x;
            return this.token.equals(o.getToken())
                    && this.tokenExpirationTimestamp == o.getTokenExpirationTimestamp()
                    && this.tokenCreationTimestamp == o.getTokenCreationTimestamp();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Folds in each field in turn with the 1000003 multiplier; each long is reduced to 32 bits
        // by XORing its high half into its low half.
        int h = (token.hashCode() ^ 1000003) * 1000003;
        int xor = (int) (tokenExpirationTimestamp ^ (tokenExpirationTimestamp >>> 32));
        h = (h ^ xor) * 1000003;
        // The compound assignment narrows the long result to int, keeping its low 32 bits.
        h ^= tokenCreationTimestamp ^ (tokenCreationTimestamp >>> 32);
        return h;
    }

    @Override
    public String toString() {
        return "InstallationTokenResult{"
                + "token=" + token
                + ", tokenExpirationTimestamp=" + tokenExpirationTimestamp
                + ", tokenCreationTimestamp=" + tokenCreationTimestamp
                + "}";
    }
}
