/*
 * Reads the content of a DOM element as a string.
 */
package org.melrovan.lycia.internal.platform;

import org.w3c.dom.Element;

public interface ElementContentExtractor {
	public String getElementContent(Element element);
}
