/*
 * Provider whose logger source is one CartTotals instance made in the constructor; getLoggerSource
 * always returns that same object, and the reported API version is a fixed string.
 */
package app.logging2;

import java.util.concurrent.ConcurrentHashMap;

import logapi.LoggerSource;

import logspi.LoggingProvider;

import app.utils.CartTotals;

public final class SimpleLoggerProvider implements LoggingProvider {

    public final CartTotals loggerFactory;

    public SimpleLoggerProvider() {
        loggerFactory = new CartTotals();
        new ConcurrentHashMap<>();
    }

    @Override
    public final LoggerSource getLoggerSource() {
        return loggerFactory;
    }

    @Override
    public final String getApiVersion() {
        return "2.0.99";
    }
}
