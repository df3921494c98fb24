package org.melrovan.xmlparser;

/**
 * The ParserContext of the older API; it is a lycia ParserContext.
 */
public interface ParserContext<T> extends org.melrovan.lycia.ParserContext<T> {
}
