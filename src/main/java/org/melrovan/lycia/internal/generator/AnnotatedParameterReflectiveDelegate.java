/*
 * Wraps any parser object and one of its methods as a Delegate. On each call it builds the
 * method's arguments from the element, tag name, context and builder, then invokes the method
 * reflectively. The validation property descriptors are built once in the constructor from the
 * method and returned as they are afterwards. Parsing and transforming both go through the same
 * argument generation; they differ only in that transforming casts the method's return value to a
 * DOM Node.
 */
package org.melrovan.lycia.internal.generator;

import java.lang.reflect.Method;

import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.QualifiedName;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.validation.ConstraintValidatorUtils;
import org.melrovan.lycia.internal.validation.PropertyDescriptor;
import org.melrovan.lycia.internal.validation.ValidatingTagDefinitionParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class AnnotatedParameterReflectiveDelegate<B> implements Delegate<B>, ValidatingTagDefinitionParser<B> {

	private final LyciaParser<B> lyciaParser;
	private final Object parser;
	private final Method method;
	private final PropertyDescriptor<B>[] propertyDescriptors;

	@SuppressWarnings({"unchecked", "rawtypes"})
	AnnotatedParameterReflectiveDelegate(final Object parser, final Method method, final LyciaParser<B> lyciaParser) {
		this.lyciaParser = lyciaParser;
		this.parser = parser;
		this.method = method;
		// Built once for each delegate, so every getPropertyDescriptor call returns this same
		// array.
		this.propertyDescriptors = ConstraintValidatorUtils.buildPropertyDescriptors(method, lyciaParser);
	}

	@Override
	public void invokeParse(final Element element, String tagName, final QualifiedName parent, final ParserContext<B> parserContext, final DefinitionBuilder definitionBuilder) throws LyciaParsingException {
		try {
			final Object[] parameters = MethodParameterUtilities.generateParameter(this.method, element, tagName, parserContext, definitionBuilder, this.lyciaParser);
			this.method.invoke(this.parser, parameters);
		} catch (Exception e) {
			throw new LyciaParsingException("Parser method " + this.method.getName() + " could not be executed", e);
		}
	}

    @Override
    public Node invokeTransform(final Element element, String tagName, final QualifiedName parent, final ParserContext<B> parserContext, final DefinitionBuilder definitionBuilder) throws LyciaParsingException {
        try {
            Object[] parameters = MethodParameterUtilities.generateParameter(this.method, element, tagName, parserContext, definitionBuilder, this.lyciaParser);
            // A return value that is not a Node fails the cast and is reported like any other
            // failure; a null return passes through as null.
            return (Node) this.method.invoke(this.parser, parameters);
        } catch (Exception e) {
            throw new LyciaParsingException("Transformer method " + this.method.getName() + " could not be executed", e);
        }
    }

	@Override
	public String toString() {
		return "AnnotatedParameterReflectiveDelegate [method=" + this.method + ", parser=" + this.parser + "]";
	}

	@Override
	public PropertyDescriptor<B>[] getPropertyDescriptor() {
		return this.propertyDescriptors;
	}
}
