/*
 * Holds one buffered entry, filled in by LogBuffer.enqueue.
 */
package net.alvanex;

import app.logging2.DelegatingLogger;

public final class LogRecord implements LogEvent {
    public LogLevel level;
    public DelegatingLogger source;
    public Object[] args;
}
