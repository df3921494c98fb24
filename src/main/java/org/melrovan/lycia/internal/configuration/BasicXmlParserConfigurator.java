/*
 * Keeps tag definition parsers in sets keyed by namespace URI and works out which parsers apply to
 * a given element. Registration requires the parser's namespace to resolve through the parser's
 * resource resolver and rejects a second parser for the same tag value and namespace. Objects that
 * are not TagDefinitionParsers are handed to the parent configurator. Lookup walks every parser in
 * the element's namespace and tests each of its Tag annotations as a parent path, a regular
 * expression, an exact name or the "*" default, adding the default last. It also holds settings
 * that subclasses read: generation strategy, generator factory, content handlers and platform
 * factory.
 */
package org.melrovan.lycia.internal.configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import org.melrovan.lycia.LyciaBuilder.GenerationStrategy;
import org.melrovan.lycia.GeneratorFactory;
import org.melrovan.lycia.LyciaConfigurator;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.QualifiedName;
import org.melrovan.lycia.TagDefinitionParser;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;
import org.melrovan.lycia.exceptions.LyciaInitializationException;
import org.melrovan.lycia.internal.Cache;
import org.melrovan.lycia.internal.InternalParserContext;
import org.melrovan.lycia.internal.TagDefinitionParserContainer;
import org.melrovan.lycia.internal.generator.GeneratorFactoryImpl;
import org.melrovan.lycia.internal.logging.LyciaLoggerWrapper;
import org.melrovan.lycia.internal.platform.PlatformFactory;
import org.melrovan.lycia.internal.platform.PlatformFactoryProvider;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.ContentHandler;

public class BasicXmlParserConfigurator<B> implements LyciaConfigurator<B> {

    private static final LyciaLoggerWrapper LOGGER = LyciaLoggerWrapper.getLogger(BasicXmlParserConfigurator.class);
    /**
     * Sentinel cached for tag values that fail to compile as a regex, so the failure is
     * remembered; it is only compared by identity and never used for matching.
     */
    private static final Pattern INVALID_PATTERN = Pattern.compile("\\*");
    /**
     * Maps a namespace URI to the set of parsers registered under it; registration and lookup both
     * use the URI as the key.
     */
    private final TagDefinitionParserContainer<B> tagDefinitionParsers = new TagDefinitionParserContainer<B>();
    private final List<ContentHandler> contentHandlers = new ArrayList<ContentHandler>();
    private final PlatformFactory<B> platformFactory;
    private final LyciaConfigurator<B> parent;
    private final LyciaParser<B> xmlParser;
    /**
     * Read by the subclass when it generates delegates; these defaults apply until the setters are
     * called.
     */
    private GenerationStrategy generationStrategy = GenerationStrategy.ReflectiveGeneration;
    private GeneratorFactory<B> generatorFactory = new GeneratorFactoryImpl<B>();

    public BasicXmlParserConfigurator(LyciaParser<B> xmlParser, LyciaConfigurator<B> parent) {
        this.platformFactory = PlatformFactoryProvider.newInstance(xmlParser);
        this.xmlParser = xmlParser;
        this.parent = parent;
    }

    @Override
    public void addTagDefinitionParser(TagDefinitionParser<B> definitionParser) {
        // All add overloads funnel into one internal method, which routes by runtime type rather
        // than by the overload called.
        addTagDefinitionParserInternal(definitionParser);
    }

    @Override
    public void addTagDefinitionParsers(TagDefinitionParser<B>[] definitionParsers) {
        for (TagDefinitionParser<B> definitionParser : definitionParsers) {
            addTagDefinitionParserInternal(definitionParser);
        }
    }

    @Override
    public void addTagDefinitionParser(Object definitionParser) {
        addTagDefinitionParserInternal(definitionParser);
    }

    @Override
    public void addTagDefinitionParsers(Object[] definitionParsers) {
        for (Object definitionParser : definitionParsers) {
            addTagDefinitionParserInternal(definitionParser);
        }
    }

    @Override
    public TagDefinitionParser<B> findTagDefinitionParser(QualifiedName localElement, Element element) {
        // Goes through findTagDefinitionParsers by dynamic dispatch, so an overriding subclass
        // supplies the list and its order.
        List<TagDefinitionParser<B>> parsers = findTagDefinitionParsers(localElement, element);
        if (parsers.size() == 0) {
            return null;
        }
        // Results come from iterating a HashSet. When several specific parsers match, which one
        // comes first is not fixed; the default parser comes after them.
        return parsers.get(0);
    }


    @Override
    public TagDefinitionParser<B> findTagDefinitionParser(String tagName, String namespaceURI, Element element) {
        // QualifiedName takes the namespace first, so the arguments are swapped here.
        return findTagDefinitionParser(new QualifiedName(namespaceURI, tagName), element);
    }

    @Override
    public List<TagDefinitionParser<B>> findTagDefinitionParsers(QualifiedName localElement, Element element) {
        return findTagDefinitionParserInternal(localElement.getNamespaceURI(), localElement.getLocalPart(), element);
    }

    @Override
    public List<TagDefinitionParser<B>> findTagDefinitionParsers(String tagName, String namespaceURI, Element element) {
        return findTagDefinitionParsers(new QualifiedName(namespaceURI, tagName), element);
    }

    @Override
    public void removeTagDefinitionParser(TagDefinitionParser<B> definitionParser) {
        removeTagDefinitionParserInternal(definitionParser);
    }

    @Override
    public void removeTagDefinitionParsers(TagDefinitionParser<B>[] definitionParsers) {
        for (TagDefinitionParser<B> definitionParser : definitionParsers) {
            removeTagDefinitionParserInternal(definitionParser);
        }
    }

    @Override
    public void removeTagDefinitionParser(Object definitionParser) {
        removeTagDefinitionParserInternal(definitionParser);
    }

    @Override
    public void removeTagDefinitionParsers(Object[] definitionParsers) {
        for (Object definitionParser : definitionParsers) {
            removeTagDefinitionParserInternal(definitionParser);
        }
    }

    @Override
    public GenerationStrategy getGenerationStrategy() {
        return generationStrategy;
    }

    @Override
    public void setGenerationStrategy(GenerationStrategy generationStrategy) {
        this.generationStrategy = generationStrategy;
    }

    public LyciaParser<B> getXmlParser() {
        return xmlParser;
    }

    @Override
    public LyciaConfigurator<B> getParentXmlParserConfigurator() {
        return parent;
    }

    @Override
    public GeneratorFactory<B> getGeneratorFactory() {
        return generatorFactory;
    }

    @Override
    public void setGeneratorFactory(GeneratorFactory<B> generatorFactory) {
        this.generatorFactory = generatorFactory;
    }

    @Override
    public void addContentHandler(ContentHandler contentHandler) {
        contentHandlers.add(contentHandler);
    }

    @Override
    public void removeContentHandler(ContentHandler contentHandler) {
        contentHandlers.remove(contentHandler);
    }

    @Override
    public List<ContentHandler> getContentHandlers() {
        // Returns the live list, so changes made by callers affect this configurator.
        return contentHandlers;
    }

    protected void addTagDefinitionParserToContainer(TagDefinitionParser<B> tagDefinitionParser, String namespaceURI) {

        //Validate if parser for the same tag has already been registered
        for (Tag tag : tagDefinitionParser.getTagAnnotations()) {
            // All tags are checked before anything is stored, so a parser with a single clashing
            // tag is not registered at all.
            if (isAlreadyRegistered(tag, namespaceURI)) {
                throw new LyciaInitializationException(namespaceURI + "=>" + tag.value() + " has already a registered parser. Duplicate parsers "
                        + "for same tag-expression is illegal");
            }
        }

        Set<TagDefinitionParser<B>> parsers = tagDefinitionParsers.get(namespaceURI);
        if (parsers == null) {
            parsers = new HashSet<TagDefinitionParser<B>>();
        }
        if (LOGGER.isDebugEnabled()) {
            for (Tag tag : tagDefinitionParser.getTagAnnotations()) {
                LOGGER.debug("Registered TagDefinitionParser '" + tagDefinitionParser + "' for tag '" + tag.namespace() + "->" + tag.value());
            }
        }
        parsers.add(tagDefinitionParser);
        // The put covers the case where the set was just created; for an existing set it stores
        // the same object again.
        tagDefinitionParsers.put(namespaceURI, parsers);
    }

    /**
     * Splits a parent-path expression on single backslashes; a segment written as {ns}name takes
     * ns as its namespace, and other segments take the given one. Example: a\{ns1}b\c with
     * namespace ns0 yields (ns0,a), (ns1,b), (ns0,c), outermost ancestor first.
     */
    protected QualifiedName[] generateParentQNames(String tag, String namespaceURI) {
        String[] tags = tag.split("\\\\");
        List<QualifiedName> qNames = new ArrayList<QualifiedName>();
        for (String t : tags) {
            if (t.contains("{")) {
                String pNamespaceURI = t.substring(t.indexOf("{") + 1, t.indexOf("}"));
                String pTag = t.substring(t.indexOf("}") + 1);
                qNames.add(new QualifiedName(pNamespaceURI, pTag));
            } else {
                qNames.add(new QualifiedName(namespaceURI, t));
            }
        }
        return qNames.toArray(new QualifiedName[qNames.size()]);
    }

    protected InternalParserContext<B> getInternalParserContextRepresentation() {
        // A null parser context also fails the instanceof test and yields null, which turns off
        // pattern caching in buildPattern.
        if (!(xmlParser.getParserContext() instanceof InternalParserContext)) {
            return null;
        } else {
            return (InternalParserContext<B>) xmlParser.getParserContext();
        }
    }

    /**
     * Compares the raw value and namespace attributes of the annotations, so a tag with an empty
     * namespace and the same tag with an explicit namespace are not treated as duplicates.
     */
    private boolean isAlreadyRegistered(Tag tag, String namespaceURI) {
        Set<TagDefinitionParser<B>> parsers = tagDefinitionParsers.get(namespaceURI);
        if (parsers == null) {
            return false;
        }
        for (TagDefinitionParser<B> parser : parsers) {
            for (Tag parserTag : parser.getTagAnnotations()) {
                if (tag.value().equals(parserTag.value()) && tag.namespace().equals(parserTag.namespace())) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<TagDefinitionParser<B>> findTagDefinitionParserInternal(final String namespaceURI, final String tagname,
                                                                         final Element element) {

        List<TagDefinitionParser<B>> result = new ArrayList<TagDefinitionParser<B>>();
        TagDefinitionParser<B> defaultParser = null;

        // The namespace key must match exactly; an unknown namespace is an error rather than an
        // empty result.
        final Set<TagDefinitionParser<B>> parsers = tagDefinitionParsers.get(namespaceURI);

        if (parsers == null) {
            throw new LyciaConfigurationException("No namespace parsers found for namespace " + namespaceURI);
        }

        if (LOGGER.isDebugEnabled()) {
            LOGGER.debug("Try to find TagDefinitionParser for " + namespaceURI + "::" + tagname);
        }

        for (TagDefinitionParser<B> parser : parsers) {
            for (Tag tag : parser.getTagAnnotations()) {

                String expression = tag.value();
                // An empty annotation namespace stands for the namespace being looked up.
                String namespace = "".equals(tag.namespace()) ? namespaceURI : tag.namespace();

                // Null for non-regex tags and for regex tags that do not compile; in the latter
                // case the value is tried below as a path, exact name or "*".
                Pattern pattern = buildPattern(tag);

                // Example: the expression a\b finds an element b whose parent element is a, both
                // in the tag's namespace.
                if (pattern == null && expression.contains("\\")) {
                    //Recursive search for parent elements

                    QualifiedName[] qNames = generateParentQNames(expression, namespace);
                    TagDefinitionParser<B> finalParser = matchesElement(element, qNames, parser);

                    if (finalParser != null) {
                        result.add(finalParser);
                    }

                } else if (pattern != null) {
                    //Expression with pattern
                    Matcher matcher = pattern.matcher(tagname);
                    // Only the local name is tested and matches() needs the whole of it, so item.*
                    // matches itemList but not listItem; namespace is decided by the bucket key
                    // alone here.
                    if (matcher.matches()) {
                        // A parser with several matching tags is added once per tag, so the list
                        // may hold it more than once.
                        result.add(parser);
                    }
                } else if (expression.equals(tagname) && namespace.equals(namespaceURI)) {
                    //Tag is exactly equivalent with programmed tag
                    result.add(parser);
                } else if (expression.equals("*") && namespace.equals(namespaceURI)) {
                    // Defaults are counted across all parsers in the namespace, so two applicable
                    // "*" tags, even on one parser, make lookups in that namespace fail.
                    if (defaultParser != null) {
                        throw new LyciaConfigurationException("Only one default TagDefinitionParser can be registered for expression " + expression);
                    }
                    defaultParser = parser; //Found default TagDefinitionParser
                }

            }
        }

        // The default parser is added after all specific matches, so a single lookup prefers them.
        if (defaultParser != null) {
            result.add(defaultParser);
        }
        return result;
    }

    /**
     * Matches the path from its last segment backwards: each step checks the current element,
     * drops the last name and recurses on the parent element.
     */
    private TagDefinitionParser<B> matchesElement(Element element, QualifiedName[] qNames, TagDefinitionParser<B> parser) {

        if (element == null) {
            return null;
        }

        QualifiedName qName = qNames[qNames.length - 1];
        String localPart = qName.getLocalPart();
        String namespacePart = qName.getNamespaceURI();

        // A segment with an empty namespace matches an element that has no namespace; otherwise
        // the namespaces must be equal.
        if (!localPart.equals(element.getLocalName()) || (!(namespacePart.equals("") && element.getNamespaceURI() == null) && !namespacePart.equals(
                element.getNamespaceURI()))) {
            return null;
        }

        if (qNames.length == 1) {
            //All previous elements matched, an this is the final element represented by the tag expression
            return parser;
        }

        Node parent = element.getParentNode();

        // Running out of element ancestors, for example on reaching the document node, before the
        // path is used up means no match.
        if (!(parent instanceof Element)) {
            return null;
        }

        QualifiedName[] temp = new QualifiedName[qNames.length - 1];
        System.arraycopy(qNames, 0, temp, 0, temp.length);
        return matchesElement((Element) parent, temp, parser);
    }

    private void addTagDefinitionParserInternal(Object tagDefinitionParser) {

        // Checked before routing, so even objects passed on to the parent need a resource resolver
        // here.
        if (xmlParser.getResourceResolver() == null) {
            throw new NullPointerException("ResourceResolver is null");
        }

        if (tagDefinitionParser instanceof TagDefinitionParser) {
            addOldFashionedTagDefinitionParser((TagDefinitionParser<B>) tagDefinitionParser);
        } else if (parent != null) {
            parent.addTagDefinitionParser(tagDefinitionParser);
        }
    }

    private void addOldFashionedTagDefinitionParser(TagDefinitionParser<B> tagDefinitionParser) {

        String namespaceURI = tagDefinitionParser.getNamespace();
        // resolveResource gets only the namespace; a null result rejects the parser before the
        // duplicate check runs.
        if (xmlParser.getResourceResolver().resolveResource(null, namespaceURI, null, null, null) == null) {
            throw new LyciaConfigurationException(new NullPointerException("Namespace " + namespaceURI + " cannot be resolved"));
        }
        addTagDefinitionParserToContainer(tagDefinitionParser, namespaceURI);
    }

    /**
     * Results are cached in the parser context's pattern cache, keyed by the annotation's hash
     * code as a string, which for annotations derives from their member values; entries expire
     * after the parser's cache expiration time.
     */
    private Pattern buildPattern(Tag tag) {

        if (!tag.regex()) {
            return null;
        }

        InternalParserContext<B> context = getInternalParserContextRepresentation();
        Cache<Pattern> patternCache = null;

        if (context != null) {
            patternCache = context.getContextUtils().getPatternCache();
        }

        Pattern pattern = null;
        if (patternCache != null) {
            pattern = patternCache.get(String.valueOf(tag.hashCode()));
        }

        if (pattern == null) {
            try {
                pattern = Pattern.compile(tag.value());
            } catch (PatternSyntaxException e) {
                // Caching the sentinel keeps a bad expression from being recompiled on every
                // lookup while the entry lives.
                pattern = INVALID_PATTERN;
            }

            if (patternCache != null) {
                patternCache.put(String.valueOf(tag.hashCode()), pattern, xmlParser.getCacheExpirationTime());
            }
        }

        return pattern == INVALID_PATTERN ? null : pattern;
    }

    private void removeTagDefinitionParserInternal(Object tagDefinitionParser) {
        // Objects that are not TagDefinitionParsers were handed to the parent when added, so they
        // are removed there; without a parent they are looked up under a null namespace key.
        String namespaceURI = null;
        if (tagDefinitionParser instanceof TagDefinitionParser) {
            namespaceURI = ((TagDefinitionParser<B>) tagDefinitionParser).getNamespace();
        } else if (parent != null) {
            parent.removeTagDefinitionParser(tagDefinitionParser);
            return;
        }
        // The set stays in the container even when it becomes empty, so later lookups for that
        // namespace return no parsers instead of throwing.
        Set<TagDefinitionParser<B>> parsers = tagDefinitionParsers.get(namespaceURI);

        if (parsers != null) {
            parsers.remove(tagDefinitionParser);
            tagDefinitionParsers.put(namespaceURI, parsers);
        }
    }

    @Override
    public PlatformFactory<B> getPlatformFactory() {
        return this.platformFactory;
    }
}
