package org.melrovan.lycia;


import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Interface for defining the execution method on handling a predefined XML namespace tag.
 * 
 * @param <B>
 *            the class of your ParserContext. If you don't use the aliasing
 *            mechanism, set it to Object.
 */
public interface Delegate<B>
{

  /**
   * Executes the logic of a tag at parse time.
   * 
   * @param xmlElement
   *          the parsed element (not modifiable)
   * @param tagName
   *          the tagname without namespace
   * @param parent
   *          the name of the parent element; null for the root element
   * @param parserContext
   *          a reference to the instance of the XmlParser (non-modifiable)
   * @param definitionBuilder
   *          a transform objekt for creating Elements
   * @throws LyciaParsingException
   *           in any error case
   */
  public void invokeParse(Element xmlElement, String tagName, QualifiedName parent,
      ParserContext<B> parserContext, DefinitionBuilder definitionBuilder)
      throws LyciaParsingException;
  
  /**
   * Executes the logic of a tag at transform time.
   * 
   * @param xmlElement
   *          the parsed element (not modifiable)
   * @param tagName
   *          the tagname without namespace
   * @param parent
   *          the name of the parent element; null for the root element
   * @param parserContext
   *          a reference to the instance of the XmlParser (non-modifiable)
   * @param definitionBuilder
   *          a transform objekt for creating Elements
   * @throws LyciaParsingException
   *           in any error case
   */
  public Node invokeTransform(Element xmlElement, String tagName, QualifiedName parent,
      ParserContext<B> parserContext, DefinitionBuilder definitionBuilder)
      throws LyciaParsingException;
}
