/*
 * Forwards every logging call to whichever logger resolveDelegate picks at call time, so a logger
 * handed out early can later be pointed at a real implementation by setting delegate. Until then,
 * a logger built in NOP mode answers through NopLogger, and any other one lazily builds a
 * LogBuffer that writes into the queue passed to its constructor, which LoggerFactory shares
 * across all the loggers it creates. Equality and hashing use the name alone.
 */
package app.logging2;

import java.lang.reflect.Method;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import logapi.LogLevel;

import net.alvanex.LogBuffer;
import logevents.LogEvent;
import net.alvanex.LogRecord;
import logevents.LogSeverity;

import org.java_websocket.exceptions.InvalidDataException;

/**
 * Supports switching of logger.
 */
public final class DelegatingLogger implements LogLevel {

    public final String name;

    /**
     * Read on every call; volatile so a delegate set from another thread is seen by the next log
     * call without locking.
     */
    public volatile LogLevel delegate;

    /**
     * Shared queue handed to the LogBuffer fallback.
     */
    public final Queue<LogRecord> eventQueue;

    public Method logMethod;

    /**
     * Null until hasLogMethod first runs, then holds its answer so the reflective lookup is not
     * repeated.
     */
    public Boolean hasLogMethodCache;

    /**
     * Fallback built on first need, used only while delegate is null and nopMode is false; kept so
     * later calls reuse the same buffer.
     */
    public LogBuffer eventDelegate;

    /**
     * Fixed at construction from the factory's useNopLogger flag.
     */
    public final boolean nopMode;

    @Override
    public final String getName() {
        return name;
    }

    public DelegatingLogger(String name, LinkedBlockingQueue<LogRecord> buffer, boolean nopMode) {
        this.name = name;
        this.eventQueue = buffer;
        this.nopMode = nopMode;
    }

    @Override
    public final boolean isDebugEnabled() {
        return resolveDelegate().isDebugEnabled();
    }

    @Override
    public final void logError(String msg) {
        resolveDelegate().logError(msg);
    }

    @Override
    public final boolean isInfoEnabled() {
        return resolveDelegate().isInfoEnabled();
    }

    @Override
    public final void logTrace(String msg) {
        resolveDelegate().logTrace(msg);
    }

    @Override
    public final boolean isWarnEnabled() {
        return resolveDelegate().isWarnEnabled();
    }

    @Override
    public final boolean isErrorEnabled() {
        return resolveDelegate().isErrorEnabled();
    }

    @Override
    public final void logErrorWithThrowable(String msg, Throwable t) {
        resolveDelegate().logErrorWithThrowable(msg, t);
    }

    @Override
    public final void logTraceWithObject(Object pingScope, String msg) {
        resolveDelegate().logTraceWithObject(pingScope, msg);
    }

    @Override
    public final void logTraceWithException(String msg, InvalidDataException ex) {
        resolveDelegate().logTraceWithException(msg, ex);
    }

    @Override
    public final void logWithArgs(String format, Integer alt, Object arguments) {
        resolveDelegate().logWithArgs(format, alt, arguments);
    }

    @Override
    public final boolean isTraceEnabled() {
        return resolveDelegate().isTraceEnabled();
    }

    @Override
    public final boolean isLevelEnabled(LogSeverity level) {
        return resolveDelegate().isLevelEnabled(level);
    }

    /**
     * An explicitly set delegate wins over both fallbacks, so setting it ends silence or buffering
     * for all later calls.
     */
    public final LogLevel resolveDelegate() {
        if (delegate != null) {
            return delegate;
        }

        // Loggers created in NOP mode stay silent until a delegate is set
        if (nopMode) {
            return NopLogger.INSTANCE;
        }

        // Otherwise events are buffered into the shared queue
        if (eventDelegate == null) {
            LogBuffer buffer = new LogBuffer();
            buffer.source = this;
            buffer.name = name;
            buffer.entries = eventQueue;
            eventDelegate = buffer;
        }
        return eventDelegate;
    }

    // Checks by reflection whether the delegate has a log(LogEvent) method; the result is cached.
    public final boolean hasLogMethod() {
        if (hasLogMethodCache != null) {
            return hasLogMethodCache;
        }
        try {
            // Looks for a public log method taking a LogEvent on the delegate's runtime class and
            // keeps the found Method in logMethod.
            logMethod = delegate.getClass().getMethod("log", LogEvent.class);
            hasLogMethodCache = Boolean.TRUE;
        } catch (NoSuchMethodException ex) {
            hasLogMethodCache = Boolean.FALSE;
        }
        return hasLogMethodCache;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DelegatingLogger that = (DelegatingLogger) o;

        // Two loggers are equal when their names match, which agrees with hashCode hashing only
        // the name.
        if (!name.equals(that.name)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return name.hashCode();
    }
}
