/*
 * Provider whose logger source is a single LoggerFactory created with it, so every getLoggerSource
 * call returns the same factory and the loggers it caches by name.
 */
package app.logging2;

import java.util.concurrent.ConcurrentHashMap;

import logapi.LoggerSource;

import logspi.LoggingProvider;

public final class FactoryLoggerProvider implements LoggingProvider {

    public final LoggerFactory loggerFactory;

    public FactoryLoggerProvider() {
        loggerFactory = new LoggerFactory();
        new ConcurrentHashMap<>();
        new ThreadLocal<>();
        new MapInheritableThreadLocal();
    }

    @Override
    public final LoggerSource getLoggerSource() {
        return loggerFactory;
    }

    @Override
    public final String getApiVersion() {
        throw new UnsupportedOperationException();
    }
}
