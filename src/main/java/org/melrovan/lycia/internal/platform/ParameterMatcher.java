/*
 * Pairs a parameter type with an optional annotation type, and the one-argument constructor sets
 * the annotation class to null. Both values are fixed at construction and only read afterwards.
 */
package org.melrovan.lycia.internal.platform;

import java.lang.annotation.Annotation;

public class ParameterMatcher {

	private final Class<?> parameterClass;
	private final Class<? extends Annotation> annotationClass;

	public ParameterMatcher(final Class<?> parameterClass) {
		this(parameterClass, null);
	}

	public ParameterMatcher(final Class<?> parameterClass, final Class<? extends Annotation> annotationClass) {
		this.parameterClass = parameterClass;
		this.annotationClass = annotationClass;
	}

	public Class<? extends Annotation> getAnnotationClass() {
		return this.annotationClass;
	}

	public Class<?> getParameterClass() {
		return this.parameterClass;
	}
}
