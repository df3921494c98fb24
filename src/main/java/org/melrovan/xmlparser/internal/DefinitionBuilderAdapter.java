/*
 * Exposes an org.melrovan.lycia DefinitionBuilder through the xmlparser DefinitionBuilder
 * interface by forwarding getDocument to the wrapped instance, which is fixed at construction.
 */
package org.melrovan.xmlparser.internal;

import org.melrovan.xmlparser.DefinitionBuilder;
import org.w3c.dom.Document;

public class DefinitionBuilderAdapter implements DefinitionBuilder {

    private final org.melrovan.lycia.DefinitionBuilder definitionBuilder;

    public DefinitionBuilderAdapter(org.melrovan.lycia.DefinitionBuilder definitionBuilder) {
        this.definitionBuilder = definitionBuilder;
    }

    @Override
    public Document getDocument() {
        return definitionBuilder.getDocument();
    }

}
