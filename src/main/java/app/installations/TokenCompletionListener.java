/*
 * Completes a token task when a registered installation state arrives whose token does not yet
 * need refreshing, and fails the task on any reported exception.
 */
package app.installations;

import persistence.PersistedInstallation;
import persistence.PersistedInstallationEntry;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class TokenCompletionListener
    implements StateListener {

  public final InstallationTokenValidator validator;

  public final TaskCompletionSource<InstallationTokenResult>
      completionSource;

  public TokenCompletionListener(
      InstallationTokenValidator validator,
      TaskCompletionSource<InstallationTokenResult> completionSource) {
    this.validator = validator;
    this.completionSource = completionSource;
  }

  @Override
  public boolean onFailure(Exception e) {
    completionSource.trySetException(e);
    return true;
  }

  @Override
  public boolean onStateReceived(PersistedInstallationEntry persistedState) {
    // States that are not registered, or whose token is empty or falls inside the validator's
    // refresh window, return false and leave the task open.
    if (persistedState.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTERED
        && !validator.needsRefresh(persistedState)) {
      String token = persistedState.authToken;
      if (token == null) {
        throw new NullPointerException("Null token");
      }
      InstallationTokenResult result =
          new InstallationTokenResultImpl(
              persistedState.expiresInSecs, token, persistedState.tokenCreationEpochInSecs);
      // setResult, unlike trySetResult, throws if the task is already complete, so this listener
      // must see at most one matching state.
      completionSource.setResult(result);
      return true;
    }

    return false;
  }

}
