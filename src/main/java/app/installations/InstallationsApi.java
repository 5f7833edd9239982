package app.installations;

import com.google.android.gms.tasks.Task;

/** Provides interface of Installation ID and Token */
public interface InstallationsApi {

  /** Retrieves the identifier of this installation. */
  Task<String> getId();

  /** Retrieves the authentication token of this installation. */
  Task getToken();
}
