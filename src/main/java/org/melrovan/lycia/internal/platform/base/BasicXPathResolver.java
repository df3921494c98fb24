/*
 * Maps XML elements to tag parsers by XPath. Registration compiles the expression from a Tag
 * annotation's xpath, using the prefixes that annotation declares, and stores it with its parser
 * and namespace URI. Lookup evaluates every stored expression against the whole document that owns
 * an element. It returns, in registration order, the parser of each mapping whose result holds
 * that very element. Mappings live in a copy-on-write list so registration and lookup can overlap,
 * and each evaluation is serialized on its own expression.
 */
package org.melrovan.lycia.internal.platform.base;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.XMLConstants;
import javax.xml.namespace.NamespaceContext;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.TagDefinitionParser;
import org.melrovan.lycia.annotations.Namespace;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.internal.configuration.DelegateTagDefinitionParser;
import org.melrovan.lycia.internal.platform.InternalXPathResolver;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Maps tags by XPath with javax.xml.xpath: an element belongs to a mapping when the mapping's
 * expression, evaluated on the element's document, selects it.
 */
public class BasicXPathResolver<B> implements InternalXPathResolver<B> {

	/**
	 * Copy-on-write, so the loops below iterate a snapshot: a registration that arrives mid-lookup
	 * neither throws nor shows up until the next call.
	 */
	private final List<Mapping<B>> mappings = new CopyOnWriteArrayList<Mapping<B>>();

	@Override
	public void registerXPathTagDefinitionParser(final Delegate<B> delegate, final Tag tag, final String namespaceURI) {
		final XPath xpath = XPathFactory.newInstance().newXPath();
		// Set before compiling, since the prefixes in the expression, such as t in //t:item, are
		// resolved through this context.
		xpath.setNamespaceContext(new PrefixContext(tag.xpath().namespaces()));
		try {
			final XPathExpression expression = xpath.compile(tag.xpath().expression());
			this.mappings.add(new Mapping<B>(expression, new DelegateTagDefinitionParser<B>(delegate, tag, namespaceURI), namespaceURI));
		} catch (final XPathExpressionException e) {
			// A bad expression fails here at registration, with the expression in the message,
			// rather than later during a parse.
			throw new LyciaConfigurationException("XPath '" + tag.xpath().expression() + "' could not be compiled", e);
		}
	}

	@Override
	public boolean isNamespaceInXPathMappings(final String namespaceUri) {
		for (final Mapping<B> mapping : this.mappings) {
			if (mapping.namespaceURI.equals(namespaceUri)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public List<TagDefinitionParser<B>> findXPathMapping(final Element element) {
		final List<TagDefinitionParser<B>> parsers = new ArrayList<TagDefinitionParser<B>>();
		for (final Mapping<B> mapping : this.mappings) {
			final NodeList nodes;
			try {
				// XPathExpression is not safe for several threads at once
				synchronized (mapping.expression) {
					// Evaluated from the owner document, not the element, so absolute paths like
					// //t:item see the whole tree; each lookup therefore runs every expression
					// over the full document.
					nodes = (NodeList) mapping.expression.evaluate(element.getOwnerDocument(), XPathConstants.NODESET);
				}
			} catch (final XPathExpressionException e) {
				throw new LyciaConfigurationException("XPath could not be evaluated", e);
			}
			for (int i = 0; i < nodes.getLength(); i++) {
				// Identity, not equality: only the exact element node counts, and the break adds a
				// mapping's parser at most once.
				if (nodes.item(i) == element) {
					parsers.add(mapping.parser);
					break;
				}
			}
		}
		return parsers;
	}

	private static final class Mapping<B> {
		private final XPathExpression expression;
		private final TagDefinitionParser<B> parser;
		private final String namespaceURI;

		private Mapping(final XPathExpression expression, final TagDefinitionParser<B> parser, final String namespaceURI) {
			this.expression = expression;
			this.parser = parser;
			this.namespaceURI = namespaceURI;
		}
	}

	/**
	 * The prefixes an XPath annotation declares.
	 */
	private static final class PrefixContext implements NamespaceContext {
		private final Map<String, String> uris = new HashMap<String, String>();

		private PrefixContext(final Namespace[] namespaces) {
			for (final Namespace namespace : namespaces) {
				this.uris.put(namespace.prefix(), namespace.uri());
			}
		}

		@Override
		public String getNamespaceURI(final String prefix) {
			final String uri = this.uris.get(prefix);
			// Unbound prefixes map to XMLConstants.NULL_NS_URI instead of null, as the
			// NamespaceContext contract asks.
			return uri == null ? XMLConstants.NULL_NS_URI : uri;
		}

		@Override
		public String getPrefix(final String namespaceURI) {
			// If several prefixes share one URI, which of them is returned depends on HashMap
			// iteration order.
			for (final Map.Entry<String, String> entry : this.uris.entrySet()) {
				if (entry.getValue().equals(namespaceURI)) {
					return entry.getKey();
				}
			}
			return null;
		}

		@Override
		public Iterator<String> getPrefixes(final String namespaceURI) {
			final String prefix = getPrefix(namespaceURI);
			return prefix == null ? Collections.<String>emptyList().iterator() : Collections.singletonList(prefix).iterator();
		}
	}
}
