/*
 * Adapts the logger wrapper to log4j by handing each message object, unchanged, to the log4j
 * logger named after the tag. log4j decides how to render the message and whether its level is
 * enabled.
 */
package org.melrovan.lycia.internal.logging;

import org.apache.log4j.Logger;

/**
 * Routes messages to log4j, level for level.
 */
public class Log4jLogger extends LyciaLoggerWrapper {

    private final Logger logger;

    /**
     * Package-private, so instances can only be created from within the logging package.
     */
    Log4jLogger(String tag) {
        super(tag);
        this.logger = Logger.getLogger(tag);
    }

    @Override
    public void debug(Object message) {
        logger.debug(message);
    }

    @Override
    public void debug(Object message, Throwable t) {
        logger.debug(message, t);
    }

    @Override
    public void error(Object message) {
        logger.error(message);
    }

    @Override
    public void error(Object message, Throwable t) {
        logger.error(message, t);
    }

    @Override
    public void fatal(Object message) {
        logger.fatal(message);
    }

    @Override
    public void fatal(Object message, Throwable t) {
        logger.fatal(message, t);
    }

    @Override
    public void info(Object message) {
        logger.info(message);
    }

    @Override
    public void info(Object message, Throwable t) {
        logger.info(message, t);
    }

    @Override
    public void warn(Object message) {
        logger.warn(message);
    }

    @Override
    public void warn(Object message, Throwable t) {
        logger.warn(message, t);
    }

    @Override
    public boolean isDebugEnabled() {
        // Follows log4j's effective level for this tag, which lets callers such as LyciaXmlReader
        // skip building debug text.
        return logger.isDebugEnabled();
    }
}
