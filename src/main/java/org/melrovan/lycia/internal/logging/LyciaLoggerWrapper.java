/*
 * Base of the logging backends, holding the tag each logger writes under. getLogger builds a new
 * logger on every call and tags it with the class's canonical name. Unless a type has been set, it
 * picks the Android logger on Dalvik, then Log4j when its class loads, and otherwise
 * java.util.logging.
 */
package org.melrovan.lycia.internal.logging;

import org.melrovan.lycia.internal.platform.PlatformSupportUtils;

public abstract class LyciaLoggerWrapper {

	public static enum LyciaLoggerType {
		Android,
		Log4j,
		JavaLogging
	}

	/**
	 * Shared by all callers, with null meaning the backend is detected. A type set later affects
	 * only loggers created after that.
	 */
	private static LyciaLoggerType loggerType = null;
	private final String tag;

	LyciaLoggerWrapper(final String tag) {
		this.tag = tag;
	}

	public static final void setLyciaLoggerType(LyciaLoggerType loggerType) {
		LyciaLoggerWrapper.loggerType = loggerType;
	}

	public static final LyciaLoggerWrapper getLogger(final Class<?> clazz) {
		// Anonymous and local classes have no canonical name, so their tag is null.
		final String canonicalName = clazz.getCanonicalName();
		if (loggerType == null) {
			if (PlatformSupportUtils.isDalvikDependingPlatform()) {
				return new AndroidCompatibleLogger(canonicalName);
			} else {
				if (PlatformSupportUtils.isLog4jAvailable()) {
					return new Log4jLogger(canonicalName);
				} else {
					return new JavaLoggingLogger(canonicalName);
				}
			}
		} else {
			switch (loggerType) {
				case Android:
					return new AndroidCompatibleLogger(canonicalName);

				case Log4j:
					return new Log4jLogger(canonicalName);

				// Any other value also falls through to java.util.logging.
				case JavaLogging: // no break;
				default:
					return new JavaLoggingLogger(canonicalName);
			}
		}
	}

	protected String getTag() {
		return this.tag;
	}

	public abstract void debug(Object message);
	public abstract void debug(Object message, Throwable t);

	public abstract void warn(Object message);
	public abstract void warn(Object message, Throwable t);

	public abstract void error(Object message);
	public abstract void error(Object message, Throwable t);

	public abstract void fatal(Object message);
	public abstract void fatal(Object message, Throwable t);

	public abstract void info(Object message);
	public abstract void info(Object message, Throwable t);

	public abstract boolean isDebugEnabled();
}
