/*
 * Calls a parser method through reflection on every invocation: arguments come from
 * TagConfigurationUtils.generateParameter, the call goes through Method.invoke, and each
 * reflective failure is rethrown as a LyciaParsingException naming the method.
 */
package org.melrovan.lycia.internal.generator;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.melrovan.lycia.QualifiedName;

import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.configuration.TagConfigurationUtils;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

class ReflectiveDelegate<B> implements Delegate<B> {
	/**
	 * Receiver for every invoke; Method.invoke ignores it when the method is static.
	 */
	private final Object parser;
	private final Method method;
	
	ReflectiveDelegate(final Object parser, final Method method) {
		this.parser = parser;
		this.method = method;
	}
	
	@Override
	public void invokeParse(final Element element,
							final String localName, 
							final QualifiedName parent, 
							final ParserContext<B> parserContext,
							final DefinitionBuilder definitionBuilder) throws LyciaParsingException {
		try {
			Object[] parameters = TagConfigurationUtils.generateParameter(method, element, localName, parent, parserContext, definitionBuilder);
			// Any return value of the parser method is discarded.
			method.invoke(parser, parameters);
		} catch (IllegalAccessException e) {
			throw new LyciaParsingException("Parser method " + method.getName() + " could not be executed", e);
		} catch (InvocationTargetException e) {
			throw new LyciaParsingException("Parser method " + method.getName() + " could not be executed", e);
		} catch (IllegalArgumentException e) {
			throw new LyciaParsingException("Parser method " + method.getName() + " could not be executed", e);
		}
	}

	@Override
	public Node invokeTransform(final Element element,
			 				 	final String localName,
			 				 	final QualifiedName parent,
			 				 	final ParserContext<B> parserContext, 
			 				 	final DefinitionBuilder definitionBuilder) throws LyciaParsingException {
		try {
			Object[] parameters = TagConfigurationUtils.generateParameter(method, element, localName, parent, parserContext, definitionBuilder);
			// A void method yields null, which is returned as the Node; a result of any other type
			// fails the cast with ClassCastException, which none of the catches handle.
			return (Node) method.invoke(parser, parameters);
		} catch (IllegalAccessException e) {
			throw new LyciaParsingException("Transformer method " + method.getName() + " could not be executed", e);
		} catch (InvocationTargetException e) {
			throw new LyciaParsingException("Transformer method " + method.getName() + " could not be executed", e);
		} catch (IllegalArgumentException e) {
			throw new LyciaParsingException("Transformer method " + method.getName() + " could not be executed", e);
		}
	}

	@Override
	public String toString() {
		return "ReflectiveDelegate [method=" + this.method + ", parser=" + this.parser + "]";
	}
}
