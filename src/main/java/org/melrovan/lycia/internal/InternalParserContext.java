package org.melrovan.lycia.internal;

import org.melrovan.lycia.ParserContext;

/**
 * A ParserContext of this library's own, which also holds the parser's caches.
 */
public interface InternalParserContext<B> extends ParserContext<B> {

	/**
	 * purge on the parser only reaches caches of contexts implementing this.
	 */
	ContextUtils getContextUtils();
}
