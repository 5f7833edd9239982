package app.crashreport;

import app.crashmodel.SessionData;

/** Bridge interface for managing native crash sessions. */
public interface NativeSessionBridge {
  /** Returns the native session for the given session ID. */
  NativeSession getNativeSession(String sessionId);

  /** Returns true if the bridge is ready. */
  boolean isReady();

  /** Returns true if a native session with the given session ID exists. */
  boolean hasNativeSession(String sessionId);

  /** Opens a new native session. */
  void openSession(String sessionId, long timestamp, SessionData sessionData);
}
