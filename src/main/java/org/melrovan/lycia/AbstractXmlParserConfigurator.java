/*
 * Forwards every LyciaConfigurator call except getParentXmlParserConfigurator to a parent
 * configurator given at construction, so a subclass overrides only the calls it wants to change
 * and the rest reach the parent unchanged. This class keeps no tag, strategy, generator or handler
 * state of its own; each result, including null from a failed lookup, comes from the parent. It
 * also holds a parser reference that no forwarding method uses and that subclasses reach through
 * getXmlParser. Tag, strategy, generator and platform calls go through the
 * getParentXmlParserConfigurator getter, while the content-handler calls read the parent field
 * directly.
 */
package org.melrovan.lycia;

import java.util.List;


import org.melrovan.lycia.internal.platform.PlatformFactory;
import org.w3c.dom.Element;
import org.xml.sax.ContentHandler;

/**
 * Abstract XmlParserConfigurator that encapsulates another XmlParserConfigurator.
 * All methods are delegated to the parent XmlParserConfigurator.
 * 
 * @param <B>
 *            the class of your ParserContext. If you don't use the aliasing
 *            mechanism, set it to Object.
 */
public abstract class AbstractXmlParserConfigurator<B> implements LyciaConfigurator<B>
{

	/**
	 * Target of each forwarded call; final, so a configurator's parent is fixed once it is
	 * created.
	 */
	private final LyciaConfigurator<B> parent;
	/**
	 * Not read by any forwarding method; it exists only for subclasses.
	 */
	private final LyciaParser<B> xmlParser;

	/**
	 * Creates an instance of this AbstractXmlParserConfigurator.
	 * 
	 * @param xmlParser
	 *            the xmlParser instance. It must not be null.
	 * @param parent
	 *            the parent XmlParserConfigurator. It must not be null.
	 */
	public AbstractXmlParserConfigurator(LyciaParser<B> xmlParser, LyciaConfigurator<B> parent)
	{
		// The parent is checked before the parser, so when both arguments are null the exception
		// message names the parent.
		if (parent == null)
			throw new NullPointerException("For enhanced XmlParserConfigurators the parent configurator cannot be null");
		if (xmlParser == null)
			throw new NullPointerException("XmlParser instance cannot be null");
		// Both fields are assigned only after both checks pass, so neither can hold null
		// afterwards.
		this.xmlParser = xmlParser;
		this.parent = parent;
	}

	/**
	 * Adding here registers the parser with the parent, so a later find on either this
	 * configurator or the parent sees it.
	 */
	public void addTagDefinitionParser(TagDefinitionParser<B> definitionParser)
	{
		getParentXmlParserConfigurator().addTagDefinitionParser(definitionParser);
	}

	public void addTagDefinitionParser(Object obj)
	{
		getParentXmlParserConfigurator().addTagDefinitionParser(obj);
	}

	public void addTagDefinitionParsers(TagDefinitionParser<B>[] definitionParsers)
	{
		getParentXmlParserConfigurator().addTagDefinitionParsers(definitionParsers);
	}

	public void addTagDefinitionParsers(Object[] object)
	{
		getParentXmlParserConfigurator().addTagDefinitionParsers(object);
	}

	/**
	 * Returns the parent's answer as is; per the interface contract this is null when no parser
	 * matches.
	 */
	public TagDefinitionParser<B> findTagDefinitionParser(QualifiedName localElement, Element element)
	{
		return getParentXmlParserConfigurator().findTagDefinitionParser(localElement, element);
	}

	public TagDefinitionParser<B> findTagDefinitionParser(String tagName, String namespaceURI, Element element)
	{
		return getParentXmlParserConfigurator().findTagDefinitionParser(tagName, namespaceURI, element);
	}

	public List<TagDefinitionParser<B>> findTagDefinitionParsers(QualifiedName localElement, Element element)
	{
		return getParentXmlParserConfigurator().findTagDefinitionParsers(localElement, element);
	}

	public List<TagDefinitionParser<B>> findTagDefinitionParsers(String tagName, String namespaceURI, Element element)
	{
		return getParentXmlParserConfigurator().findTagDefinitionParsers(tagName, namespaceURI, element);
	}

	public LyciaBuilder.GenerationStrategy getGenerationStrategy()
	{
		return getParentXmlParserConfigurator().getGenerationStrategy();
	}

	public GeneratorFactory<B> getGeneratorFactory()
	{
		return getParentXmlParserConfigurator().getGeneratorFactory();
	}

	/**
	 * The other forwarding methods call this getter instead of the field, so a subclass overriding
	 * it redirects them as well, apart from the three content-handler methods.
	 */
	public LyciaConfigurator<B> getParentXmlParserConfigurator()
	{
		return this.parent;
	}

	public void removeTagDefinitionParser(TagDefinitionParser<B> definitionParser)
	{
		getParentXmlParserConfigurator().removeTagDefinitionParser(definitionParser);
	}

	public void removeTagDefinitionParser(Object obj)
	{
		getParentXmlParserConfigurator().removeTagDefinitionParser(obj);
	}

	public void removeTagDefinitionParsers(TagDefinitionParser<B>[] definitionParsers)
	{
		getParentXmlParserConfigurator().removeTagDefinitionParsers(definitionParsers);
	}

	public void removeTagDefinitionParsers(Object[] object)
	{
		getParentXmlParserConfigurator().removeTagDefinitionParsers(object);
	}

	public void setGenerationStrategy(LyciaBuilder.GenerationStrategy generationStrategy)
	{
		getParentXmlParserConfigurator().setGenerationStrategy(generationStrategy);
	}

	public void setGeneratorFactory(GeneratorFactory<B> generatorFactory)
	{
		getParentXmlParserConfigurator().setGeneratorFactory(generatorFactory);
	}

	public PlatformFactory<B> getPlatformFactory()
	{
		return getParentXmlParserConfigurator().getPlatformFactory();
	}

	/**
	 * Uses the field directly, so overriding getParentXmlParserConfigurator does not redirect
	 * content-handler calls.
	 */
	@Override
	public void addContentHandler(ContentHandler contentHandler)
	{
		this.parent.addContentHandler(contentHandler);
	}

	@Override
	public List<ContentHandler> getContentHandlers()
	{
		return this.parent.getContentHandlers();
	}

	@Override
	public void removeContentHandler(ContentHandler contentHandler)
	{
		this.parent.removeContentHandler(contentHandler);
	}
	
	/**
	 * Returns the parser passed at construction, which the constructor guarantees is not null.
	 */
	protected LyciaParser<B> getXmlParser()
	{
		return this.xmlParser;
	}
}
