/*
 * Picks a Generator class for the requested strategy and creates it through its no-argument
 * constructor, so each call yields a new generator. The reflective and bytecode classes are loaded
 * by name at run time. The customized class must be set first with setCustomGeneratorClass.
 */
package org.melrovan.lycia.internal.generator;

import org.melrovan.lycia.LyciaBuilder.GenerationStrategy;
import org.melrovan.lycia.Generator;
import org.melrovan.lycia.GeneratorFactory;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.internal.platform.PlatformSupportUtils;

public class GeneratorFactoryImpl<T> implements GeneratorFactory<T> {

	private final static String REFLECTIVE_GENERATOR = "org.melrovan.lycia.internal.generator.ReflectiveGenerator";
	private final static String BYTECODE_GENERATOR = "org.melrovan.lycia.internal.generator.BytecodeGenerator";

	/**
	 * Stays null until setCustomGeneratorClass is called.
	 */
	private Class<? extends Generator<?>> customGeneratorClass = null;

	@SuppressWarnings("unchecked")
	@Override
	public final Generator<T> newInstance(final GenerationStrategy generationStrategy) {
		try {
			Class<? extends Generator<T>> clazz;
			// A null strategy fails in this switch with a NullPointerException.
			switch (generationStrategy) {
				case ReflectiveGeneration:
					clazz = (Class<? extends Generator<T>>) Class.forName(REFLECTIVE_GENERATOR);
				break;
				case BytecodeGeneration:
					// This is checked before the class is loaded, so the configuration error that
					// names ASM is the one reported.
					if (!PlatformSupportUtils.isBytecodeGenerationAvailable())
						throw new LyciaConfigurationException("Bytecode-Generation strategy was choosen but ASM wasn't found on the classpath");

					clazz = (Class<? extends Generator<T>>) Class.forName(BYTECODE_GENERATOR);
				break;
				case Customized:
					// Customized without a prior setCustomGeneratorClass is refused with the same
					// message as an unknown strategy.
					if (customGeneratorClass != null) {
						clazz = (Class<? extends Generator<T>>) customGeneratorClass;
					} else {
						throw new LyciaConfigurationException("GenerationStrategy is not yet supported");
					}
				break;
				default:
					throw new LyciaConfigurationException("GenerationStrategy is not yet supported");
			}
			// Class.newInstance needs an accessible no-argument constructor and wraps its failures
			// as caught below; an exception thrown by the constructor itself passes through
			// unwrapped.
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
		// The class is not checked here; it is only instantiated on the next Customized request.
		this.customGeneratorClass = clazz;
	}
}
