package org.melrovan.lycia;

import org.melrovan.lycia.internal.configuration.TagConfigurationUtils;

/**
 *         Generator interface for the different implementations to dynamically
 *         generate the Delegate logic for tag support.
 * 
 * @param <B>
 *            the class of your ParserContext. If you don't use the aliasing
 *            mechanism, set it to Object.
 */
public interface Generator<B>
{

  /**
   * Generates a Delegate instance for the given xmlTag
   * 
   * @param instance
   *          a previously created target instance object to associate the
   *          Delegate with
   * @param definition
   *          description of the to be generated Delegate instance
   * @param xmlParser
   *          the parser whose tags the Delegate handles
   * @return a Delegate instance which handles the execution of the xmlTag
   */
  public Delegate<B> generate(Object instance, TagConfigurationUtils.MethodDefinition definition, LyciaParser<B> xmlParser);
}
