package org.melrovan.lycia;

import org.w3c.dom.Document;

/**
 * Internally used class for generating the document for configuration purposes.
 * Normally neither the user nor the tag implementation have access to this class.
 */
public interface DefinitionBuilder
{
  /**
   * Tag parsers and delegates receive this builder for creating Elements.
   */
  Document getDocument();
}
