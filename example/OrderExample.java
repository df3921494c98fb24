/*
 * Parses the XML file named by the first command-line argument and prints one line of text for
 * each customer and item element it finds. The two registered parsers share the ArrayList stored
 * as the parser context's object, and each appends a line to it. CustomerParser overrides only the
 * shortest parseElement, which the longer overloads called by the parser fall through to. Items is
 * registered as a plain object whose annotated method receives the element's attributes as
 * parameters.
 */
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.melrovan.lycia.AbstractTagParser;
import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.LyciaParserFactory;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.annotations.Parameter;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.internal.resolver.BasicNamespaceResolver;
import org.melrovan.lycia.internal.resolver.BasicNamespaceResolver.NamespaceResolverHandlerContainer;
import org.w3c.dom.Element;

/**
 * Parses the order file named on the command line with one hand-written tag parser and one
 * annotated tag object, and prints what they collected.
 */
public class OrderExample {

  static final String NS = "urn:lycia:example";

  /** A hand-written tag parser for the customer element. */
  @Tag("customer")
  public static class CustomerParser extends AbstractTagParser<List<String>> {
    public String getNamespace() {
      return NS;
    }

    /**
     * The element's local name is already "customer", so only the name attribute is read here. If
     * that attribute is missing, DOM returns "" and the line reads "customer: ".
     */
    public void parseElement(Element element, ParserContext<List<String>> context, DefinitionBuilder builder) {
      context.getContextObject().add("customer: " + element.getAttribute("name"));
    }
  }

  /** An annotated tag method: the item's attributes arrive converted as parameters. */
  public static class Items {
    @Tag(value = "item", namespace = NS)
    public void item(@Parameter("name") String name, @Parameter("quantity") int quantity, ParserContext<List<String>> context) {
      // For example, name="pen" quantity="3" adds the line "item: 3 x pen".
      context.getContextObject().add("item: " + quantity + " x " + name);
    }
  }

  public static void main(String[] args) throws Exception {
    BasicConfigurator.configure();
    // BasicConfigurator adds a console appender, and the WARN level keeps the library's info and
    // debug output off the console.
    Logger.getRootLogger().setLevel(Level.WARN);

    LyciaParser<List<String>> parser = LyciaParserFactory.newInstance();
    parser.getResourceResolver().registerNamespaceResolver(
        new BasicNamespaceResolver(new NamespaceResolverHandlerContainer[0], OrderExample.class.getClassLoader()));
    parser.getConfigurator().addTagDefinitionParser(new CustomerParser());
    parser.getConfigurator().addTagDefinitionParser(new Items());
    // This must happen before parse, because both parsers call add on this list and would fail on
    // a null context object.
    parser.getParserContext().setContextObject(new ArrayList<String>());

    // With no argument, args[0] throws before any parsing starts. A parse failure leaves main as a
    // LyciaParsingException.
    parser.parse(new File(args[0]));
    // The lines come out in the order the parsers added them, which follows the elements' document
    // order.
    for (String line : parser.getParserContext().getContextObject()) {
      System.out.println(line);
    }
  }
}
