package org.melrovan.lycia;

import org.w3c.dom.ls.LSResourceResolver;

/**
 * Resource resolver interface. It replaces the EntityResolver and
 * added the blockwise parsing.
 */
public interface ResourceResolver extends LSResourceResolver
{
  /**
   * As an LSResourceResolver, an implementation can be set directly on a schema factory or
   * validator. The warning flag is read and written through this pair.
   */
  public boolean isShowWarning();

  public void setShowWarning(boolean showWarning);

  /**
   * Registers a {@link NamespaceResolver} to the active {@link ResourceResolver} scheme
   * 
   * @param namespaceResolver
   */
  public void registerNamespaceResolver(NamespaceResolver namespaceResolver);

  /**
   * Unregisters a previously added {@link NamespaceResolver} form the {@link ResourceResolver}
   * 
   * @param namespaceResolver
   */
  public void unregisterNamespaceResolver(NamespaceResolver namespaceResolver);
  
  /**
   * Unregisters a previously added {@link NamespaceResolver} from the {@link ResourceResolver}
   * 
   * @param namespaceURI
   */
  public void unregisterNamespaceResolver(String namespaceURI);
}
