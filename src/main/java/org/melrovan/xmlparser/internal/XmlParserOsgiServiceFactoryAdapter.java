/*
 * Deprecated OSGi ServiceFactory that hands service creation to a LyciaOsgiServiceFactory it
 * creates itself.
 */
package org.melrovan.xmlparser.internal;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;
import org.melrovan.lycia.internal.osgi.LyciaOsgiServiceFactory;

@Deprecated
public class XmlParserOsgiServiceFactoryAdapter implements ServiceFactory {

    /**
     * One delegate per adapter instance, shared by every bundle that requests the service through
     * this adapter.
     */
    private final LyciaOsgiServiceFactory factory = new LyciaOsgiServiceFactory();

    @Override
    public Object getService(Bundle bundle, ServiceRegistration registration) {
        return factory.getService(bundle, registration);
    }

    /**
     * Releasing a service does no work here and is not forwarded to the delegate.
     */
    @Override
    public void ungetService(Bundle bundle, ServiceRegistration registration, Object service) {
    }
}
