package org.melrovan.lycia.internal.platform;

import java.lang.annotation.Annotation;

/**
 * Pairs a parameter type with an optional annotation; the one-argument constructor leaves the
 * annotation null.
 */
public class ParameterMatcher {

	private final Class<?> paramaeterClass;
	private final Class<? extends Annotation> annotationClass;

	public ParameterMatcher(final Class<?> paramaeterClass) {
		this(paramaeterClass, null);
	}

	public ParameterMatcher(final Class<?> paramaeterClass, final Class<? extends Annotation> annotationClass) {
		this.paramaeterClass = paramaeterClass;
		this.annotationClass = annotationClass;
	}

	public Class<? extends Annotation> getAnnotationClass() {
		return this.annotationClass;
	}

	public Class<?> getParamaeterClass() {
		return this.paramaeterClass;
	}
}
