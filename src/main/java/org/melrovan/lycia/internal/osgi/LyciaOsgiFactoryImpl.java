/*
 * Hands out parsers and resource resolvers for one OSGi bundle. Resolvers are bound to the bundle
 * given at construction, while parsers come from the loader of this class.
 */
package org.melrovan.lycia.internal.osgi;

import org.osgi.framework.Bundle;
import org.melrovan.lycia.LyciaOsgiFactory;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.LyciaParserFactory;
import org.melrovan.lycia.ResourceResolver;
import org.melrovan.lycia.internal.dom.OsgiResourceResolverImpl;

public class LyciaOsgiFactoryImpl implements LyciaOsgiFactory {

  private final Bundle bundle;

  public LyciaOsgiFactoryImpl(final Bundle bundle) {
    super();
    this.bundle = bundle;
  }

  @Override
  public <B> LyciaParser<B> newParserInstance() {
    // This is this class's own loader, not the bundle's, so every instance builds parsers from the
    // same loader.
    return LyciaParserFactory.newInstance(getClass().getClassLoader());
  }

  @Override
  public ResourceResolver newResourceResolverInstance() {
    return new OsgiResourceResolverImpl(this.bundle);
  }

  @Override
  public String toString() {
    return "LyciaOsgiFactoryImpl [bundle=" + this.bundle + "]";
  }

}
