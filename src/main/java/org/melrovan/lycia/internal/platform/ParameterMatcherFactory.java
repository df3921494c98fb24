/*
 * Supplies the array of parameter matchers that a platform uses.
 */
package org.melrovan.lycia.internal.platform;

public interface ParameterMatcherFactory {
	public ParameterMatcher[] provideParameterMatchers();
}
