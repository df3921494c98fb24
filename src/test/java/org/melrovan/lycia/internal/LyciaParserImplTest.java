/*
 * Drives LyciaParserImpl end to end with small XML strings. Tag parsers record "tag:localName" in
 * a List used as the context object; parse resets and sorts that list, so assertions do not depend
 * on call order. The tests cover exact, wildcard, regex and path tags, and the namespace check on
 * registration. They also cover transformation into a new document, schema validation through a
 * registered resolver, progress and content events, the pattern cache and per-thread context
 * objects.
 */
package org.melrovan.lycia.internal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.melrovan.lycia.AbstractTagParser;
import org.melrovan.lycia.AbstractXmlParserConfigurator;
import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.LyciaConfigurator;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.LyciaParserFactory;
import org.melrovan.lycia.NamespaceResolver;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.ProgressListener;
import org.melrovan.lycia.QualifiedName;
import org.melrovan.lycia.annotations.AfterPropertySet;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.configuration.BasicXmlParserConfigurator;
import org.melrovan.lycia.internal.io.LyciaXmlReader;
import org.melrovan.lycia.internal.resolver.BasicNamespaceResolver;
import org.melrovan.lycia.internal.resolver.BasicNamespaceResolver.NamespaceResolverHandlerContainer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.ls.LSInput;
import org.xml.sax.Attributes;
import org.xml.sax.SAXParseException;
import org.xml.sax.helpers.DefaultHandler;

public class LyciaParserImplTest {

	public static final String NS = "urn:lycia:test";

	/** Records "tag:localName" in the context object; the tag comes from the class's @Tag. */
	abstract static class Recorder extends AbstractTagParser<List<String>> {
		@Override
		public String getNamespace() {
			return NS;
		}

		@Override
		public void parseElement(final Element element, final String localName, final ParserContext<List<String>> context,
				final DefinitionBuilder builder) {
			// Uses the first tag of the subclass's @Tag, so one element matched by several parsers
			// leaves one entry per parser, for example *:item and item:item.
			context.getContextObject().add(getTags()[0] + ":" + localName);
			// Overwritten on every call, so after a parse it holds the local name of the last
			// element a Recorder handled.
			context.setParserState(localName);
		}
	}

	@Tag("item")
	public static class ItemParser extends Recorder {}

	@Tag("*")
	public static class DefaultParser extends Recorder {}

	@Tag(value = "sub[0-9]+", regex = true)
	public static class RegexParser extends Recorder {}

	/**
	 * The Java literal holds a single backslash between item and sub1; in the test it matches the
	 * sub1 inside item but not the one inside other.
	 */
	@Tag("item\\sub1")
	public static class PathParser extends Recorder {}

	/** A plain object whose tag method records "method:tag". */
	public static class TagMethod {
		/**
		 * The namespace comes from the annotation because TagMethod is no tag parser; the matched
		 * tag name arrives in the String parameter.
		 */
		@Tag(value = "sub2", namespace = NS)
		public void sub2(final String tag, final ParserContext<List<String>> context) {
			context.getContextObject().add("method:" + tag);
		}
	}

	/** Turns each element into one named in upper case; "skip" gives none, "c" one of another document. */
	@Tag("*")
	public static class UpperCaseTransformer extends AbstractTagParser<List<String>> {
		@Override
		public String getNamespace() {
			return NS;
		}

		@Override
		public Node transformElement(final Element element, final String localName, final QualifiedName parent,
				final ParserContext<List<String>> context, final DefinitionBuilder builder) {
			// Returning null drops the element but keeps its children: the test expects b, as
			// B-skip, directly under A.
			if ("skip".equals(localName)) {
				return null;
			}
			try {
				// For c the node comes from an unrelated document; the test still expects it in
				// the result, as C-a.
				final Document document = "c".equals(localName)
						? DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument() : builder.getDocument();
				// parent is the source element's parent, null for the root, so a gives A and d
				// under c gives D-c.
				return document.createElement(localName.toUpperCase() + (parent == null ? "" : "-" + parent.getLocalPart()));
			} catch (final Exception e) {
				throw new IllegalStateException(e);
			}
		}
	}

	public static class RecordingReader extends LyciaXmlReader<List<String>> {
		@AfterPropertySet
		public void ready() {
			// Runs after the reader's properties are set, once per parse, and adds reader:true.
			getXmlParser().getParserContext().getContextObject().add("reader:" + (getXmlParser() != null));
		}
	}

	public static LyciaParser<List<String>> newParser(final boolean threadsafe) {
		final LyciaParser<List<String>> parser = LyciaParserFactory.newInstance(threadsafe);
		// Maps the schema URL used in the validation test to the classpath resource
		// lycia-test.xsd.
		parser.getResourceResolver().registerNamespaceResolver(new BasicNamespaceResolver(new NamespaceResolverHandlerContainer[] {
			new NamespaceResolverHandlerContainer("http://lycia.test/lycia-test.xsd", "lycia-test.xsd")}, LyciaParserImplTest.class.getClassLoader()));
		parser.getParserContext().setContextObject(new ArrayList<String>());
		return parser;
	}

	static List<String> parse(final LyciaParser<List<String>> parser, final String xml) throws LyciaParsingException {
		// A fresh list for each parse; sorting makes the expected lists independent of handler
		// order.
		parser.getParserContext().setContextObject(new ArrayList<String>());
		parser.parse(new StringReader(xml));
		final List<String> seen = parser.getParserContext().getContextObject();
		Collections.sort(seen);
		return seen;
	}

	@Test
	public void parsesWithExactDefaultRegexAndPathTagsInTheirNamespace() throws Exception {
		final LyciaParser<List<String>> parser = newParser(false);
		parser.getConfigurator().addTagDefinitionParser(new ItemParser());
		parser.getConfigurator().addTagDefinitionParser(new DefaultParser());
		parser.getConfigurator().addTagDefinitionParser(new RegexParser());
		parser.getConfigurator().addTagDefinitionParser(new PathParser());
		// Every matching parser runs for an element. order and other match only *; item matches *
		// and item. The sub1 inside item matches *, the path tag and the regex, while the sub1
		// inside other and sub2 match * and the regex. u:item lies in urn:u, so not even * takes
		// it, which gives 11 entries.
		assertEquals(Arrays.asList("*:item", "*:order", "*:other", "*:sub1", "*:sub1", "*:sub2", "item:item",
				"item\\sub1:sub1", "sub[0-9]+:sub1", "sub[0-9]+:sub1", "sub[0-9]+:sub2"),
				parse(parser, "<order xmlns='" + NS + "'><item><sub1/></item><sub2/><other><sub1/></other><u:item xmlns:u='urn:u'/></order>"));
		// The last element in document order that a parser handled is the sub1 inside other, since
		// u:item gets no parser.
		assertEquals("sub1", parser.getParserContext().getParserState());
		// the set order varies with the parsers' hash codes; the exact parser comes first in each
		for (int i = 0; i < 16; i++) {
			final LyciaParser<List<String>> both = newParser(false);
			both.getConfigurator().addTagDefinitionParsers(new Recorder[] {new DefaultParser(), new ItemParser()});
			assertEquals(ItemParser.class, both.getConfigurator().findTagDefinitionParser("item", NS, null).getClass());
		}
		final LyciaParser<List<String>> mixed = newParser(false);
		// Plain tag objects and tag parsers can be mixed in one array.
		mixed.getConfigurator().addTagDefinitionParsers(new Object[] {new ItemParser(), new TagMethod()});
		assertEquals(Arrays.asList("item:item", "method:sub2"), parse(mixed, "<order xmlns='" + NS + "'><item/><sub2/></order>"));
	}

	@Test
	public void refusesATagParserWhoseNamespaceDoesNotResolve() {
		// newParser is not used here: the only resolver knows urn:other, so NS cannot be resolved
		// when ItemParser is added.
		final LyciaParser<List<String>> parser = LyciaParserFactory.newInstance();
		parser.getResourceResolver().registerNamespaceResolver(new NamespaceResolver() {
			public String getNamespaceURI() {
				return "urn:other";
			}

			public LSInput getInput(final String type, final String namespaceURI, final String publicId, final String systemId, final String baseURI) {
				return new org.melrovan.lycia.internal.dom.LSInputImpl();
			}
		});
		try {
			parser.getConfigurator().addTagDefinitionParser(new ItemParser());
			fail();
		} catch (final LyciaConfigurationException e) {
			// The wrapped cause names the namespace that failed.
			assertTrue(e.getCause().getMessage().contains(NS));
		}
	}

	@Test
	public void transformsIntoANewDocumentKeepingTheNesting() throws Exception {
		final LyciaParser<List<String>> parser = newParser(false);
		parser.getConfigurator().addTagDefinitionParser(new UpperCaseTransformer());
		// a becomes A. skip is dropped, so b, turned into B-skip, joins A directly. c gives C-a
		// with its child D-c, which leaves A with two children.
		final Document result = parser.transform(new StringReader("<a xmlns='" + NS + "'><skip><b/></skip><c><d/></c></a>"));
		final Element a = result.getDocumentElement();
		assertEquals("A", a.getTagName());
		assertEquals("B-skip", ((Element) a.getFirstChild()).getTagName());
		assertEquals("C-a", ((Element) a.getLastChild()).getTagName());
		assertEquals("D-c", ((Element) a.getLastChild().getFirstChild()).getTagName());
		assertEquals(2, a.getChildNodes().getLength());
	}

	@Test
	public void validatesAgainstTheSchemaFoundThroughTheResolver() throws Exception {
		final LyciaParser<List<String>> parser = newParser(false);
		parser.getConfigurator().addTagDefinitionParser(new ItemParser());
		// The schema is found through the URL in xsi:schemaLocation, which the resolver registered
		// in newParser maps to the resource.
		parser.setValidatingSchema(true);
		final String valid = "<order xmlns='" + NS + "' xmlns:xsi='http://www.w3.org/2001/XMLSchema-instance'"
				+ " xsi:schemaLocation='" + NS + " http://lycia.test/lycia-test.xsd'><item name='a'/></order>";
		assertEquals(Arrays.asList("item:item"), parse(parser, valid));
		try {
			// Without name on item the schema check fails; with no error handler set, this
			// surfaces as a LyciaParsingException wrapping the SAXParseException.
			parser.parse(new StringReader(valid.replace(" name='a'", "")));
			fail();
		} catch (final LyciaParsingException e) {
			assertTrue(e.getCause() instanceof SAXParseException);
		}
		final List<String> errors = new ArrayList<String>();
		parser.setErrorHandler(new DefaultHandler() {
			@Override
			public void error(final SAXParseException e) {
				errors.add(e.getMessage());
			}
		});
		// With a handler that only records, the same input parses without throwing and reports
		// exactly one error.
		parser.parse(new StringReader(valid.replace(" name='a'", "")));
		assertEquals(1, errors.size());
	}

	@Test
	public void reportsProgressContentAndReaderThroughAWrappingConfigurator() throws Exception {
		final LyciaParser<List<String>> parser = newParser(false);
		// Wraps the current configurator; the registrations below go through the wrapper.
		parser.setConfigurator(new AbstractXmlParserConfigurator<List<String>>(parser, parser.getConfigurator()) {});
		parser.getConfigurator().addTagDefinitionParser(new ItemParser());
		// A class, not an instance: the parser creates the reader, which then runs its
		// @AfterPropertySet method.
		parser.setReader(RecordingReader.class);
		final List<String> events = new ArrayList<String>();
		parser.addProgressListener(new ProgressListener() {
			public void notify(final int progress) {
				events.add(String.valueOf(progress));
			}

			public void notifyReset() {
				events.add("reset");
			}
		});
		parser.getConfigurator().addContentHandler(new DefaultHandler() {
			@Override
			public void startElement(final String uri, final String localName, final String qName, final Attributes attributes) {
				events.add(localName + "@" + attributes.getValue("name"));
			}
		});
		assertEquals(Arrays.asList("item:item", "item:item", "item:item", "reader:true"),
				parse(parser, "<order xmlns='" + NS + "'><item name='a'/><item/><item/></order>"));
		// The content handler sees every start element with its name attribute, all before the
		// listener's reset; progress then rises in steps of 25 up to 100.
		assertEquals(Arrays.asList("order@null", "item@a", "item@null", "item@null", "reset", "25", "50", "75", "100"), events);
		final TagMethod method = new TagMethod();
		// A child configurator over an anonymous parent that records removals; removing through
		// the child must reach the parent with the same object.
		final LyciaConfigurator<List<String>> child = new BasicXmlParserConfigurator<List<String>>(parser, new AbstractXmlParserConfigurator<List<String>>(parser, parser.getConfigurator()) {
			@Override
			public void removeTagDefinitionParser(final Object obj) {
				events.add("removed " + (obj == method));
			}
		});
		child.addTagDefinitionParser(method);
		child.removeTagDefinitionParser(method);
		assertEquals("removed true", events.get(events.size() - 1));
	}

	@Test
	public void purgesAndExpiresThePatternCache() throws Exception {
		final LyciaParser<List<String>> parser = newParser(false);
		parser.getConfigurator().addTagDefinitionParser(new RegexParser());
		// The cast reaches the internal pattern cache, whose key for RegexParser is the hash code
		// of its @Tag as a string.
		final Cache<?> cache = ((InternalParserContext<List<String>>) parser.getParserContext()).getContextUtils().getPatternCache();
		final String key = String.valueOf(RegexParser.class.getAnnotation(Tag.class).hashCode());
		parse(parser, "<sub1 xmlns='" + NS + "'/>");
		// Matching the regex tag fills the cache, and purge empties it again.
		assertTrue(cache.get(key) != null);
		parser.purge();
		assertNull(cache.get(key));
		// With a negative expiration time nothing stays cached, yet the regex still matches.
		parser.setCacheExpirationTime(-1);
		assertEquals(Arrays.asList("sub[0-9]+:sub1"), parse(parser, "<sub1 xmlns='" + NS + "'/>"));
		assertNull(cache.get(key));
	}

	@Test
	public void keepsTheContextObjectPerThread() throws Exception {
		// true gives a thread-safe context, in which each thread keeps its own context object.
		final LyciaParser<List<String>> parser = newParser(true);
		parser.getConfigurator().addTagDefinitionParser(new ItemParser());
		final List<String> other = new ArrayList<String>();
		final Thread thread = new Thread() {
			@Override
			public void run() {
				parser.getParserContext().setContextObject(other);
				try {
					parser.parse(new StringReader("<item xmlns='" + NS + "'/>"));
				} catch (final LyciaParsingException e) {
					// Errors land in the list, so the equality check below would show them.
					other.add(e.toString());
				}
			}
		};
		final List<String> mine = new ArrayList<String>();
		parser.getParserContext().setContextObject(mine);
		thread.start();
		thread.join();
		assertEquals(Arrays.asList("item:item"), other);
		// The other thread's parse went to its own list, never to this thread's.
		assertTrue(mine.isEmpty());
	}
}
