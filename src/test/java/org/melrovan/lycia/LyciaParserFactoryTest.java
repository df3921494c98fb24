/*
 * Checks which implementations LyciaParserFactory and ResourceResolverFactory build by default and
 * on request. It also checks that unknown or unsuitable class names raise
 * LyciaInitializationException.
 */
package org.melrovan.lycia;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.melrovan.lycia.exceptions.LyciaInitializationException;
import org.melrovan.lycia.internal.ParserContextImpl;
import org.melrovan.lycia.internal.ThreadsafeParserContextImpl;
import org.melrovan.lycia.internal.dom.ResourceResolverImpl;

public class LyciaParserFactoryTest {

  private final ClassLoader loader = getClass().getClassLoader();

  @Test
  public void createsParsersWithTheirContextAndResolver() {
    LyciaParser<Object> plain = LyciaParserFactory.newInstance();
    assertTrue(plain.getParserContext() instanceof ParserContextImpl);
    assertTrue(plain.getResourceResolver() instanceof ResourceResolverImpl);
    // Passing true selects the thread-safe parser context.
    assertTrue(LyciaParserFactory.newInstance(loader, true).getParserContext() instanceof ThreadsafeParserContextImpl);
    // With the last argument false, the parser is built with no resource resolver at all.
    assertNull(LyciaParserFactory.newInstance(LyciaParserFactory.STANDARD_XMLPARSER_CLASS,
        LyciaParserFactory.STANDARD_PARSERCONTEXT_CLASS, loader, false).getResourceResolver());
    assertTrue(ResourceResolverFactory.newInstance(loader) instanceof ResourceResolverImpl);
  }

  @Test(expected = LyciaInitializationException.class)
  public void refusesAnUnknownParserClass() {
    // A class name that cannot be loaded.
    LyciaParserFactory.newInstance("org.melrovan.lycia.Missing", LyciaParserFactory.STANDARD_PARSERCONTEXT_CLASS, loader);
  }

  @Test(expected = LyciaInitializationException.class)
  public void refusesAClassThatIsNoResolver() {
    // A loadable class that is a parser context, not a resolver, is refused as well.
    ResourceResolverFactory.newInstance(LyciaParserFactory.STANDARD_PARSERCONTEXT_CLASS, loader);
  }
}
