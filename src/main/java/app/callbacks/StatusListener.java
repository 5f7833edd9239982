/*
 * Receives retry and status notifications, each for a transport context and an attempt count.
 */
package app.callbacks;

import com.google.android.datatransport.runtime.TransportContext;

public interface StatusListener {
    void notifyRetry(TransportContext context, int attempt);

    void notifyStatus(TransportContext context, int attempt, boolean force);
}
