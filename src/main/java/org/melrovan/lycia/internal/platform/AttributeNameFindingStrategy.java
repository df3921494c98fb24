/*
 * Maps a method parameter, by its position, to an attribute name.
 */
package org.melrovan.lycia.internal.platform;

import java.lang.reflect.Method;

public interface AttributeNameFindingStrategy<B> {

	public String findAttributeName(Method method, int parameterPosition);
}
