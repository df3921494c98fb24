/*
 * Keeps the context object and the parser state in plain instance fields, so every caller of one
 * instance sees the last value set, from any thread; the ContextUtils is made once per instance
 * and returned on each call.
 */
package org.melrovan.lycia.internal;

/**
 * Plain holder of the context object and the parser state.
 */
public class ParserContextImpl<B> implements InternalParserContext<B> {

	private final ContextUtils contextUtils = new ContextUtils();
	private B contextObject;
	private String parserState;

	@Override
	public void setContextObject(final B contextObject) {
		this.contextObject = contextObject;
	}

	@Override
	public B getContextObject() {
		return this.contextObject;
	}

	@Override
	public void setParserState(final String stateKey) {
		this.parserState = stateKey;
	}

	@Override
	public String getParserState() {
		return this.parserState;
	}

	@Override
	public ContextUtils getContextUtils() {
		return this.contextUtils;
	}
}
