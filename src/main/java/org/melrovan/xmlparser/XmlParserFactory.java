/*
 * Builds older-API parsers by naming their implementation classes to LyciaParserFactory, which
 * loads them through the caller's class loader.
 */
package org.melrovan.xmlparser;

import org.melrovan.lycia.LyciaParserFactory;

/**
 * Creates parsers of the older API through LyciaParserFactory.
 */
public final class XmlParserFactory {

    public static final String STANDARD_XMLPARSER_CLASS = "org.melrovan.xmlparser.internal.XmlParserImpl";

    public static final String STANDARD_PARSERCONTEXT_CLASS = "org.melrovan.xmlparser.internal.ParserContextImpl";

    private XmlParserFactory() {
    }

    public static <B> XmlParser<B> newInstance(ClassLoader classLoader) {
        // The cast holds because the named class, XmlParserImpl, implements XmlParser.
        return (XmlParser<B>) LyciaParserFactory.<B>newInstance(STANDARD_XMLPARSER_CLASS, STANDARD_PARSERCONTEXT_CLASS, classLoader);
    }
}
