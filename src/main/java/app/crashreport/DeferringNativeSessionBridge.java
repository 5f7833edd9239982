/*
 * Stands in for a native session bridge that arrives later through a DeferredValue. Until the
 * deferred provider fires, currentSession is null, so getNativeSession returns the shared no-op
 * session and both boolean checks return false. Open requests are not lost: each is wrapped in a
 * DeferredNativeSession and passed to whenAvailable, so it reaches the real bridge once that
 * exists.
 */
package app.crashreport;

import java.util.concurrent.atomic.AtomicReference;

import app.crashmodel.SessionData;
import app.inject.DeferredProvider;
import app.inject.DeferredValue;

public final class DeferringNativeSessionBridge implements NativeSessionBridge {

  public static final class NoOpNativeSession implements NativeSession {}

  public static final NoOpNativeSession noOpSession = new NoOpNativeSession();

  public final DeferredValue<NativeSessionBridge> deferredBridge;
  /**
   * Set only by the handler registered in the constructor. Each query method reads it once into a
   * local, so a concurrent set cannot change it between the null check and the call.
   */
  public final AtomicReference<NativeSessionBridge> currentSession = new AtomicReference<>(null);

  public DeferringNativeSessionBridge(DeferredValue<NativeSessionBridge> nativeSessionBridge) {
    this.deferredBridge = nativeSessionBridge;
    nativeSessionBridge.whenAvailable(
        (DeferredProvider<NativeSessionBridge> prov) -> {
          currentSession.set(prov.get());
        });
  }

  @Override
  public NativeSession getNativeSession(String sessionId) {
    final NativeSessionBridge session = currentSession.get();
    return session == null ? noOpSession : session.getNativeSession(sessionId);
  }

  @Override
  public boolean isReady() {
    final NativeSessionBridge session = currentSession.get();
    return session != null && session.isReady();
  }

  @Override
  public boolean hasNativeSession(String sessionId) {
    final NativeSessionBridge session = currentSession.get();
    return session != null && session.hasNativeSession(sessionId);
  }

  @Override
  public void openSession(String sessionId, long timestamp, SessionData sessionData) {
    CrashlyticsLogger.INSTANCE.logVerbose("Deferring native open session: " + sessionId);
    DeferredNativeSession nativeSession = new DeferredNativeSession(sessionId, timestamp, sessionData);
    deferredBridge.whenAvailable(nativeSession);
  }
}
