/*
 * Holds the shared state that concrete delegate subclasses work with: the target parser object,
 * the Lycia parser and the validation property descriptors. All three are supplied through setters
 * after construction, so each one stays null until it is set.
 */
package org.melrovan.lycia.internal.generator;

import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.internal.validation.PropertyDescriptor;
import org.melrovan.lycia.internal.validation.ValidatingTagDefinitionParser;

public abstract class BytecodeDelegate<T> implements Delegate<T>, ValidatingTagDefinitionParser<T> {

	private Object parser;
	/**
	 * Stored as a plain Object, so a subclass must cast it back to the type that was set.
	 */
	private Object lyciaParser;
	private PropertyDescriptor<T>[] propertyDescriptors;

	public final void setParser(final Object parser) {
		this.parser = parser;
	}

	public final Object getParser() {
		return this.parser;
	}
	
	public void setLyciaParser(final Object lyciaParser) {
		this.lyciaParser = lyciaParser;
	}

    public Object getLyciaParser() {
        return this.lyciaParser;
    }
	
	public void setPropertyDescriptor(final PropertyDescriptor<T>[] propertyDescriptors) {
		this.propertyDescriptors = propertyDescriptors;
	}

	/**
	 * Returns null if setPropertyDescriptor has not been called yet.
	 */
	@Override
	public PropertyDescriptor<T>[] getPropertyDescriptor() {
		return this.propertyDescriptors;
	}

	@Override
	public String toString() {
		return "BytecodeDelegate [parser=" + this.parser + "]";
	}
}
