/*
 * Mutable holder for a context object of type T and a string parser state, each stored as given
 * with no checks.
 */
package org.melrovan.xmlparser.internal;

import org.melrovan.xmlparser.ParserContext;

public class ParserContextImpl<T> implements ParserContext<T> {

    /**
     * Both fields start as null, so the getters return null until their setters run.
     */
    private T contextObject;
    private String parserState;

    @Override
    public T getContextObject() {
        return contextObject;
    }

    @Override
    public void setContextObject(T contextObject) {
        this.contextObject = contextObject;
    }

    @Override
    public void setParserState(String parserState) {
        this.parserState = parserState;
    }

    @Override
    public String getParserState() {
        return parserState;
    }
}
