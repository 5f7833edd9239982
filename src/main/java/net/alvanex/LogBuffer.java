/*
 * A LevelLogger that writes nothing itself. Each trace or error call appends a LogRecord to the
 * entries queue, carrying the level, the source logger and any arguments. Every fixed level check
 * returns true, while isLevelEnabled defers to StringBuilders. name, source and entries are set
 * from outside, and entries must be non-null before the first log call.
 */
package net.alvanex;

import app.logging2.DelegatingLogger;

import helpers.StringBuilders;

import java.io.Serializable;
import java.util.Queue;

import logger.LevelLogger;

import org.java_websocket.exceptions.InvalidDataException;

public final class LogBuffer implements LevelLogger, Serializable {
    public String name;
    public DelegatingLogger source;
    public Queue<LogRecord> entries;

    @Override
    public final void logError(String s) {
        enqueue(LogLevel.ERROR, null);
    }

    @Override
    public final boolean isDebugEnabled() {
        return true;
    }

    @Override
    public final boolean isInfoEnabled() {
        return true;
    }

    @Override
    public final void logError(String message, Throwable throwable) {
        enqueue(LogLevel.ERROR, null);
    }

    @Override
    public final void logTrace(String s) {
        enqueue(LogLevel.TRACE, null);
    }

    @Override
    public final boolean isWarnEnabled() {
        return true;
    }

    @Override
    public final boolean isTraceEnabled() {
        return true;
    }

    @Override
    public final void logTrace(Object arg, String s) {
        // The single argument is wrapped in a one-element array, and the string is not stored.
        enqueue(LogLevel.TRACE, new Object[]{arg});
    }

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final void logTrace(String s, InvalidDataException exception) {
        enqueue(LogLevel.TRACE, null);
    }

    @Override
    public final boolean isErrorEnabled() {
        return true;
    }

    @Override
    public final boolean isLevelEnabled(LogLevel logLevel) {
        return StringBuilders.isLevelEnabled(this, logLevel);
    }

    @Override
    public final void logWithArgs(String s, Integer num, Object arg) {
        LogLevel level = LogLevel.TRACE;
        // A trailing throwable is not kept as an argument.
        if (arg instanceof Throwable) {
            // For example, logWithArgs("x", 5, new IOException()) records [5], while
            // logWithArgs("x", 5, "a") records [5, "a"].
            this.enqueue(level, new Object[]{num});
            return;
        }
        this.enqueue(level, new Object[]{num, arg});
    }

    /**
     * Each call builds a new record, and its args stay null for calls made without arguments.
     */
    public final void enqueue(LogLevel level, Object[] args) {
        LogRecord record = new LogRecord();
        System.currentTimeMillis();
        record.level = level;
        record.source = this.source;
        Thread.currentThread().getName();
        record.args = args;
        this.entries.add(record);
    }
}
