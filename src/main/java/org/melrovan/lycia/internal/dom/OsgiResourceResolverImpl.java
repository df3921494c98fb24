/*
 * Asks the inherited namespace resolvers first and falls back to the OSGi bundle only when none of
 * them gives an input. The systemId is then used as a resource path within the bundle.
 */
package org.melrovan.lycia.internal.dom;

import java.io.IOException;
import java.net.URL;

import org.osgi.framework.Bundle;
import org.w3c.dom.ls.LSInput;

/**
 * Resolves like ResourceResolverImpl; a resource that no NamespaceResolver gives is read from the
 * bundle by its systemId.
 */
public class OsgiResourceResolverImpl extends ResourceResolverImpl {

	private final Bundle bundle;

	public OsgiResourceResolverImpl(final Bundle bundle) {
		this.bundle = bundle;
	}

	@Override
	public LSInput resolveResource(final String type, final String namespaceURI, final String publicId, final String systemId,
			final String baseURI) {
		final LSInput input = super.resolveResource(type, namespaceURI, publicId, systemId, baseURI);
		// A null systemId cannot be looked up in the bundle, so the parent's null is returned as
		// it is.
		if (input != null || systemId == null) {
			return input;
		}
		final URL url = this.bundle.getResource(systemId);
		if (url == null) {
			return null;
		}
		try {
			final LSInput bundleInput = new LSInputImpl();
			bundleInput.setByteStream(url.openStream());
			bundleInput.setPublicId(publicId);
			bundleInput.setSystemId(systemId);
			bundleInput.setBaseURI(baseURI);
			return bundleInput;
		} catch (final IOException e) {
			// A resource that exists but cannot be opened counts as not found, and the IOException
			// is dropped.
			return null;
		}
	}
}
