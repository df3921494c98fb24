/*
 * Contract for creating new parser and resource resolver instances.
 */
package org.melrovan.lycia;

public interface LyciaOsgiFactory
{
  <B> LyciaParser<B> newParserInstance();
  ResourceResolver newResourceResolverInstance();
}
