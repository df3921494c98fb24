package org.melrovan.lycia.internal;

/**
 * Keeps the context object and the parser state per thread, so one parser can run on several
 * threads; the caches are shared.
 */
public class ThreadsafeParserContextImpl<B> implements InternalParserContext<B> {

	/**
	 * One cache for all threads.
	 */
	private final ContextUtils contextUtils = new ContextUtils();
	/**
	 * Each thread starts at null and keeps its value until it sets another, even across runs on a
	 * pooled thread.
	 */
	private final ThreadLocal<B> contextObject = new ThreadLocal<B>();
	private final ThreadLocal<String> parserState = new ThreadLocal<String>();

	@Override
	public void setContextObject(final B contextObject) {
		this.contextObject.set(contextObject);
	}

	@Override
	public B getContextObject() {
		return this.contextObject.get();
	}

	@Override
	public void setParserState(final String stateKey) {
		this.parserState.set(stateKey);
	}

	@Override
	public String getParserState() {
		return this.parserState.get();
	}

	@Override
	public ContextUtils getContextUtils() {
		return this.contextUtils;
	}
}
