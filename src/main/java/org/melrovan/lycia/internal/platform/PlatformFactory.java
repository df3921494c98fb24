/*
 * Creates the per-platform helpers: attribute naming, element content reading, schema setup, XPath
 * resolution and parameter matchers.
 */
package org.melrovan.lycia.internal.platform;

public interface PlatformFactory<B> {
	AttributeNameFindingStrategy<B> newAttributeNameFindingStrategy();
	ElementContentExtractor newElementContentExtractor();
	PlatformSchemaFactory<B> newPlatformSchemaFactory();
	InternalXPathResolver<B> newInternalXPathResolver();
	ParameterMatcher[] newParameterMatcher();
}
