/*
 * Applies platform settings to a DocumentBuilderFactory for the given parser.
 */
package org.melrovan.lycia.internal.platform;

import javax.xml.parsers.DocumentBuilderFactory;

import org.melrovan.lycia.LyciaParser;

public interface PlatformSchemaFactory<B> {
	void build(DocumentBuilderFactory factory, LyciaParser<B> xmlParser);
}
