/*
 * OSGi-facing factory that builds parsers from this class's own class loader and builds resource
 * resolvers bound to the bundle given at construction.
 */
package org.melrovan.xmlparser.internal;

import org.osgi.framework.Bundle;
import org.melrovan.xmlparser.ResourceResolver;
import org.melrovan.xmlparser.XmlParser;
import org.melrovan.xmlparser.XmlParserFactory;
import org.melrovan.xmlparser.XmlParserOsgiFactory;
import org.melrovan.xmlparser.exceptions.XmlParserInitializationException;
import org.melrovan.xmlparser.internal.dom.OsgiResourceResolverImpl;

public class XmlParserOsgiFactoryImpl implements XmlParserOsgiFactory {

    private final Bundle bundle;

    public XmlParserOsgiFactoryImpl(Bundle bundle) {
        this.bundle = bundle;
    }

    @Override
    public <B> XmlParser<B> newParserInstance() throws XmlParserInitializationException {
        // The class loader passed is this implementation class's, not the stored bundle's; the
        // bundle is used only by newResourceResolverInstance.
        return XmlParserFactory.newInstance(this.getClass().getClassLoader());
    }

    @Override
    public ResourceResolver newResourceResolverInstance() throws XmlParserInitializationException {
        // Each call creates a new OsgiResourceResolverImpl, and every one wraps the same bundle.
        return new OsgiResourceResolverImpl(bundle);
    }

}
