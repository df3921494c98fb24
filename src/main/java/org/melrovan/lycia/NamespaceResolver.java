package org.melrovan.lycia;

import org.w3c.dom.ls.LSInput;

/**
 * Resolves special namespaced schemas of included xsds with their file.
 */
public interface NamespaceResolver
{
  /**
   * The namespace this resolver handles; ResourceResolver can also unregister it by this URI.
   */
  public String getNamespaceURI();

  /**
   * Parameter order follows LSResourceResolver.resolveResource, with relativePath in the publicId
   * position.
   */
  public LSInput getInput(String type, String namespaceURI, String relativePath, String systemId,
      String baseURI);
}
