/*
 * Resolves schema inputs by redirecting known namespaces to class-path resources. getInput walks a
 * copied array of namespace-to-resource pairs in order. The first pair whose namespace equals the
 * requested namespace URI or system id wins, and its resource is opened through the given class
 * loader. With no match, it returns an empty LSInput from the DOM registry, or a bare LSInputImpl
 * when the registry lookup fails.
 */
package org.melrovan.lycia.internal.resolver;

import java.io.InputStream;
import java.util.Arrays;

import org.apache.log4j.Logger;
import org.melrovan.lycia.NamespaceResolver;
import org.melrovan.lycia.internal.dom.LSInputImpl;
import org.w3c.dom.bootstrap.DOMImplementationRegistry;
import org.w3c.dom.ls.DOMImplementationLS;
import org.w3c.dom.ls.LSInput;

public class BasicNamespaceResolver implements NamespaceResolver {

  private static final Logger LOGGER = Logger.getLogger(BasicNamespaceResolver.class);

  private final NamespaceResolverHandlerContainer[] containers;

  private final ClassLoader classLoader;

  public BasicNamespaceResolver(final NamespaceResolverHandlerContainer[] containers, final ClassLoader classLoader) {
    super();
    // The array is copied so later changes to the caller's array do not alter lookups.
    this.containers = new NamespaceResolverHandlerContainer[containers.length];
    System.arraycopy(containers, 0, this.containers, 0, containers.length);
    this.classLoader = classLoader;

  }

  @Override
  public LSInput getInput(final String type, final String namespaceURI, final String publicId, final String systemId, final String baseURI) {

    for (final NamespaceResolverHandlerContainer container : this.containers) {
      // Equality is called on the stored namespace, so null arguments simply never match. When two
      // containers match, the earlier one in the array wins.
      if (container.getNamespaceURI().equals(namespaceURI) || container.getNamespaceURI().equals(systemId)) {
        if (LOGGER.isDebugEnabled()) {
          LOGGER.debug("Redirecting namespace '" + namespaceURI + "' or systemId '" + systemId + "' to '" + container.getRedirectedURI() + "'");
        }
        // getResourceAsStream gives null for a missing resource, and that null is set on the input
        // as it is.
        final InputStream is = getByteStream(container.getRedirectedURI());
        final LSInput input = new LSInputImpl();
        input.setBaseURI(baseURI);
        input.setPublicId(publicId);
        input.setSystemId(systemId);
        input.setByteStream(is);
        return input;
      }
    }
    try {
      // Neither fallback path sets ids or a stream. Each of the four caught failures returns a new
      // LSInputImpl.
      final DOMImplementationRegistry registry = DOMImplementationRegistry.newInstance();
      final DOMImplementationLS impl = (DOMImplementationLS) registry.getDOMImplementation("XML").getFeature("LS", "");
      return impl.createLSInput();
    } catch (final ClassCastException e) {
      return new LSInputImpl();
    } catch (final ClassNotFoundException e) {
      return new LSInputImpl();
    } catch (final InstantiationException e) {
      return new LSInputImpl();
    } catch (final IllegalAccessException e) {
      return new LSInputImpl();
    }
  }

  @Override
  public String getNamespaceURI() {
    // Returns null because the resolver covers every namespace listed in its containers rather
    // than a single one.
    return null;
  }

  private InputStream getByteStream(final String uri) {
    return this.classLoader.getResourceAsStream(uri);
  }

  @Override
  public String toString() {
    return "BasicNamespaceResolver [classLoader=" + this.classLoader + ", containers=" + Arrays.toString(this.containers) + "]";
  }

  /**
   * Pairs a namespace URI with the class-path resource name it is redirected to.
   */
  public static class NamespaceResolverHandlerContainer {

    private final String namespaceURI;

    private final String redirectedURI;

    public NamespaceResolverHandlerContainer(final String namespaceURI, final String redirectedURI) {
      super();
      this.namespaceURI = namespaceURI;
      this.redirectedURI = redirectedURI;
    }

    public String getNamespaceURI() {
      return this.namespaceURI;
    }

    public String getRedirectedURI() {
      return this.redirectedURI;
    }

    @Override
    public String toString() {
      return "NamespaceResolverHandlerContainer [namespaceURI=" + this.namespaceURI + ", redirectedURI=" + this.redirectedURI + "]";
    }

  }

}
