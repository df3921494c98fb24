package org.melrovan.lycia.internal;

import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.annotations.Tag;

/**
 * Takes tags that select their elements by XPath.
 */
public interface XPathAwareXmlParserConfigurator<B> {

	/**
	 * AnnotatedXmlParserConfigurator hands this straight to its XPath resolver.
	 */
	void registerXPathTagDefinitionParser(Delegate<B> delegate, Tag tag, String namespaceURI);
}
