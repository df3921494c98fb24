package org.melrovan.lycia;

import java.util.List;


import org.melrovan.lycia.internal.platform.PlatformFactory;
import org.w3c.dom.Element;
import org.xml.sax.ContentHandler;

/**
 *         Interface for LyciaConfigurator which are responsible for the
 *         configuration of the {@link LyciaParser} instance. This configuration
 *         contains of user defined tag (and namespace) definitions and further
 *         configurations. The Configurator is needed at {@link LyciaParser}
 *         level.
 * 
 * @param <B>
 *            the class of your ParserContext. If you don't use the aliasing
 *            mechanism, set it to Object.
 */
public interface LyciaConfigurator<B>
{

  /**
   * Adds a {@link TagDefinitionParser} to the internal List, which will be
   * invoked when the underlaying parser encounters a suitable XML tag.
   * 
   * @param xmlTag
   *          a new user defined tag definition.
   */
  public void addTagDefinitionParser(TagDefinitionParser<B> xmlTag);

  /**
   * Adds a generated tag definition parser based on the configuration methods
   * in the given object instance. The methods need the proper annotations, i.e.
   * &#064;Tag and the &#064;Parameter or/and &#064;Alias to declare the
   * parser. The method signsture has to be the following:
   * <code>B parse(P1 p1, P2 p2, P3 p3, ...)</code> where the parsing logic is
   * in the method body and B is the same class of the parser context. The P1
   * are the method parameters which are mapped to the VTE attributes.
   * 
   * @param instance
   *          the object instance of the tag and namespace definition providing
   *          class
   */
  public void addTagDefinitionParser(Object instance);

  /**
   * Adds an array of {@link TagDefinitionParser} to the internal List, which
   * will be invoked when the underlaying parser encounters a suitable XML tag.
   * 
   * @param xmlTags
   *          a array new user defined tag definitions.
   */
  public void addTagDefinitionParsers(TagDefinitionParser<B>[] xmlTags);

  /**
   * Adds an array of <code>Object</code> instances which are search for
   * the annotated generation to add suitable
   * {@link TagDefinitionParser}s to the internal List, which are used when
   * parse and transform methods are invoked.
   * 
   * @param xmlTagDefinitions
   *          array of Object instances of tag and namespace definition
   *          providing classes
   */
  public void addTagDefinitionParsers(Object[] xmlTagDefinitions);

  /**
   * Remove the TagDefinitionParsor for the given tagdefinition.
   * 
   * @param xmlTag
   */
  public void removeTagDefinitionParser(TagDefinitionParser<B> xmlTag);

  /**
   * Removes the TagDefinitionParsers based on the given instance.
   * 
   * @param o
   *          the object instance which the tag and namespace definition
   *          providing class.
   */
  public void removeTagDefinitionParser(Object o);

  /**
   * Remove the TagDefinitionParsors defined by the given array.
   * 
   * @param xmlTags
   */
  public void removeTagDefinitionParsers(TagDefinitionParser<B>[] xmlTags);

  /**
   * Removes the TagDefinitionParsers based on the given instance.
   * 
   * @param o
   *          the object instance which the tag and namespace definition
   *          providing class.
   */
  public void removeTagDefinitionParsers(Object[] o);

  /**
   * Returns the appropriate {@link TagDefinitionParser} for the given tag and
   * namespace.
   * 
   * @param tag
   *          the suitable tag of the TagDefinitionParser
   * @param namespace
   *          the namespace associated with the TagDefinitionParser
   * @param node
   *          the parsed node
   * @return the only match of the TagDefinitionParsers or null, if no match
   *         found.
   */
  public TagDefinitionParser<B> findTagDefinitionParser(String tag, String namespace, Element node);

  /**
   * Returns the appropriate {@link TagDefinitionParser} for the given tag and
   * namespace.
   * 
   * @param tag
   *          the suitable tag of the TagDefinitionParser
   * @param namespace
   *          the namespace associated with the TagDefinitionParser
   * @param node
   *          the parsed node
   * @return all matching TagDefinitionParsers
   */
  public List<TagDefinitionParser<B>> findTagDefinitionParsers(String tag, String namespace,
      Element node);

  /**
   * Returns the appropriate {@link TagDefinitionParser} for the given tag and
   * namespace.
   * 
   * @param tag
   *          the suitable tag as QualifiedName of the TagDefinitionParser
   * @param node
   *          the parsed node
   * @return the only match of the TagDefinitionParsers or null, if no match
   *         found.
   */
  public TagDefinitionParser<B> findTagDefinitionParser(QualifiedName tag, Element node);

  /**
   * Returns the appropriate {@link TagDefinitionParser} for the given tag and
   * namespace.
   * 
   * @param tag
   *          the suitable tag as QualifiedName of the TagDefinitionParser
   * @param node
   *          the parsed node
   * @return all matching TagDefinitionParsers
   */
  public List<TagDefinitionParser<B>> findTagDefinitionParsers(QualifiedName tag, Element node);

  /**
   * Returns the internally used {@link LyciaBuilder.GenerationStrategy}.
   * 
   * @return {@link LyciaBuilder.GenerationStrategy}
   */
  public LyciaBuilder.GenerationStrategy getGenerationStrategy();

  /**
   * Sets the internal used GenerationStrategy
   * 
   * @param generationStrategy
   *          {@link LyciaBuilder.GenerationStrategy}
   */
  public void setGenerationStrategy(LyciaBuilder.GenerationStrategy generationStrategy);

  /**
   * Returns the {@link LyciaConfigurator} which was used to create a new
   * instance on top of this one.
   * 
   * @return a {@link LyciaConfigurator}
   */
  public LyciaConfigurator<B> getParentXmlParserConfigurator();

  /**
   * Sets a {@link GeneratorFactory} to this {@link LyciaParser}
   * 
   * @param generatorFactory
   *          a {@link GeneratorFactory} instance
   */
  public void setGeneratorFactory(GeneratorFactory<B> generatorFactory);

  /**
   * Returns the {@link GeneratorFactory} instance, which was associated to this
   * {@link LyciaParser}
   * 
   * @return the {@link GeneratorFactory} instance.
   */
  public GeneratorFactory<B> getGeneratorFactory();

  /**
   * Registers a SAX ContentHandler. An AbstractXmlParserConfigurator forwards this to its parent,
   * so handlers added through any wrapping layer end up in the root configurator.
   */
  public void addContentHandler(ContentHandler contentHandler);

  /**
   * Removes a handler added earlier; wrapping configurators forward this to their parent as well.
   */
  public void removeContentHandler(ContentHandler contentHandler);

  /**
   * Wrapping configurators return whatever list the parent returns, so all layers report the same
   * handlers.
   */
  public List<ContentHandler> getContentHandlers();

  /**
   * Returns the factory of the platform specific parts (schema, XPath, parameter binding).
   */
  public PlatformFactory<B> getPlatformFactory();

}
