/*
 * Serves entity and schema lookups by walking the registered NamespaceResolvers in order, where
 * the first non-null input wins. A resolver with a null URI that is registered early is asked
 * before any later specific resolver, for every namespace. Nothing is cached, so each lookup asks
 * the resolvers again.
 */
package org.melrovan.lycia.internal.dom;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.melrovan.lycia.NamespaceResolver;
import org.melrovan.lycia.ResourceResolver;
import org.melrovan.lycia.internal.logging.LyciaLoggerWrapper;
import org.w3c.dom.ls.LSInput;

/**
 * Asks the registered NamespaceResolvers, in registration order, for a resource. A resolver
 * answers for its own namespace URI; one whose namespace URI is null answers for any.
 */
public class ResourceResolverImpl implements ResourceResolver {

	private static final LyciaLoggerWrapper LOGGER = LyciaLoggerWrapper.getLogger(ResourceResolverImpl.class);
	/**
	 * The copy-on-write list lets register and unregister run while a lookup iterates; each loop
	 * walks a snapshot taken when it starts.
	 */
	private final List<NamespaceResolver> namespaceResolvers = new CopyOnWriteArrayList<NamespaceResolver>();
	private boolean showWarning;

	@Override
	public LSInput resolveResource(final String type, final String namespaceURI, final String publicId, final String systemId,
			final String baseURI) {
		for (final NamespaceResolver resolver : this.namespaceResolvers) {
			final String resolverURI = resolver.getNamespaceURI();
			if (resolverURI == null || resolverURI.equals(namespaceURI)) {
				// A resolver that returns null does not end the search; the next matching resolver
				// is asked.
				final LSInput input = resolver.getInput(type, namespaceURI, publicId, systemId, baseURI);
				if (input != null) {
					return input;
				}
			}
		}
		// The flag is off until setShowWarning(true), so by default a miss is silent and only the
		// null is returned.
		if (this.showWarning) {
			LOGGER.warn("No resource found for namespace '" + namespaceURI + "' and systemId '" + systemId + "'");
		}
		return null;
	}

	@Override
	public boolean isShowWarning() {
		return this.showWarning;
	}

	@Override
	public void setShowWarning(final boolean showWarning) {
		this.showWarning = showWarning;
	}

	@Override
	public void registerNamespaceResolver(final NamespaceResolver namespaceResolver) {
		this.namespaceResolvers.add(namespaceResolver);
	}

	@Override
	public void unregisterNamespaceResolver(final NamespaceResolver namespaceResolver) {
		this.namespaceResolvers.remove(namespaceResolver);
	}

	@Override
	public void unregisterNamespaceResolver(final String namespaceURI) {
		// Every resolver with an equal URI is removed, and a null argument removes the resolvers
		// whose URI is null. Removing inside the loop works because the iterator walks a snapshot.
		for (final NamespaceResolver resolver : this.namespaceResolvers) {
			final String resolverURI = resolver.getNamespaceURI();
			if (resolverURI == null ? namespaceURI == null : resolverURI.equals(namespaceURI)) {
				this.namespaceResolvers.remove(resolver);
			}
		}
	}
}
