/*
 * Parses an input source into a namespace-aware DOM Document with comments dropped. Entities are
 * resolved through the parser's ResourceResolver, and errors go to its error handler. The platform
 * factory may attach a schema to the builder factory first. setXmlParser must be called before
 * read, because read and the builder setup both use the parser.
 */
package org.melrovan.lycia.internal.io;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.annotations.AfterPropertySet;
import org.melrovan.lycia.internal.EntityResolverImpl;
import org.melrovan.lycia.internal.logging.LyciaLoggerWrapper;
import org.melrovan.lycia.internal.platform.PlatformSchemaFactory;
import org.melrovan.lycia.io.LyciaReader;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public class LyciaXmlReader<B> implements LyciaReader<B> {

	private static final LyciaLoggerWrapper LOGGER = LyciaLoggerWrapper.getLogger(LyciaXmlReader.class);
	private LyciaParser<B> xmlParser;

	@Override
	public LyciaParser<B> getXmlParser() {
		return xmlParser;
	}

	@Override
	public Document read(InputSource inputSource) throws Exception {
		// A new factory and builder are made on each read, so no builder state is shared between
		// reads.
		final DocumentBuilder builder = this.createDocumentBuilder();
		builder.setEntityResolver(new EntityResolverImpl(this.xmlParser.getResourceResolver()));
		builder.setErrorHandler(this.xmlParser.getErrorHandler());
		return builder.parse(inputSource);
	}

	@Override
	public void setXmlParser(final LyciaParser<B> xmlParser) {
		this.xmlParser = xmlParser;
	}

	@AfterPropertySet
	public void afterPropertySet() {
		if (LOGGER.isDebugEnabled()) {
			LOGGER.debug("AfterPropertySet called");
		}
	}

	private DocumentBuilder createDocumentBuilder() throws Exception {
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setIgnoringComments(true);
		// Whitespace between elements is only dropped when the parser validates; otherwise it
		// stays as text nodes.
		factory.setIgnoringElementContentWhitespace(true);
		factory.setNamespaceAware(true);

		final PlatformSchemaFactory<B> schemaFactory = this.getXmlParser().getConfigurator()
			.getPlatformFactory().newPlatformSchemaFactory();
		schemaFactory.build(factory, this.getXmlParser());

		return factory.newDocumentBuilder();
	}

}
