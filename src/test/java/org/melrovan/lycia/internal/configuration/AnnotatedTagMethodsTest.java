/*
 * Tests annotated tag methods on plain objects registered through the configurator. It covers how
 * attributes, element content and parser objects are bound to parameters, tags taken from an
 * interface method, and XPath-mapped tags with a namespace prefix. It also covers the failure for
 * a parameter nothing can supply. Each object collects its strings in its own list.
 */
package org.melrovan.lycia.internal.configuration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.annotations.Content;
import org.melrovan.lycia.annotations.Namespace;
import org.melrovan.lycia.annotations.Parameter;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.annotations.XPath;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.LyciaParserImplTest;
import org.w3c.dom.Element;

public class AnnotatedTagMethodsTest {

	static final String NS = LyciaParserImplTest.NS;

	public interface Tagged {
		/**
		 * TagObject.inherited carries no annotation of its own; the test shows the tag is taken
		 * from this interface method.
		 */
		@Tag(value = "inherited", namespace = NS)
		void inherited(Element element, String tag);
	}

	public static class TagObject implements Tagged {
		final List<String> seen = new ArrayList<String>();

		@Tag(value = "values", namespace = NS)
		public void values(@Parameter("i") int i, @Parameter("l") long l, @Parameter("d") double d, @Parameter("list") String[] list,
				@Parameter("chars") char[] chars, @Parameter("bytes") byte[] bytes, @Parameter("missing") String missing) {
			// For the test input, l holds 8000000000, too big for an int. list='a, b' is split at
			// the comma without trimming, so Arrays.toString prints [a,  b]. chars and bytes take
			// the attribute text, and missing has no attribute, so it stays null.
			this.seen.add(i + "|" + l + "|" + d + "|" + Arrays.toString(list) + "|" + new String(chars) + "|" + new String(bytes) + "|" + missing);
		}

		@Tag(value = "data", namespace = NS)
		public void data(@Content final byte[] data, @Content final String text, final String tag, final Element element,
				final ParserContext<List<String>> context, final DefinitionBuilder builder, final LyciaParser<List<String>> parser) {
			// The expected value shows the byte[] content decoded to hello world, while the String
			// content keeps all 18 raw characters, line break and space included; context and
			// parser are the running parser's own.
			this.seen.add(new String(data) + "|" + text.length() + "|" + tag + "|" + element.getAttribute("id") + "|"
					+ (context == parser.getParserContext()) + "|" + (builder.getDocument() != null));
		}

		/**
		 * The prefix t is bound to NS for this expression alone, so only items with kind a match,
		 * at any depth: names 1 and 3.
		 */
		@Tag(value = "kind-a", namespace = NS, xpath = @XPath(expression = "//t:item[@kind='a']", namespaces = @Namespace(prefix = "t", uri = NS)))
		public void kindA(@Parameter("name") final String name) {
			this.seen.add("xpath:" + name);
		}

		public void inherited(final Element element, final String tag) {
			this.seen.add(tag + ":" + element.getAttribute("id"));
		}
	}

	public static class Unbound {
		/**
		 * Date has no matcher, so binding fails at parse time on parameter 1, counted from zero
		 * after the String tag.
		 */
		@Tag(value = "item", namespace = NS)
		public void item(final String tag, final Date date) {
		}
	}

	private static List<String> parse(final Object tagObject, final String body) throws LyciaParsingException {
		final LyciaParser<List<String>> parser = LyciaParserImplTest.newParser(false);
		parser.getConfigurator().addTagDefinitionParser(tagObject);
		parser.parse(new StringReader("<order xmlns='" + NS + "'>" + body + "</order>"));
		return ((TagObject) tagObject).seen;
	}

	@Test
	public void bindsAndConvertsAttributesContentAndTypes() throws Exception {
		assertEquals(Arrays.asList("7|8000000000|2.5|[a,  b]|xy|raw|null", "hello world|18|data|d1|true|true"),
				parse(new TagObject(), "<values i='7' l='8000000000' d='2.5' list='a, b' chars='xy' bytes='raw'/>"
						+ "<data id='d1'>aGVsbG8g\n d29ybGQ=</data>"));
	}

	@Test
	public void takesTagsFromTheInterfaceMethod() throws Exception {
		assertEquals(Arrays.asList("inherited:i1"), parse(new TagObject(), "<inherited id='i1'/>"));
	}

	@Test
	public void mapsTagsByXPathWithANamespacePrefix() throws Exception {
		assertEquals(Arrays.asList("xpath:1", "xpath:3"),
				parse(new TagObject(), "<item kind='a' name='1'/><item kind='b' name='2'/><box><item kind='a' name='3'/></box>"));
	}

	@Test
	public void failsOnAParameterThatNoMatcherTakes() {
		try {
			parse(new Unbound(), "<item/>");
			fail();
		} catch (final LyciaParsingException e) {
			assertTrue(e.getCause().getMessage(), e.getCause().getMessage().contains("parameter 1 of method item"));
		}
	}
}
