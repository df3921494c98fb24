package org.melrovan.xmlparser.internal.dom;

import org.melrovan.xmlparser.ResourceResolver;
import org.osgi.framework.Bundle;

/**
 * The bundle resource resolver under the older API's ResourceResolver.
 */
public class OsgiResourceResolverImpl extends org.melrovan.lycia.internal.dom.OsgiResourceResolverImpl implements ResourceResolver {

    /**
     * Adds only the older ResourceResolver type; resolving is inherited from the lycia class.
     */
    public OsgiResourceResolverImpl(Bundle bundle) {
        super(bundle);
    }
}
