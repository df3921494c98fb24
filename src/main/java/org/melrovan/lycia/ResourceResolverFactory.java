/*
 * Creates ResourceResolver instances by loading an implementation class by name and calling its
 * no-argument constructor; the overloads without a class name use the standard class, and the one
 * without a loader uses the thread's context class loader.
 */
package org.melrovan.lycia;

import org.melrovan.lycia.exceptions.LyciaInitializationException;

public final class ResourceResolverFactory
{
  private ResourceResolverFactory()
  {
  };

  public static final String STANDARD_RESOURCERESOLVER_CLASS = "org.melrovan.lycia.internal.dom.ResourceResolverImpl";

  public static final ResourceResolver newInstance()
  {
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    return newInstance(STANDARD_RESOURCERESOLVER_CLASS, classLoader);
  }

  public static final ResourceResolver newInstance(ClassLoader classLoader)
  {
    return newInstance(STANDARD_RESOURCERESOLVER_CLASS, classLoader);
  }

  public static final ResourceResolver newInstance(String resourceResolverClassname, ClassLoader classLoader)
  {
    try
    {
      Class<? extends ResourceResolver> resolverClass = (Class<? extends ResourceResolver>) classLoader
          .loadClass(resourceResolverClassname);

      return resolverClass.newInstance();
    }
    catch (Exception e)
    {
      // Any exception here, such as a missing class or failed instantiation, is wrapped with the
      // same message the parser factory uses.
      throw new LyciaInitializationException("Parser initialization failed", e);
    }
  }

}
