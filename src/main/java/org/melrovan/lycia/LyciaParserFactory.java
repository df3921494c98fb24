/*
 * Builds LyciaParser instances by loading a parser class and a context class by name from a class
 * loader, creating each through its no-argument constructor, attaching the context to the parser
 * and, by default, a standard ResourceResolver. Each shorter overload fills in the standard class
 * names, picks the thread-safe context class when asked, and uses the current thread's context
 * class loader when none is given; every path ends in the four-argument method.
 */
package org.melrovan.lycia;

import org.melrovan.lycia.exceptions.LyciaInitializationException;

public final class LyciaParserFactory
{
  public static final String STANDARD_XMLPARSER_CLASS = "org.melrovan.lycia.internal.LyciaParserImpl";

  public static final String STANDARD_PARSERCONTEXT_THREADSAFE_CLASS = "org.melrovan.lycia.internal.ThreadsafeParserContextImpl";

  public static final String STANDARD_PARSERCONTEXT_CLASS = "org.melrovan.lycia.internal.ParserContextImpl";

  /**
   * Private, so the class is used only through its static methods.
   */
  @SuppressWarnings("unused")
  private LyciaParserFactory()
  {
  };

  public static final <B> LyciaParser<B> newInstance()
  {
    return newInstance(false);
  }

  public static final <B> LyciaParser<B> newInstance(boolean threadsafeContext)
  {
    ClassLoader classLoader = Thread.currentThread().getContextClassLoader();
    if (threadsafeContext)
    {
      return newInstance(STANDARD_XMLPARSER_CLASS, STANDARD_PARSERCONTEXT_THREADSAFE_CLASS, classLoader);
    }
    return newInstance(STANDARD_XMLPARSER_CLASS, STANDARD_PARSERCONTEXT_CLASS, classLoader);
  }

  public static final <B> LyciaParser<B> newInstance(ClassLoader classLoader)
  {
    return newInstance(classLoader, false);
  }

  public static final <B> LyciaParser<B> newInstance(ClassLoader classLoader, boolean threadsafeContext)
  {
    if (threadsafeContext)
    {
      return newInstance(STANDARD_XMLPARSER_CLASS, STANDARD_PARSERCONTEXT_THREADSAFE_CLASS, classLoader);
    }
    return newInstance(STANDARD_XMLPARSER_CLASS, STANDARD_PARSERCONTEXT_CLASS, classLoader);
  }

  public static final <B> LyciaParser<B> newInstance(String parserImplementationClassname,
      String contextClassname, ClassLoader classLoader)
  {
    // The three-argument form always attaches the standard resource resolver.
    return newInstance(parserImplementationClassname, contextClassname, classLoader, true);
  }
  public static final <B> LyciaParser<B> newInstance(String parserImplementationClassname,
      String contextClassname, ClassLoader classLoader, boolean createStandardResourceResolver)
  {
    try
    {
      Class<? extends LyciaParser<B>> parserClass = (Class<? extends LyciaParser<B>>) classLoader
          .loadClass(parserImplementationClassname);

      Class<? extends ParserContext<B>> contextClass = (Class<? extends ParserContext<B>>) classLoader
          .loadClass(contextClassname);

      // Both classes need an accessible no-argument constructor, or the failure is caught below as
      // IllegalAccessException or InstantiationException.
      LyciaParser<B> parser = parserClass.newInstance();
      ParserContext<B> context = contextClass.newInstance();
      // With the flag set to false no resolver is set here and the caller must supply one.
      parser.setParserContext(context);
      if (createStandardResourceResolver)
      {
        // The resolver is loaded through the same class loader as the parser and context.
        parser.setResourceResolver(ResourceResolverFactory.newInstance(classLoader));
      }
      return parser;
    }
    catch (IllegalAccessException e)
    {
      // Each failure is printed and rethrown as LyciaInitializationException with the original
      // cause; it is undeclared, so it is unchecked.
      e.printStackTrace();
      throw new LyciaInitializationException("Parser initialization failed", e);
    }
    catch (InstantiationException e)
    {
      e.printStackTrace();
      throw new LyciaInitializationException("Parser initialization failed", e);
    }
    catch (ClassNotFoundException e)
    {
      e.printStackTrace();
      throw new LyciaInitializationException("Parser initialization failed", e);
    }
  }
}
