package org.melrovan.lycia.internal.platform.android;

import java.util.Collections;
import java.util.List;

import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.TagDefinitionParser;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.internal.platform.ElementContentExtractor;
import org.melrovan.lycia.internal.platform.InternalXPathResolver;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;

/**
 * The platform parts for Android below API level 8: as 2.2, but with no getTextContent the
 * content is gathered from the child Text and CDATA nodes, and with no javax.xml.xpath no tag can
 * be mapped by XPath.
 */
public class Android1_6PlatformFactoryImpl<B> extends Android2_2PlatformFactoryImpl<B> {

	public Android1_6PlatformFactoryImpl(final LyciaParser<B> lyciaParser) {
		super(lyciaParser);
	}

	@Override
	public ElementContentExtractor newElementContentExtractor() {
		// Only Text and CDATA children directly under the element are joined. Comments, processing
		// instructions and text inside nested elements are skipped. For <a>x<b>y</b>z</a> this
		// gives "xz", where getTextContent gives "xyz". An element with no children gives "".
		return new ElementContentExtractor() {
			@Override
			public String getElementContent(final Element element) {
				final StringBuilder content = new StringBuilder();
				// CDATASection is a Text too
				for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
					if (child instanceof Text) {
						content.append(((Text) child).getData());
					}
				}
				return content.toString();
			}
		};
	}

	@Override
	public InternalXPathResolver<B> newInternalXPathResolver() {
		return new InternalXPathResolver<B>() {
			@Override
			public void registerXPathTagDefinitionParser(final Delegate<B> delegate, final Tag tag, final String namespaceURI) {
				// Registering any XPath mapping fails at once. So no namespace is ever reported as
				// mapped, and every lookup returns an empty, unmodifiable list.
				throw new LyciaConfigurationException("XPath mappings aren't supported below Android 2.2: " + tag.xpath().expression());
			}

			@Override
			public boolean isNamespaceInXPathMappings(final String namespaceUri) {
				return false;
			}

			@Override
			public List<TagDefinitionParser<B>> findXPathMapping(final Element element) {
				return Collections.emptyList();
			}
		};
	}
}
