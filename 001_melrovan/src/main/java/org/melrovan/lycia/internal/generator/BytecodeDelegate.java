package org.melrovan.lycia.internal.generator;

import org.melrovan.lycia.Delegate;

/**
 * Base class of every generated delegate; generated code reads the parser back through getParser.
 */
public abstract class BytecodeDelegate<T> implements Delegate<T> {
	private Object parser;

	public final void setParser(final Object parser) {
		this.parser = parser;
	}
	
	public final Object getParser() {
		return parser;
	}
	
	@Override
	public String toString() {
		return "BytecodeDelegate [parser=" + this.parser + "]";
	}
}
