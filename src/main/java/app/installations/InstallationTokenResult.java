/*
 * Value type for an installation auth token with its creation and expiration timestamps as longs.
 */
package app.installations;

import com.google.auto.value.AutoValue;

@AutoValue
public abstract class InstallationTokenResult {
    public abstract String getToken();

    public abstract long getTokenCreationTimestamp();

    public abstract long getTokenExpirationTimestamp();
}
