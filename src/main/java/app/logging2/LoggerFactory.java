package app.logging2;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;

import logapi.LogLevel;
import logapi.LoggerSource;

import net.alvanex.LogRecord;

/**
 * Creates and caches one DelegatingLogger per name.
 */
public final class LoggerFactory implements LoggerSource {

    // When set, loggers created afterwards fall back to NopLogger instead of buffering events.
    public volatile boolean useNopLogger;

    /**
     * Maps each name to its DelegatingLogger. Entries are never removed, so a name always returns
     * the same instance.
     */
    public final ConcurrentHashMap loggerMap;

    public final LinkedBlockingQueue<LogRecord> eventQueue;

    public LoggerFactory() {
        useNopLogger = false;
        loggerMap = new ConcurrentHashMap();
        eventQueue = new LinkedBlockingQueue<LogRecord>();
    }

    @Override
    public final synchronized LogLevel getLogger(String name) {
        DelegatingLogger buffer = (DelegatingLogger) loggerMap.get(name);
        if (buffer == null) {
            buffer = new DelegatingLogger(name, eventQueue, useNopLogger);
            loggerMap.put(name, buffer);
        }
        return buffer;
    }
}
