/*
 * Adds two XPath lookups to the parser configurator: whether a namespace URI appears in the
 * mappings, and which tag parsers map to an element.
 */
package org.melrovan.lycia.internal.platform;

import java.util.List;

import org.melrovan.lycia.TagDefinitionParser;
import org.melrovan.lycia.internal.XPathAwareXmlParserConfigurator;
import org.w3c.dom.Element;

public interface InternalXPathResolver<B> extends XPathAwareXmlParserConfigurator<B> {
	boolean isNamespaceInXPathMappings(String namespaceUri);

	List<TagDefinitionParser<B>> findXPathMapping(Element element);
}
