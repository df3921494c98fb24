/*
 * Adapts one generated Delegate and the single Tag it was created for into a TagDefinitionParser
 * that the namespace container can store and match. The shorter parseElement and transformElement
 * overloads fill the missing local name and parent with null and forward to the full form, which
 * hands every argument to the delegate. Validation metadata is available only when the delegate
 * itself supports it.
 */
package org.melrovan.lycia.internal.configuration;

import java.util.Arrays;

import org.melrovan.lycia.AbstractTagParser;
import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.Delegate;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.QualifiedName;
import org.melrovan.lycia.annotations.Tag;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.validation.PropertyDescriptor;
import org.melrovan.lycia.internal.validation.ValidatingTagDefinitionParser;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class DelegateTagDefinitionParser<B> extends AbstractTagParser<B>
        implements ValidatingTagDefinitionParser<B> {

    private final Delegate<B> delegate;
    private final String namespaceURI;
    /**
     * A one-element array holding the tag value, in the form getTags returns.
     */
    private final String[] tags;
    private final Tag tag;

    public DelegateTagDefinitionParser(Delegate<B> delegate, Tag tag, String namespaceURI) {
        this.delegate = delegate;
        this.namespaceURI = namespaceURI;
        tags = new String[]{tag.value()};
        this.tag = tag;
    }

    @Override
    public String getNamespace() {
        return namespaceURI;
    }

    @Override
    public String[] getTags() {
        // Returns a copy so callers cannot change the stored array.
        String[] result = new String[tags.length];
        System.arraycopy(tags, 0, result, 0, tags.length);
        return result;
    }

    @Override
    public Tag[] getTagAnnotations() {
        // A new array per call; lookup and duplicate checks iterate over this single tag.
        return new Tag[]{tag};
    }

    @Override
    public void parseElement(
            final Element element,
            final ParserContext<B> parserContext,
            final DefinitionBuilder definitionBuilder) throws LyciaParsingException {
        // Local name and parent are passed as null to the full form.
        parseElement(element, null, null, parserContext, definitionBuilder);
    }

    @Override
    public void parseElement(
            final Element element,
            final String localName,
            final ParserContext<B> parserContext,
            final DefinitionBuilder definitionBuilder) throws LyciaParsingException {
        parseElement(element, localName, null, parserContext, definitionBuilder);
    }

    @Override
    public void parseElement(
            final Element element,
            final String localName,
            final QualifiedName parent,
            final ParserContext<B> parserContext,
            final DefinitionBuilder definitionBuilder) throws LyciaParsingException {

        // The delegate performs the actual parsing; anything it throws propagates unchanged.
        delegate.invokeParse(element, localName, parent, parserContext, definitionBuilder);
    }

    @Override
    public Node transformElement(
            final Element element,
            final ParserContext<B> parserContext,
            final DefinitionBuilder definitionBuilder) throws LyciaParsingException {
        return transformElement(element, null, null, parserContext, definitionBuilder);
    }

    @Override
    public Node transformElement(
            final Element element,
            final String localName,
            final ParserContext<B> parserContext,
            final DefinitionBuilder definitionBuilder) throws LyciaParsingException {
        return transformElement(element, localName, null, parserContext, definitionBuilder);
    }

    @Override
    public Node transformElement(
            final Element element,
            final String localName,
            final QualifiedName parent,
            final ParserContext<B> parserContext,
            final DefinitionBuilder definitionBuilder) throws LyciaParsingException {

        // Returns whatever node the delegate produces, null included.
        return delegate.invokeTransform(element, localName, parent, parserContext, definitionBuilder);
    }

    public Delegate<B> getDelegate() {
        return delegate;
    }

    public Tag getTag() {
        return tag;
    }

    @Override
    public String toString() {
        // Appears in the debug message logged when this parser is registered.
        return "DelegateTagDefinitionParser [delegate=" + delegate + ", namespaceURI=" + namespaceURI
                + ", tag=" + tag + ", tags=" + Arrays.toString(tags) + "]";
    }

    @Override
    public PropertyDescriptor<B>[] getPropertyDescriptor() {
        // The delegate's runtime type decides the outcome; a delegate without validation support
        // makes this throw UnsupportedOperationException rather than return an empty array.
        if (delegate instanceof ValidatingTagDefinitionParser) {
            return ((ValidatingTagDefinitionParser<B>) delegate).getPropertyDescriptor();
        } else {
            throw new UnsupportedOperationException("Underlying method delegate is not capable of validating");
        }
    }
}
