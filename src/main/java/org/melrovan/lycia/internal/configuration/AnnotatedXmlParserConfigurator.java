/*
 * Registers tag definition parsers on top of the basic namespace container and adds support for
 * objects whose methods carry Tag annotations. A Generator turns each annotated method into a
 * Delegate. Tags with an XPath annotation go to the XPath resolver, and the rest are wrapped in
 * DelegateTagDefinitionParser and stored in the inherited namespace container. Lookups first ask
 * the base container and then append matches from the XPath resolver, so XPath-registered parsers
 * come after name, pattern and default matches.
 */
package org.melrovan.lycia.internal.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.Generator;
import org.melrovan.lycia.LyciaConfigurator;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.QualifiedName;
import org.melrovan.lycia.TagDefinitionParser;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.internal.XPathAwareXmlParserConfigurator;
import org.melrovan.lycia.internal.configuration.TagConfigurationUtils.MethodDefinition;
import org.melrovan.lycia.internal.logging.LyciaLoggerWrapper;
import org.melrovan.lycia.internal.platform.InternalXPathResolver;
import org.w3c.dom.Element;

public class AnnotatedXmlParserConfigurator<B> extends BasicXmlParserConfigurator<B>
        implements XPathAwareXmlParserConfigurator<B> {

    private static final LyciaLoggerWrapper LOGGER = LyciaLoggerWrapper.getLogger(AnnotatedXmlParserConfigurator.class);

    private final InternalXPathResolver<B> xPathResolver;

    public AnnotatedXmlParserConfigurator(LyciaParser<B> xmlParser, LyciaConfigurator<B> parent) {
        super(xmlParser, parent);
        xPathResolver = super.getPlatformFactory().newInternalXPathResolver();
    }

    @Override
    public void addTagDefinitionParser(Object definitionParser) {
        // A TagDefinitionParser is registered as through its typed overload: class tags and
        // annotated methods.
        if (definitionParser instanceof TagDefinitionParser) {
            // The cast relies on the instanceof test. The typed overload can register one object
            // both by its class-level tags and by its annotated methods.
            addTagDefinitionParser((TagDefinitionParser<B>) definitionParser);
            return;
        }
        MethodDefinition[] definitions = TagConfigurationUtils.findAnnotatedMethods(definitionParser.getClass());
        // Any other object without annotated methods fails here, before anything is registered.
        if (definitions.length == 0) {
            throw new LyciaConfigurationException(
                    "Class " + definitionParser.getClass().getCanonicalName() + " is no legal TagDefinitionParser");
        }

        if (definitions.length > 0) {
            addAnnotatedTagDefinitionParser(definitionParser, definitions);
        }
    }

    @Override
    public void addTagDefinitionParsers(Object[] definitionParsers) {
        // Each element goes through the Object overload, so both kinds can be mixed in one array;
        // the first failing element ends the loop, and earlier ones stay registered.
        for (Object definitionParser : definitionParsers) {
            addTagDefinitionParser(definitionParser);
        }
    }

    @Override
    public void addTagDefinitionParsers(TagDefinitionParser<B>[] definitionParsers) {
        for (TagDefinitionParser<B> definitionParser : definitionParsers) {
            addTagDefinitionParser(definitionParser);
        }
    }

    @Override
    public void addTagDefinitionParser(TagDefinitionParser<B> definitionParser) {

        // Class-level tags go through the base class, which needs a resolvable namespace; a parser
        // whose tags are null or empty skips this step.
        if (definitionParser.getTags() != null && definitionParser.getTags().length > 0) {
            super.addTagDefinitionParser(definitionParser);
        }

        MethodDefinition[] definitions = TagConfigurationUtils.findAnnotatedMethods(definitionParser.getClass());
        if (definitions.length > 0) {
            addAnnotatedTagDefinitionParser(definitionParser, definitions);
        }
    }

    @Override
    public List<TagDefinitionParser<B>> findTagDefinitionParsers(QualifiedName localElement, Element element) {
        List<TagDefinitionParser<B>> parsers = new ArrayList<TagDefinitionParser<B>>();
        try {
            // The base lookup throws when nothing is registered for the namespace, and also when
            // two "*" default parsers apply.
            parsers.addAll(super.findTagDefinitionParsers(localElement, element));
        } catch (LyciaConfigurationException e) {
            // A namespace known only to the XPath resolver yields its XPath matches alone; a
            // namespace neither side knows yields an empty list and a warning instead of an
            // exception.
            if (!this.xPathResolver.isNamespaceInXPathMappings(localElement.getNamespaceURI())) {
                LOGGER.warn("No standard namespace parser for namespaceURI '" + localElement.getNamespaceURI() + "' registered");
                return Collections.emptyList();
            } else {
                parsers.addAll(this.xPathResolver.findXPathMapping(element));
                return parsers;
            }

        }

        // The base single-parser lookup reaches this method through dispatch, so it picks an XPath
        // match only when the base list is empty.
        parsers.addAll(this.xPathResolver.findXPathMapping(element));
        return parsers;
    }

    @Override
    public void registerXPathTagDefinitionParser(Delegate<B> delegate, Tag tag, String namespaceURI) {
        this.xPathResolver.registerXPathTagDefinitionParser(delegate, tag, namespaceURI);
    }

    private void addAnnotatedTagDefinitionParser(Object tagDefinitionParser, MethodDefinition[] definitions) {

        // A fresh Generator is built per call from the current factory and strategy, so changing
        // either affects only later registrations.
        final Generator<B> generator = getGeneratorFactory().newInstance(getGenerationStrategy());

        for (MethodDefinition definition : definitions) {
            // One delegate per method is shared by all tags of that method.
            final Delegate<B> delegate = generator.generate(tagDefinitionParser, definition, getXmlParser());

            if (delegate == null) {
                throw new LyciaConfigurationException(
                        "Could not initialize Annotation-Delegate for method " + definition.getMethod().getName()
                                + " on class " + tagDefinitionParser.getClass().getCanonicalName());
            }

            for (Tag tag : definition.getTags()) {
                String namespaceURI = tag.namespace();
                // Only TagDefinitionParser objects can supply a fallback namespace; plain
                // annotated objects keep the annotation's value.
                if ("".equals(namespaceURI) && tagDefinitionParser instanceof TagDefinitionParser) {
                    namespaceURI = ((TagDefinitionParser<B>) tagDefinitionParser).getNamespace();
                }

                if (!TagConfigurationUtils.isNullXPathAnnotation(tag)) {
                    xPathResolver.registerXPathTagDefinitionParser(delegate, tag, namespaceURI);
                } else {
                    checkNamespaceResolver(namespaceURI);
                    // The container rejects a second parser with the same tag value and namespace
                    // under this key by throwing LyciaInitializationException.
                    addTagDefinitionParserToContainer(new DelegateTagDefinitionParser<B>(delegate, tag, namespaceURI), namespaceURI);
                }
            }
        }

    }

    /**
     * The resource resolver must return something for the namespace, mirroring the base check for
     * plain TagDefinitionParsers.
     */
    private void checkNamespaceResolver(String namespaceURI) {
        if (getXmlParser().getResourceResolver().resolveResource(null, namespaceURI, null, null, null) == null) {
            throw new LyciaConfigurationException(new NullPointerException("Namespace " + namespaceURI + " cannot be resolved"));
        }
    }


}
