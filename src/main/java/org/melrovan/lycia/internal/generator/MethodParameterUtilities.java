/*
 * Builds the argument array for calling a tag method on one DOM element. For each parameter it
 * takes the first fitting matcher from the platform factory, then fills the slot from the
 * element's attribute, its text content, or one of the objects passed in. Attribute and content
 * strings are converted to the parameter's type, and byte arrays use the byte converter. A
 * parameter with no fitting matcher aborts the whole build with a LyciaParsingException.
 */
package org.melrovan.lycia.internal.generator;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.annotations.Content;
import org.melrovan.lycia.annotations.Parameter;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.dataconverter.BaseDataConverter;
import org.melrovan.lycia.internal.dataconverter.ByteDataConverter;
import org.melrovan.lycia.internal.platform.ParameterMatcher;
import org.melrovan.lycia.internal.platform.PlatformFactory;
import org.w3c.dom.Element;

/**
 * Builds the arguments of a tag method. Each parameter takes the first of the platform's
 * ParameterMatchers that fits it: an annotation matcher fits a parameter with that annotation,
 * a type matcher a parameter of that type.
 */
public final class MethodParameterUtilities {

	private MethodParameterUtilities() {}

	public static <B> Object[] generateParameter(final Method method, final Element element, final String tagName,
			final ParserContext<B> parserContext, final DefinitionBuilder definitionBuilder, final LyciaParser<B> lyciaParser)
			throws Exception {
		final PlatformFactory<B> platformFactory = lyciaParser.getConfigurator().getPlatformFactory();
		// These are fetched on each call. The basic factory hands out a copy ordered with
		// annotation matchers before type matchers, and that order decides which matcher wins.
		final ParameterMatcher[] matchers = platformFactory.newParameterMatcher();
		final Class<?>[] types = method.getParameterTypes();
		final Annotation[][] annotations = method.getParameterAnnotations();
		final Object[] parameters = new Object[types.length];

		for (int i = 0; i < types.length; i++) {
			final ParameterMatcher matcher = findMatcher(matchers, types[i], annotations[i]);
			if (matcher == null) {
				throw new LyciaParsingException("No binding for parameter " + i + " of method " + method.getName());
			}
			// An annotation matcher is identified by its annotation and a type matcher by its
			// type, and the chain below dispatches on that one class.
			final Class<?> matched = matcher.getAnnotationClass() != null ? matcher.getAnnotationClass() : matcher.getParameterClass();
			if (matched == Parameter.class) {
				final String name = platformFactory.newAttributeNameFindingStrategy().findAttributeName(method, i);
				// A missing attribute leaves the argument null instead of converting an empty
				// string.
				final String value = element.hasAttribute(name) ? element.getAttribute(name) : null;
				parameters[i] = value == null ? null : BaseDataConverter.BASE_DATA_CONVERTER.convert(value, types[i]);
			} else if (matched == Content.class) {
				// The content is converted even when the element has no text.
				final String content = platformFactory.newElementContentExtractor().getElementContent(element);
				parameters[i] = types[i] == byte[].class
						? ByteDataConverter.BASE_BYTE_DATA_CONVERTER.convert(content, types[i])
						: BaseDataConverter.BASE_DATA_CONVERTER.convert(content, types[i]);
			} else if (matched == Element.class) {
				parameters[i] = element;
			} else if (matched == ParserContext.class) {
				parameters[i] = parserContext;
			} else if (matched == DefinitionBuilder.class) {
				parameters[i] = definitionBuilder;
			} else if (matched == LyciaParser.class) {
				parameters[i] = lyciaParser;
			} else if (matched == String.class) {
				// This is reached through the String type matcher, so an unannotated String
				// parameter gets the tag name.
				parameters[i] = tagName;
			}
		}
		return parameters;
	}

	private static ParameterMatcher findMatcher(final ParameterMatcher[] matchers, final Class<?> type, final Annotation[] annotations) {
		for (final ParameterMatcher matcher : matchers) {
			if (matcher.getAnnotationClass() == null) {
				// The parameter may be of the matcher's type or any subtype; for example, a
				// parameter typed as a subinterface of ParserContext fits the ParserContext
				// matcher.
				if (matcher.getParameterClass().isAssignableFrom(type)) {
					return matcher;
				}
			} else {
				// For an annotation matcher only the annotation is compared, and its parameter
				// class is not consulted.
				for (final Annotation annotation : annotations) {
					if (annotation.annotationType() == matcher.getAnnotationClass()) {
						return matcher;
					}
				}
			}
		}
		return null;
	}
}
