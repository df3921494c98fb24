/*
 * OSGi service factory that builds a fresh LyciaOsgiFactoryImpl bound to each requesting bundle.
 * Nothing is released when the service is given back.
 */
package org.melrovan.lycia.internal.osgi;

import org.osgi.framework.Bundle;
import org.osgi.framework.ServiceFactory;
import org.osgi.framework.ServiceRegistration;

public class LyciaOsgiServiceFactory implements ServiceFactory {

  @Override
  public Object getService(final Bundle bundle, final ServiceRegistration serviceRegistration) {
    return new LyciaOsgiFactoryImpl(bundle);
  }

  @Override
  public void ungetService(final Bundle bundle, final ServiceRegistration serviceRegistration, final Object o) {

  }

}
