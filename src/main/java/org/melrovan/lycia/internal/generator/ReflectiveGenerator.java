package org.melrovan.lycia.internal.generator;

import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.Generator;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.internal.configuration.TagConfigurationUtils;

/**
 * Creates an AnnotatedParameterReflectiveDelegate per method; no class is generated, so no class loader is needed.
 */
public class ReflectiveGenerator<T> implements Generator<T> {
	@Override
	public Delegate<T> generate(final Object parser, final TagConfigurationUtils.MethodDefinition methodDefinition, final LyciaParser<T> xmlParser) {
		return new AnnotatedParameterReflectiveDelegate<T>(parser, methodDefinition.getMethod(), xmlParser);
	}

}
