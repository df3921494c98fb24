package org.melrovan.xmlparser;

import org.w3c.dom.Document;

/**
 * The DefinitionBuilder of the older API.
 */
public interface DefinitionBuilder {

    /**
     * The DOM document this builder works on.
     */
    Document getDocument();
}
