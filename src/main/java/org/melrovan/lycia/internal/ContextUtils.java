package org.melrovan.lycia.internal;

import java.util.regex.Pattern;

/**
 * The caches a parser context keeps for its parser.
 */
public class ContextUtils {

	/**
	 * Shared by every thread using the context; LyciaParserImpl.purge clears it.
	 */
	private final Cache<Pattern> patternCache = new Cache<Pattern>();

	public Cache<Pattern> getPatternCache() {
		return this.patternCache;
	}
}
