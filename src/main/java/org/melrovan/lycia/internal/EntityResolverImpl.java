/*
 * Feeds external entities from the ResourceResolver to SAX; returning null makes the XML parser
 * open the system identifier itself.
 */
package org.melrovan.lycia.internal;

import java.io.StringReader;

import org.melrovan.lycia.ResourceResolver;
import org.w3c.dom.ls.LSInput;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves external entities through a ResourceResolver; an entity it cannot give falls back to
 * the default resolution.
 */
public class EntityResolverImpl implements EntityResolver {

	private final ResourceResolver resourceResolver;

	public EntityResolverImpl(final ResourceResolver resourceResolver) {
		this.resourceResolver = resourceResolver;
	}

	@Override
	public InputSource resolveEntity(final String publicId, final String systemId) {
		// Only the public and system identifiers are known here, so type, namespace and base URI
		// go in as null.
		final LSInput input = this.resourceResolver.resolveResource(null, null, publicId, systemId, null);
		if (input == null) {
			return null;
		}
		final InputSource source;
		// A byte stream wins over a character stream, which wins over string data.
		if (input.getByteStream() != null) {
			source = new InputSource(input.getByteStream());
		} else if (input.getCharacterStream() != null) {
			source = new InputSource(input.getCharacterStream());
		} else if (input.getStringData() != null) {
			source = new InputSource(new StringReader(input.getStringData()));
		} else {
			return null;
		}
		// Copying the identifiers lets the XML parser resolve relative references and name the
		// entity in errors.
		source.setPublicId(publicId);
		source.setSystemId(systemId);
		return source;
	}
}
