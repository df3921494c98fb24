/*
 * Exercises the Android platform factories directly. It covers the content extractor and XPath
 * resolver of the 1.6 factory, the schema setup of the 2.2 factory, and the mapping from API level
 * to AndroidApiVersion. Each factory is built over a parser from LyciaParserFactory, and the
 * elements come from a plain DocumentBuilderFactory parse.
 */
package org.melrovan.lycia.internal.platform.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.junit.Test;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.LyciaParserFactory;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.annotations.XPath;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.internal.platform.InternalXPathResolver;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public class AndroidPlatformFactoryTest {

	/**
	 * JUnit builds a new test instance for each test method, so the validation flag set in one
	 * test does not reach the others.
	 */
	private final LyciaParser<Object> parser = LyciaParserFactory.newInstance();

	/**
	 * An empty class that only carries a Tag annotation with an XPath, read back below as an
	 * annotation instance.
	 */
	@Tag(value = "b", xpath = @XPath(expression = "//b"))
	private static final class XPathTagged {}

	/**
	 * Parses with default factory settings, so the result is not namespace aware, and returns the
	 * root element.
	 */
	private static Element parse(final String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder()
				.parse(new InputSource(new StringReader(xml))).getDocumentElement();
	}

	@Test
	public void android1_6GathersContentFromTextAndCdataChildren() throws Exception {
		final Element element = parse("<a>x<![CDATA[<y>]]><!--c--><b>n</b>z</a>");
		// Text and CDATA children are joined in order, while the comment and the child <b> with
		// its text n are skipped, which gives x<y>z.
		assertEquals("x<y>z", new Android1_6PlatformFactoryImpl<Object>(this.parser).newElementContentExtractor().getElementContent(element));
	}

	@Test
	public void android1_6HoldsNoXPathMappings() throws Exception {
		final InternalXPathResolver<Object> resolver = new Android1_6PlatformFactoryImpl<Object>(this.parser).newInternalXPathResolver();
		final Tag tag = XPathTagged.class.getAnnotation(Tag.class);
		// Registering an XPath tag is refused with a configuration error. Afterwards the namespace
		// is unknown and a <b> element finds no mapping.
		assertThrows(LyciaConfigurationException.class, () -> resolver.registerXPathTagDefinitionParser(null, tag, "urn:a"));
		assertFalse(resolver.isNamespaceInXPathMappings("urn:a"));
		assertTrue(resolver.findXPathMapping(parse("<b/>")).isEmpty());
	}

	@Test
	public void android2_2SetsNoSchemaWhenValidationIsAsked() {
		this.parser.setValidatingSchema(true);
		final DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		// Even with schema validation requested, the 2.2 schema setup leaves the
		// DocumentBuilderFactory with no schema.
		new Android2_2PlatformFactoryImpl<Object>(this.parser).newPlatformSchemaFactory().build(factory, this.parser);
		assertNull(factory.getSchema());
	}

	@Test
	public void apiLevelsFromEightOnGetTheNewerFactory() {
		// Level 4 maps to 1.6, and level 8, as the test name says, is where the 2.2 factory
		// begins.
		assertEquals(AndroidApiVersion.Android1_6, AndroidApiVersion.getByApiLevel(4));
		assertEquals(AndroidApiVersion.Android2_2, AndroidApiVersion.getByApiLevel(8));
		// a current device, above the newest listed level
		assertEquals(AndroidApiVersion.Android4_0_3, AndroidApiVersion.getByApiLevel(35));
	}
}
