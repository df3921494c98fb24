package org.melrovan.lycia;


import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * The interface for defining a definition parser for a suitable XML tag. The implementer of the interface
 * is responsible for executing the according action.
 * 
 * @param <B> the class of your ParserContext. If you don't use the aliasing mechanism, set it to Object.
 */
public interface TagDefinitionParser<B>
{

  /**
   * Returns the namespace to which the implemented logic belongs to.
   * 
   * @return a namespace String
   */
  public String getNamespace();

  /**
   * Returns the internal tags.
   * 
   * @return array of internal tags
   */
  public String[] getTags();

  /**
   * Gets the Tag Annotations from all given interfaces
   * 
   * @return Tag Annotations from all interfaces
   */
  public Tag[] getTagAnnotations();
  
  /** 
   * Handles the definition definition logic of the element.
   * 
   * @param xmlElement
   *          the parsed element (non-modifiable)
   * @param parserContext
   *          a reference to the instance of the XmlParser (non-modifiable)
   * @param definitionBuilder
   * 
   * @throws LyciaParsingException
   *           in any error case
   */
  public void parseElement(Element xmlElement, ParserContext<B> parserContext,
      DefinitionBuilder definitionBuilder) throws LyciaParsingException;
  
  /**
   * Handles the definition definition logic of the element.
   * 
   * @param xmlElement
   *          the parsed element
   * @param localName
   *          the tag without namespace.
   * @param parserContext
   *          a reference to the instance of the XmlParser
   * @param definitionBuilder
   * 
   * @throws LyciaParsingException
   *           in any error case
   */
  public void parseElement(Element xmlElement, String localName,
      ParserContext<B> parserContext, DefinitionBuilder definitionBuilder)
      throws LyciaParsingException;
  
  /**
   * @param xmlElement
   *          the parsed element
   * @param localName
   *          the tag without namespace.
   * @param parent
   *          the name of the parent element; null for the root element
   * @param parserContext
   *          a reference to the instance of the XmlParser
   * @param definitionBuilder
   * 
   * @see #parseElement(Element, ParserContext, DefinitionBuilder)
   */
  public void parseElement(Element xmlElement, String localName, QualifiedName parent,
      ParserContext<B> parserContext, DefinitionBuilder definitionBuilder)
      throws LyciaParsingException;
  
  /**
   * Handles the definition definition logic of the element.
   * 
   * @param xmlElement
   *          the parsed element (non-modifiable)
   * @param parserContext
   *          a reference to the instance of the XmlParser (non-modifiable)
   * @param definitionBuilder
   * 
   * @throws LyciaParsingException
   *           in any error case
   */
  public Node transformElement(Element xmlElement, ParserContext<B> parserContext,
      DefinitionBuilder definitionBuilder) throws LyciaParsingException;
  
  /**
   * Handles the definition definition logic of the element.
   * 
   * @param xmlElement
   *          the parsed element
   * @param localName
   *          the tag without namespace.
   * @param parserContext
   *          a reference to the instance of the XmlParser
   * @param definitionBuilder
   * 
   * @throws LyciaParsingException
   *           in any error case
   */
  public Node transformElement(Element xmlElement, String localName,
      ParserContext<B> parserContext, DefinitionBuilder definitionBuilder)
      throws LyciaParsingException;

  /**
   * Handles the definition definition logic of the element.
   * 
   * @param xmlElement
   *          the parsed element
   * @param localName
   *          the tag without namespace.
   * @param parent
   *          the name of the parent element; null for the root element
   * @param parserContext
   *          a reference to the instance of the XmlParser
   * @param definitionBuilder
   * 
   * @throws LyciaParsingException
   *           in any error case
   */
  public Node transformElement(Element xmlElement, String localName, QualifiedName parent,
      ParserContext<B> parserContext, DefinitionBuilder definitionBuilder)
      throws LyciaParsingException;
}
