/*
 * Holds the arguments of one open-session request so it can be replayed later: when the deferred
 * bridge becomes available, onDeferredAvailable fetches the real bridge and forwards sessionId,
 * timestamp and sessionData to its openSession unchanged.
 */
package app.crashreport;

import app.crashmodel.SessionData;
import app.inject.DeferredProvider;
import app.inject.DeferredValue;

public final class DeferredNativeSession implements DeferredValue.AvailabilityHandler<NativeSessionBridge> {
  public final String sessionId;
  public final long timestamp;
  public final SessionData sessionData;

  public DeferredNativeSession(String sessionId, long timestamp, SessionData sessionData) {
    this.sessionId = sessionId;
    this.timestamp = timestamp;
    this.sessionData = sessionData;
  }

  @Override
  public void onDeferredAvailable(DeferredProvider<NativeSessionBridge> prov) {
    NativeSessionBridge bridge = prov.get();
    bridge.openSession(sessionId, timestamp, sessionData);
  }
}
