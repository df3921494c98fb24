package org.melrovan.xmlparser;

/**
 * The ResourceResolver of the older API; it is a lycia ResourceResolver.
 */
public interface ResourceResolver extends org.melrovan.lycia.ResourceResolver {
}
