/*
 * Publishes one LyciaOsgiServiceFactory under the LyciaOsgiFactory interface name, with empty
 * properties, when the OSGi bundle starts, and withdraws it when the bundle stops.
 */
package org.melrovan.lycia;

import java.util.Dictionary;
import java.util.Hashtable;

import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.framework.ServiceRegistration;
import org.melrovan.lycia.internal.osgi.LyciaOsgiServiceFactory;

public class LyciaActivator implements BundleActivator
{
  /**
   * Kept so stop can unregister the service; it is set only in start.
   */
  private ServiceRegistration registration = null;

  public void start(BundleContext context) throws Exception
  {
    Dictionary<String, String> props = new Hashtable<String, String>();

    registration = context.registerService(LyciaOsgiFactory.class.getName(), new LyciaOsgiServiceFactory() , props);
  }

  public void stop(BundleContext context) throws Exception
  {
    registration.unregister();
  }
}
