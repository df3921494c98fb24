/*
 * Supplies the standard Java version of each platform part the parser asks for. Each new... method
 * returns a new object, except the matchers, which are copies of one static table. The Android
 * factories extend this class and override the schema factory, the content extractor and the XPath
 * resolver.
 */
package org.melrovan.lycia.internal.platform.base;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import javax.xml.XMLConstants;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.SchemaFactory;

import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.annotations.Content;
import org.melrovan.lycia.annotations.Parameter;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.internal.logging.LyciaLoggerWrapper;
import org.melrovan.lycia.internal.platform.AttributeNameFindingStrategy;
import org.melrovan.lycia.internal.platform.ElementContentExtractor;
import org.melrovan.lycia.internal.platform.InternalXPathResolver;
import org.melrovan.lycia.internal.platform.ParameterMatcher;
import org.melrovan.lycia.internal.platform.PlatformFactory;
import org.melrovan.lycia.internal.platform.PlatformSchemaFactory;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * The platform parts for any Java VM: attribute names from &#064;Parameter, element content by
 * getTextContent, W3C XML Schema validation and javax.xml.xpath.
 */
public class BasicPlatformFactoryImpl<B> implements PlatformFactory<B> {

	private static final LyciaLoggerWrapper LOGGER = LyciaLoggerWrapper.getLogger(BasicPlatformFactoryImpl.class);

	/**
	 * Annotation matchers come first, so an annotated String parameter is not taken for the tag
	 * name.
	 */
	private static final ParameterMatcher[] PARAMETER_MATCHERS = {
		new ParameterMatcher(Object.class, Parameter.class),
		new ParameterMatcher(Object.class, Content.class),
		new ParameterMatcher(Element.class),
		new ParameterMatcher(ParserContext.class),
		new ParameterMatcher(DefinitionBuilder.class),
		new ParameterMatcher(LyciaParser.class),
		new ParameterMatcher(String.class)
	};

	/**
	 * This is kept for subclasses; the schema part built here takes the parser as an argument
	 * instead of reading this field.
	 */
	protected final LyciaParser<B> lyciaParser;

	public BasicPlatformFactoryImpl(final LyciaParser<B> lyciaParser) {
		this.lyciaParser = lyciaParser;
	}

	@Override
	public AttributeNameFindingStrategy<B> newAttributeNameFindingStrategy() {
		return new AttributeNameFindingStrategy<B>() {
			@Override
			public String findAttributeName(final Method method, final int parameterPosition) {
				// parameterPosition must be below the method's parameter count, or the array index
				// fails. Only the first @Parameter counts, and with none the name is null.
				for (final Annotation annotation : method.getParameterAnnotations()[parameterPosition]) {
					if (annotation instanceof Parameter) {
						return ((Parameter) annotation).value();
					}
				}
				return null;
			}
		};
	}

	@Override
	public ElementContentExtractor newElementContentExtractor() {
		return new ElementContentExtractor() {
			@Override
			public String getElementContent(final Element element) {
				// getTextContent joins the text of all descendants, nested elements included,
				// whereas the Android 1.6 extractor reads only direct Text children.
				return element.getTextContent();
			}
		};
	}

	@Override
	public PlatformSchemaFactory<B> newPlatformSchemaFactory() {
		return new PlatformSchemaFactory<B>() {
			@Override
			public void build(final DocumentBuilderFactory factory, final LyciaParser<B> xmlParser) {
				if (!xmlParser.isValidatingSchema()) {
					return;
				}
				try {
					final SchemaFactory schemaFactory = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
					schemaFactory.setResourceResolver(xmlParser.getResourceResolver());
					schemaFactory.setErrorHandler(xmlParser.getErrorHandler());
					// newSchema with no sources builds a schema that takes its grammar from each
					// document's schema location hints, fetched through the resolver set above.
					factory.setSchema(schemaFactory.newSchema());
				} catch (final UnsupportedOperationException e) {
					// Only a warning is logged, and parsing goes on without a schema.
					LOGGER.warn("Warning: Schema isn't supported");
				} catch (final SAXException e) {
					// A schema that cannot be built stops configuration.
					throw new LyciaConfigurationException("Schema could not be created", e);
				}
			}
		};
	}

	@Override
	public InternalXPathResolver<B> newInternalXPathResolver() {
		// A new resolver is made on each call, so XPath registrations are not shared between
		// calls.
		return new BasicXPathResolver<B>();
	}

	@Override
	public ParameterMatcher[] newParameterMatcher() {
		// The clone keeps callers from reordering or replacing entries of the static table, though
		// the matcher objects themselves are shared.
		return PARAMETER_MATCHERS.clone();
	}
}
