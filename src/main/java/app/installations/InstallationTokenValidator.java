package app.installations;

import android.text.TextUtils;

import app.utils.CartTotals;

import persistence.PersistedInstallationEntry;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

public final class InstallationTokenValidator {

  public static final long expirationSeconds = TimeUnit.HOURS.toSeconds(1); // 1 hour buffer

  public static InstallationTokenValidator instance;

  public final CartTotals persistence;
  /**
   * The whole input must be 'A' followed by exactly 38 word characters or hyphens, 39 in all.
   */
  public static final Pattern tokenPattern = Pattern
      .compile("\\AA[\\w-]{38}\\z");

  public InstallationTokenValidator(CartTotals persistence) {
    this.persistence = persistence;
  }

  /**
   * Validates the {@code persistedState} of current installation for necessary refresh.
   *
   * @param persistedState the stored installation entry
   * @return true if the auth token needs to be updated
   */
  public boolean needsRefresh(PersistedInstallationEntry persistedState) {
    // A null or empty token always needs refresh.
    if (TextUtils.isEmpty(persistedState.authToken)) {
      return true;
    }

    long expiresInSecs = persistedState.expiresInSecs;
    long now = TimeUnit.MILLISECONDS.toSeconds(System.currentTimeMillis());

    // Refresh when less than an hour of validity remains. Example: created 1000, expiresInSecs
    // 3600, so expiry is 4600. At now 1000 no refresh (4600 < 4600 is false); at now 1001,
    // refresh.
    return expiresInSecs + persistedState.tokenCreationEpochInSecs < now + expirationSeconds;
  }

}
