/*
 * Completes a string task with the installation id once a persisted state arrives whose status is
 * unregistered, registered or register error; failures come back as unhandled and leave the task
 * untouched.
 */
package app.installations;

import persistence.PersistedInstallation;
import persistence.PersistedInstallationEntry;

import com.google.android.gms.tasks.TaskCompletionSource;

public final class IdCompletionListener implements StateListener {

  public final TaskCompletionSource<String> completionSource;

  public IdCompletionListener(TaskCompletionSource<String> completionSource) {
    this.completionSource = completionSource;
  }

  @Override
  public boolean onFailure(Exception e) { return false;}

  @Override
  public boolean onStateReceived(PersistedInstallationEntry persistedState) {
    if (persistedState.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.UNREGISTERED
        || persistedState.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTERED
        || persistedState.getRegistrationStatus() == PersistedInstallation.RegistrationStatus.REGISTER_ERROR) {
      // trySetResult ignores the call if the task is already complete, so a second matching state
      // does no harm.
      completionSource.trySetResult(persistedState.installationId);
      return true;
    }

    // Any other status leaves the task pending.
    return false;
  }
}
