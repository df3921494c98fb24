/*
 * Adapts the logger wrapper to java.util.logging through one JUL logger named after the tag.
 * Messages are turned into text with String.valueOf, so a null message logs as "null".
 */
package org.melrovan.lycia.internal.logging;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Routes messages to java.util.logging: debug is FINE, warn WARNING, error and fatal SEVERE.
 */
public class JavaLoggingLogger extends LyciaLoggerWrapper {

    private final Logger logger;

    /**
     * Package-private, so instances can only be created from within the logging package.
     */
    JavaLoggingLogger(String tag) {
        super(tag);
        this.logger = Logger.getLogger(tag);
    }

    @Override
    public void debug(Object message) {
        logger.log(Level.FINE, String.valueOf(message));
    }

    @Override
    public void debug(Object message, Throwable t) {
        logger.log(Level.FINE, String.valueOf(message), t);
    }

    @Override
    public void error(Object message) {
        // Error and fatal both log at SEVERE, so JUL output cannot tell them apart by level.
        logger.log(Level.SEVERE, String.valueOf(message));
    }

    @Override
    public void error(Object message, Throwable t) {
        logger.log(Level.SEVERE, String.valueOf(message), t);
    }

    @Override
    public void fatal(Object message) {
        logger.log(Level.SEVERE, String.valueOf(message));
    }

    @Override
    public void fatal(Object message, Throwable t) {
        logger.log(Level.SEVERE, String.valueOf(message), t);
    }

    @Override
    public void info(Object message) {
        logger.log(Level.INFO, String.valueOf(message));
    }

    @Override
    public void info(Object message, Throwable t) {
        logger.log(Level.INFO, String.valueOf(message), t);
    }

    @Override
    public void warn(Object message) {
        logger.log(Level.WARNING, String.valueOf(message));
    }

    @Override
    public void warn(Object message, Throwable t) {
        logger.log(Level.WARNING, String.valueOf(message), t);
    }

    @Override
    public boolean isDebugEnabled() {
        // Debug counts as enabled only when FINE is loggable, which JUL's usual INFO threshold
        // rules out unless the logger is configured otherwise.
        return logger.isLoggable(Level.FINE);
    }
}
