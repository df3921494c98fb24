/*
 * Checks that tag handler delegates built from generated bytecode behave like reflective ones,
 * using the tag methods on this class and on Nested against one small namespaced document. Parsing
 * runs the void tag methods, which append strings to a List context object. Transforming runs the
 * Node-returning ones to build the output Document. A last test swaps in a user-supplied Generator
 * through the Customized strategy and checks that this strategy fails on a parser that has no such
 * generator.
 */
package org.melrovan.lycia.internal.generator;

import static org.junit.Assert.*;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.melrovan.lycia.*;
import org.melrovan.lycia.LyciaBuilder.GenerationStrategy;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.configuration.TagConfigurationUtils;
import org.melrovan.lycia.internal.configuration.TagConfigurationUtils.MethodDefinition;
import org.melrovan.lycia.internal.resolver.BasicNamespaceResolver;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class BytecodeGenerationTest {
	private static final String XML = "<r xmlns='urn:x'><a>1</a><b>2</b><c><d>4</d></c></r>";

	/**
	 * Builds a parser for one strategy and one tag-definition object. Each call gets its own
	 * ArrayList context, so two parsers compared in a test never write into the same list. The
	 * namespace resolver gets no handlers, only this test's class loader.
	 */
	private LyciaParser<List<String>> parser(GenerationStrategy strategy, Object tagObject) {
		LyciaParser<List<String>> parser = LyciaParserFactory.newInstance();
		parser.getResourceResolver().registerNamespaceResolver(new BasicNamespaceResolver(new BasicNamespaceResolver.NamespaceResolverHandlerContainer[0], getClass().getClassLoader()));
		parser.getConfigurator().setGenerationStrategy(strategy);
		parser.getConfigurator().addTagDefinitionParser(tagObject);
		parser.getParserContext().setContextObject(new ArrayList<String>());
		return parser;
	}

	/**
	 * Parse handler for a: for <a>1</a> it adds a1.
	 */
	@Tag(value = "a", namespace = "urn:x")
	public void a(Element e, ParserContext<List<String>> c, DefinitionBuilder b) {
		c.getContextObject().add("a" + e.getTextContent());
	}

	/**
	 * Unlike a, this also takes the element name as a String; for <b>2</b> the name is b, which
	 * gives b2.
	 */
	@Tag(value = "b", namespace = "urn:x")
	public void b(Element e, String name, ParserContext<List<String>> c, DefinitionBuilder b) {
		c.getContextObject().add(name + e.getTextContent());
	}

	/**
	 * Returns a new element C and ignores its input's children.
	 */
	@Tag(value = "c", namespace = "urn:x")
	public Node c(Element e, ParserContext<List<String>> c, DefinitionBuilder b) {
		return b.getDocument().createElement("C");
	}

	/**
	 * For <d>4</d> the name is d, so this builds <D>4</D>.
	 */
	@Tag(value = "d", namespace = "urn:x")
	public Node d(Element e, String name, ParserContext<List<String>> c, DefinitionBuilder b) {
		Element x = b.getDocument().createElement(name.toUpperCase());
		x.setTextContent(e.getTextContent());
		return x;
	}

	@Test
	public void bytecodeMatchesReflection() throws Exception {
		LyciaParser<List<String>> reflective = parser(GenerationStrategy.ReflectiveGeneration, this);
		LyciaParser<List<String>> bytecode = parser(GenerationStrategy.BytecodeGeneration, this);
		reflective.parse(new StringReader(XML));
		bytecode.parse(new StringReader(XML));
		// Only a and b add to the list; c and d return nodes and add nothing during parse, so the
		// context is exactly [a1, b2].
		assertEquals(Arrays.asList("a1", "b2"), bytecode.getParserContext().getContextObject());
		assertEquals(reflective.getParserContext().getContextObject(), bytecode.getParserContext().getContextObject());
		Document expected = reflective.transform(new StringReader(XML));
		Document actual = bytecode.transform(new StringReader(XML));
		// The transformed root is the C from c, and its first child is the node from d, whose text
		// is 4.
		assertEquals("C", actual.getDocumentElement().getTagName());
		assertEquals("4", actual.getDocumentElement().getFirstChild().getTextContent());
		// isEqualNode compares whole trees, so both strategies must build identical output.
		assertTrue(expected.isEqualNode(actual));
	}

	public static class Nested {
		/**
		 * The parent parameter is the enclosing element's qualified name; for <a> under <r
		 * xmlns='urn:x'> it prints as {urn:x}r, which gives {urn:x}r/a.
		 */
		@Tag(value = "a", namespace = "urn:x")
		public void a(Element e, String name, QualifiedName parent, ParserContext<List<String>> c, DefinitionBuilder b) {
			c.getContextObject().add(parent + "/" + name);
		}

		/**
		 * Under <c>, the parent local part c plus the name d gives an element named cd.
		 */
		@Tag(value = "d", namespace = "urn:x")
		public Node d(Element e, String name, QualifiedName parent, ParserContext<List<String>> c, DefinitionBuilder b) {
			return b.getDocument().createElement(parent.getLocalPart() + name);
		}
	}

	@Test
	public void nestedClassWithParent() throws Exception {
		LyciaParser<List<String>> parser = parser(GenerationStrategy.BytecodeGeneration, new Nested());
		parser.parse(new StringReader(XML));
		assertEquals(Arrays.asList("{urn:x}r/a"), parser.getParserContext().getContextObject());
		// Nested has no handler for c, and the transformed root is d's element cd.
		assertEquals("cd", parser.transform(new StringReader(XML)).getDocumentElement().getTagName());
		// Generates a delegate directly for the first annotated method of Nested, then checks that
		// the first method declared on the generated class lists LyciaParsingException as its
		// first thrown type.
		MethodDefinition definition = TagConfigurationUtils.findAnnotatedMethods(Nested.class)[0];
		Delegate<List<String>> delegate = new BytecodeGenerator<List<String>>().generate(new Nested(), definition, parser);
		assertEquals(LyciaParsingException.class, delegate.getClass().getDeclaredMethods()[0].getExceptionTypes()[0]);
	}

	/**
	 * A Generator whose delegates never call the target method. On parse they only record custom,
	 * the method name and the element name; on transform they return null.
	 */
	public static class Custom implements Generator<List<String>> {
		@Override
		public Delegate<List<String>> generate(Object instance, final MethodDefinition definition, LyciaParser<List<String>> xmlParser) {
			return new Delegate<List<String>>() {
				public void invokeParse(Element e, String name, QualifiedName p, ParserContext<List<String>> c, DefinitionBuilder b) {
					c.getContextObject().add("custom " + definition.getMethod().getName() + " " + name);
				}

				public Node invokeTransform(Element e, String name, QualifiedName p, ParserContext<List<String>> c, DefinitionBuilder b) {
					return null;
				}
			};
		}
	}

	@Test
	public void customizedStrategy() throws Exception {
		LyciaParser<List<String>> parser = LyciaParserFactory.newInstance();
		// The custom generator class is set before the strategy and the tag object are configured.
		parser.getConfigurator().getGeneratorFactory().setCustomGeneratorClass(Custom.class);
		parser.getResourceResolver().registerNamespaceResolver(new BasicNamespaceResolver(new BasicNamespaceResolver.NamespaceResolverHandlerContainer[0], getClass().getClassLoader()));
		parser.getConfigurator().setGenerationStrategy(GenerationStrategy.Customized);
		parser.getConfigurator().addTagDefinitionParser(new Nested());
		parser.getParserContext().setContextObject(new ArrayList<String>());
		parser.parse(new StringReader(XML));
		// Under this generator both a and d run during parse, while with the generated delegates
		// only a added to the list.
		assertEquals(Arrays.asList("custom a a", "custom d d"), parser.getParserContext().getContextObject());
		try {
			// A fresh parser from the factory does not keep the custom generator class set above,
			// so configuring it for Customized through the helper must fail with
			// LyciaConfigurationException.
			parser(GenerationStrategy.Customized, new Nested());
			fail();
		} catch (LyciaConfigurationException expected) {
		}
	}
}
