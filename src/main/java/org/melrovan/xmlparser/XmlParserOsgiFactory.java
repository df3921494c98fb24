package org.melrovan.xmlparser;

import org.melrovan.xmlparser.exceptions.XmlParserInitializationException;

/**
 * The OSGi factory of the older API.
 */
public interface XmlParserOsgiFactory {

    <B> XmlParser<B> newParserInstance() throws XmlParserInitializationException;

    /**
     * Fails with XmlParserInitializationException when no resolver can be created.
     */
    ResourceResolver newResourceResolverInstance() throws XmlParserInitializationException;
}
