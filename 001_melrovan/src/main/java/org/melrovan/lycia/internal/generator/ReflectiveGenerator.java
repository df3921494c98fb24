package org.melrovan.lycia.internal.generator;

import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.Generator;
import org.melrovan.lycia.internal.configuration.TagConfigurationUtils;

/**
 * Creates a ReflectiveDelegate per method; no class is generated, so no class loader is needed.
 */
public class ReflectiveGenerator<T> implements Generator<T> {
	@Override
	public Delegate<T> generate(final Object parser, final TagConfigurationUtils.MethodDefinition methodDefinition) {
		return new ReflectiveDelegate<>(parser, methodDefinition.getMethod());
	}

}
