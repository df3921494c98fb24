package org.melrovan.lycia;

import java.util.ArrayList;
import java.util.List;

import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Base class for hand-written tag parsers. The tags are the &#064;Tag annotations of the class
 * and of the interfaces it and its superclasses implement. Each longer parse and transform method calls the next
 * shorter one, so a subclass overrides only the one it needs; the shortest ones do nothing.
 * 
 * @param <B> the class of your ParserContext. If you don't use the aliasing mechanism, set it to Object.
 */
public abstract class AbstractTagParser<B> implements TagDefinitionParser<B>
{

  /**
   * Only value() is kept and the namespace is dropped, so two tags with equal names but different
   * namespaces give duplicate entries.
   */
  public String[] getTags()
  {
    Tag[] tags = getTagAnnotations();
    String[] result = new String[tags.length];
    for (int i = 0; i < tags.length; i++)
    {
      result[i] = tags[i].value();
    }
    return result;
  }

  /**
   * Collects the concrete class's own tag first, then the tags of the interfaces at each level
   * from the concrete class up. Only directly implemented interfaces are read, not their
   * super-interfaces.
   */
  public Tag[] getTagAnnotations()
  {
    List<Tag> tags = new ArrayList<Tag>();
    addTag(getClass(), tags);
    for (Class<?> clazz = getClass(); clazz != null; clazz = clazz.getSuperclass())
    {
      for (Class<?> iface : clazz.getInterfaces())
      {
        addTag(iface, tags);
      }
    }
    return tags.toArray(new Tag[tags.size()]);
  }

  /**
   * The shortest parse variant does nothing; override it when neither localName nor parent is
   * needed.
   */
  public void parseElement(Element xmlElement, ParserContext<B> parserContext,
      DefinitionBuilder definitionBuilder) throws LyciaParsingException
  {
  }

  public void parseElement(Element xmlElement, String localName, ParserContext<B> parserContext,
      DefinitionBuilder definitionBuilder) throws LyciaParsingException
  {
    parseElement(xmlElement, parserContext, definitionBuilder);
  }

  public void parseElement(Element xmlElement, String localName, QualifiedName parent,
      ParserContext<B> parserContext, DefinitionBuilder definitionBuilder) throws LyciaParsingException
  {
    parseElement(xmlElement, localName, parserContext, definitionBuilder);
  }

  /**
   * Returns null unless overridden.
   */
  public Node transformElement(Element xmlElement, ParserContext<B> parserContext,
      DefinitionBuilder definitionBuilder) throws LyciaParsingException
  {
    return null;
  }

  public Node transformElement(Element xmlElement, String localName, ParserContext<B> parserContext,
      DefinitionBuilder definitionBuilder) throws LyciaParsingException
  {
    return transformElement(xmlElement, parserContext, definitionBuilder);
  }

  public Node transformElement(Element xmlElement, String localName, QualifiedName parent,
      ParserContext<B> parserContext, DefinitionBuilder definitionBuilder) throws LyciaParsingException
  {
    return transformElement(xmlElement, localName, parserContext, definitionBuilder);
  }

  private static void addTag(Class<?> clazz, List<Tag> tags)
  {
    Tag tag = clazz.getAnnotation(Tag.class);
    // Annotation equality compares member values, so an interface implemented at several levels
    // adds its tag once.
    if (tag != null && !tags.contains(tag))
    {
      tags.add(tag);
    }
  }
}
