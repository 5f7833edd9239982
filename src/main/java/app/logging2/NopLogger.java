/*
 * Logger that discards every message and reports the debug, info, warn, error and trace levels as
 * disabled; DelegatingLogger returns its shared INSTANCE when created in NOP mode with no delegate
 * set.
 */
package app.logging2;

import java.io.Serializable;

import helpers.StringBuilders;

import logapi.LogLevel;

import logevents.LogSeverity;

import org.java_websocket.exceptions.InvalidDataException;

/**
 * Silent implementation.
 */
public final class NopLogger implements LogLevel, Serializable {

    /**
     * Single shared instance; the class has no fields, so one object serves all callers.
     */
    public static final NopLogger INSTANCE = new NopLogger();

    @Override
    public final String getName() {
        return "NOP";
    }

    @Override
    public final boolean isDebugEnabled() {
        return false;
    }

    @Override
    public final void logError(String message) {
        // no-op
    }

    @Override
    public final boolean isInfoEnabled() {
        return false;
    }

    @Override
    public final void logTrace(String message) {
        // no-op
    }

    @Override
    public final boolean isWarnEnabled() {
        return false;
    }

    @Override
    public final void logErrorWithThrowable(String message, Throwable error) {
        // no-op
    }

    @Override
    public final void logTraceWithObject(Object context, String message) {
        // no-op
    }

    @Override
    public final void logTraceWithException(String message, InvalidDataException error) {
        // no-op
    }

    @Override
    public final boolean isErrorEnabled() {
        return false;
    }

    @Override
    public final boolean isTraceEnabled() {
        return false;
    }

    @Override
    public final void logWithArgs(String message, Integer count, Object args) {
        // no-op
    }

    @Override
    public final boolean isLevelEnabled(LogSeverity level) {
        // Instead of a fixed false, this hands the per-severity answer to
        // StringBuilders.isEnabledFor, passing this logger along with the requested level.
        return StringBuilders.isEnabledFor(this, level);
    }
}
