package org.melrovan.lycia.internal.generator;

import org.melrovan.lycia.Generator;
import org.melrovan.lycia.GeneratorFactory;
import org.melrovan.lycia.LyciaBuilder;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;

/**
 * Maps a GenerationStrategy to a Generator class and creates a new instance with its no-argument
 * constructor on every call.
 */
public class GeneratorFactoryImpl<T> implements GeneratorFactory<T> {
	/**
	 * Loaded by name, so a missing class surfaces as ClassNotFoundException wrapped in
	 * LyciaConfigurationException.
	 */
	private static final String REFLECTIVE_GENERATOR = "org.melrovan.lycia.internal.generator.ReflectiveGenerator";
	private static final String BYTECODE_GENERATOR   = "org.melrovan.lycia.internal.generator.BytecodeGenerator";
	
	/**
	 * Instance field, null until setCustomGeneratorClass is called; read only for the Customized
	 * strategy.
	 */
	private Class<? extends Generator<?>> CUSTOM_GENERATOR_CLASS = null;

	
	@Override
	public final Generator<T> newInstance(final LyciaBuilder.GenerationStrategy generationStrategy) {
		try {
			@SuppressWarnings("unchecked")
			Class<? extends Generator<T>> clazz;

			switch(generationStrategy) {
				case BytecodeGeneration:
					clazz = (Class<? extends Generator<T>>) Class.forName(BYTECODE_GENERATOR);
					break;
					
				case ReflectiveGeneration:
					clazz = (Class<? extends Generator<T>>) Class.forName(REFLECTIVE_GENERATOR);
					break;
					
				// With no custom class set, this falls through to default and raises the same
				// configuration error as an unknown strategy.
				case Customized:
					if(CUSTOM_GENERATOR_CLASS != null) {
						clazz = (Class<? extends Generator<T>>) CUSTOM_GENERATOR_CLASS;
						break;
					}
					
				default:
					throw new LyciaConfigurationException("GenerationStrategy is not yet supported");
			}

			return clazz.newInstance();
		} catch (ClassNotFoundException e) {
			throw new LyciaConfigurationException("GeneratorStrategy could not be initialized", e);
		} catch (InstantiationException e) {
			throw new LyciaConfigurationException("GeneratorStrategy could not be initialized", e);
		} catch (IllegalAccessException e) {
			throw new LyciaConfigurationException("GeneratorStrategy could not be initialized", e);
		}
	}

	@Override
	public final void setCustomGeneratorClass(final Class<? extends Generator<T>> clazz) {
		CUSTOM_GENERATOR_CLASS = clazz;
	}
}
