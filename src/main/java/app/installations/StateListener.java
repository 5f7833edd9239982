/*
 * Callback for persisted installation state or a failure; implementations return true once they
 * have completed their task.
 */
package app.installations;

import persistence.PersistedInstallationEntry;

public interface StateListener {
  boolean onFailure(Exception e);

  boolean onStateReceived(PersistedInstallationEntry persistedState);
}
