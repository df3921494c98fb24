package org.melrovan.lycia.internal;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.melrovan.lycia.TagDefinitionParser;

/**
 * The registered tag parsers by namespace URI; a null namespace URI is a key like any other.
 */
public class TagDefinitionParserContainer<B> {

	private final Map<String, Set<TagDefinitionParser<B>>> parsers = new HashMap<String, Set<TagDefinitionParser<B>>>();

	/**
	 * Null for a namespace never put; the stored set is returned, not a copy.
	 */
	public Set<TagDefinitionParser<B>> get(final String namespaceURI) {
		return this.parsers.get(namespaceURI);
	}

	/**
	 * Replaces any earlier set.
	 */
	public void put(final String namespaceURI, final Set<TagDefinitionParser<B>> parsers) {
		this.parsers.put(namespaceURI, parsers);
	}
}
