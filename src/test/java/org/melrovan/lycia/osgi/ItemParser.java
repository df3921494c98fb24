/*
 * Acts as the tag parser and entry point inside a test bundle. It records the name attribute of
 * each item element in the List context object. use drives one parse and one resource lookup, so
 * the bundle test can compare a single string.
 */
package org.melrovan.lycia.osgi;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.melrovan.lycia.AbstractTagParser;
import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.ResourceResolver;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.internal.resolver.BasicNamespaceResolver;
import org.w3c.dom.Element;
import org.w3c.dom.ls.LSInput;

/** Packed by OsgiBundleIT into a test bundle: loaded there, it links to the lycia bundle's exports. */
@Tag("item")
public class ItemParser extends AbstractTagParser<List<String>> {

  /**
   * Matches the default namespace of the document parsed in use.
   */
  @Override
  public String getNamespace() {
    return "urn:x";
  }

  @Override
  public void parseElement(Element element, ParserContext<List<String>> context, DefinitionBuilder builder) {
    context.getContextObject().add(element.getAttribute("name"));
  }

  /** Parses with the parser, reads hello.txt through the resolver; returns "[names] first line". */
  public static String use(LyciaParser<List<String>> parser, ResourceResolver resolver) throws Exception {
    // The namespace resolver is given ItemParser's own class loader, which inside the bundle is
    // the test bundle's loader.
    parser.getResourceResolver().registerNamespaceResolver(
        new BasicNamespaceResolver(new BasicNamespaceResolver.NamespaceResolverHandlerContainer[0], ItemParser.class.getClassLoader()));
    parser.getConfigurator().addTagDefinitionParser(new ItemParser());
    parser.getParserContext().setContextObject(new ArrayList<String>());
    // Two items named a and b make the list print as [a, b].
    parser.parse(new StringReader("<r xmlns='urn:x'><item name='a'/><item name='b'/></r>"));
    // Asks the resolver for hello.txt with every other argument null; the byte stream is read as
    // UTF-8, and only its first line is kept.
    LSInput in = resolver.resolveResource(null, null, null, "hello.txt", null);
    return parser.getParserContext().getContextObject() + " "
        + new BufferedReader(new InputStreamReader(in.getByteStream(), "UTF-8")).readLine();
  }
}
