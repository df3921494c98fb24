/*
 * Drives each parse or transform run. An instance of the configured reader class turns the input
 * into a DOM document, and every content handler from the configurator then receives the whole
 * document as SAX events. Each element is then passed to the tag parsers the configurator finds
 * for its qualified name. Parse mode handles the elements as a flat list in document order.
 * Transform mode walks the tree and nests each parser result under the nearest ancestor result, or
 * under the output document. The configurator, parser context and progress listeners are kept
 * across runs, while each run gets a new empty output document.
 */
package org.melrovan.lycia.internal;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.sax.SAXResult;

import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.LyciaConfigurator;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.ProgressListener;
import org.melrovan.lycia.QualifiedName;
import org.melrovan.lycia.ResourceResolver;
import org.melrovan.lycia.TagDefinitionParser;
import org.melrovan.lycia.annotations.AfterPropertySet;
import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.internal.configuration.AnnotatedXmlParserConfigurator;
import org.melrovan.lycia.internal.io.LyciaXmlReader;
import org.melrovan.lycia.internal.logging.LyciaLoggerWrapper;
import org.melrovan.lycia.internal.validation.ConstraintValidatorUtils;
import org.melrovan.lycia.internal.validation.PropertyDescriptor;
import org.melrovan.lycia.internal.validation.PropertyDescriptorImpl;
import org.melrovan.lycia.internal.validation.ValidatingTagDefinitionParser;
import org.melrovan.lycia.io.LyciaReader;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.ContentHandler;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

/**
 * Reads a document with the reader class, then hands every element, in document order, to the
 * tag parsers the configurator finds for it.
 */
public class LyciaParserImpl<B> implements LyciaParser<B> {

	private static final LyciaLoggerWrapper LOGGER = LyciaLoggerWrapper.getLogger(LyciaParserImpl.class);
	/**
	 * Sixty seconds, in milliseconds.
	 */
	private static final long DEFAULT_CACHE_EXPIRATION_TIME = 60000;

	/**
	 * A copy-on-write list lets listeners be added or removed while Progress is looping over them.
	 */
	private final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<ProgressListener>();
	private LyciaConfigurator<B> configurator;
	private ParserContext<B> parserContext;
	private ResourceResolver resourceResolver;
	private ErrorHandler errorHandler = new DefaultErrorHandler();
	private boolean validatingSchema;
	/**
	 * The raw cast is needed because a class literal cannot carry the type argument B.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private Class<? extends LyciaReader<B>> readerClass = (Class) LyciaXmlReader.class;
	private long cacheExpirationTime = DEFAULT_CACHE_EXPIRATION_TIME;

	public LyciaParserImpl() {
		// Each instance starts with its own annotated configurator bound to this parser;
		// setConfigurator replaces it.
		this.configurator = new AnnotatedXmlParserConfigurator<B>(this, null);
	}

	@Override
	public void parse(final Reader xmlStream) throws LyciaParsingException {
		run(new InputSource(xmlStream), false);
	}

	@Override
	public void parse(final String filename) throws LyciaParsingException {
		// The string is taken as a file path, not a URL.
		parse(new File(filename));
	}

	@Override
	public void parse(final InputStream xmlStream) throws LyciaParsingException {
		run(new InputSource(xmlStream), false);
	}

	@Override
	public void parse(final File xmlFile) throws LyciaParsingException {
		// The file is handed over as a URI system identifier, so the reader opens it itself and
		// relative references get a base.
		run(new InputSource(xmlFile.toURI().toString()), false);
	}

	@Override
	public Document transform(final Reader xmlStream) throws LyciaParsingException {
		return run(new InputSource(xmlStream), true);
	}

	@Override
	public Document transform(final String filename) throws LyciaParsingException {
		return transform(new File(filename));
	}

	@Override
	public Document transform(final InputStream xmlStream) throws LyciaParsingException {
		return run(new InputSource(xmlStream), true);
	}

	@Override
	public Document transform(final File xmlFile) throws LyciaParsingException {
		return run(new InputSource(xmlFile.toURI().toString()), true);
	}

	/**
	 * One run: the document is read, given to the content handlers and visited. A transform
	 * returns the document of the run's DefinitionBuilder.
	 */
	private Document run(final InputSource source, final boolean transform) throws LyciaParsingException {
		try {
			final Document document = read(source);
			// Each content handler gets a full replay of the DOM through an identity Transformer,
			// before any tag parser runs.
			for (final ContentHandler contentHandler : this.configurator.getContentHandlers()) {
				final Transformer transformer = TransformerFactory.newInstance().newTransformer();
				transformer.transform(new DOMSource(document), new SAXResult(contentHandler));
			}
			// In parse mode this document is also returned, and it stays empty unless parsers
			// append to it.
			final DefinitionBuilder definitionBuilder = new DocumentDefinitionBuilder(
					DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument());
			// "*" yields every element in document order, root included; the count is the progress
			// total.
			final NodeList elements = document.getElementsByTagName("*");
			final Progress progress = new Progress(elements.getLength());
			if (transform) {
				visit(document.getDocumentElement(), definitionBuilder.getDocument(), definitionBuilder, progress);
			} else {
				for (int i = 0; i < elements.getLength(); i++) {
					handle((Element) elements.item(i), false, definitionBuilder);
					progress.visited();
				}
			}
			return definitionBuilder.getDocument();
		} catch (final LyciaParsingException e) {
			// Rethrown as is so it is not wrapped twice.
			throw e;
		} catch (final Exception e) {
			// This wraps everything else, including SAX errors from reading and reflection
			// failures from creating or preparing the reader.
			throw new LyciaParsingException("Document could not be processed", e);
		}
	}

	private Document read(final InputSource source) throws Exception {
		// The reader class needs an accessible no-argument constructor, and each run gets a new
		// reader.
		final LyciaReader<B> reader = this.readerClass.newInstance();
		// The parser is set before the @AfterPropertySet methods run, so they can already read its
		// settings.
		reader.setXmlParser(this);
		// getMethods returns public methods, inherited ones too, in no set order. Each annotated
		// method is invoked with no arguments.
		for (final Method method : reader.getClass().getMethods()) {
			if (method.isAnnotationPresent(AfterPropertySet.class)) {
				method.invoke(reader);
			}
		}
		return reader.read(source);
	}

	/**
	 * Transforms the element, appends its result to the given parent and visits the children
	 * under the result; without a result they stay under the parent.
	 */
	private void visit(final Element element, final Node parent, final DefinitionBuilder definitionBuilder, final Progress progress)
			throws Exception {
		Node childParent = parent;
		// If this element yields no result, its children attach to the same parent as the element
		// itself.
		final Node result = handle(element, true, definitionBuilder);
		if (result != null) {
			final Document document = definitionBuilder.getDocument();
			// A node owned by another document is deep-copied with importNode, since DOM rejects
			// appending a foreign node. appendChild returns the appended node, which becomes the
			// parent of the children's results.
			childParent = parent.appendChild(result.getOwnerDocument() == document ? result : document.importNode(result, true));
		}
		// The element is counted after its own handling and before its children, matching the
		// preorder of the total.
		progress.visited();
		// Only element children are visited; text and comments remain reachable to parsers through
		// their element.
		for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
			if (child instanceof Element) {
				visit((Element) child, childParent, definitionBuilder, progress);
			}
		}
	}

	/**
	 * Runs each tag parser of the element, after checking its constraints; returns the last
	 * non-null result of a transform.
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	private Node handle(final Element element, final boolean transform, final DefinitionBuilder definitionBuilder) throws Exception {
		final String localName = element.getLocalName();
		// A missing namespace becomes "", so unnamespaced elements are looked up under "" rather
		// than null.
		final String namespaceURI = element.getNamespaceURI() == null ? "" : element.getNamespaceURI();
		final Node parentNode = element.getParentNode();
		// The root element's parent is the Document, so the root gets a null parent name.
		final QualifiedName parent = parentNode instanceof Element
				? new QualifiedName(parentNode.getNamespaceURI() == null ? "" : parentNode.getNamespaceURI(), parentNode.getLocalName())
				: null;
		Node result = null;
		for (final TagDefinitionParser<B> parser : this.configurator.findTagDefinitionParsers(new QualifiedName(namespaceURI, localName), element)) {
			if (parser instanceof ValidatingTagDefinitionParser) {
				PropertyDescriptor<B>[] descriptors;
				// A parser that throws UnsupportedOperationException here is treated as having no
				// constraints, and the check is skipped.
				try {
					descriptors = ((ValidatingTagDefinitionParser<B>) parser).getPropertyDescriptor();
				} catch (final UnsupportedOperationException e) {
					descriptors = null;
				}
				if (descriptors != null && !ConstraintValidatorUtils.checkConstraints((PropertyDescriptorImpl[]) descriptors, element)) {
					// The first violation ends the whole run, after any earlier parsers in the
					// list have already run for this element.
					throw new LyciaParsingException("Element {" + namespaceURI + "}" + localName + " violates a constraint");
				}
			}
			if (transform) {
				// The last non-null result wins. For example, results X, null and Y for one
				// element give Y, and X is dropped.
				final Node node = parser.transformElement(element, localName, parent, this.parserContext, definitionBuilder);
				if (node != null) {
					result = node;
				}
			} else {
				// Results are not collected in parse mode.
				parser.parseElement(element, localName, parent, this.parserContext, definitionBuilder);
			}
		}
		return result;
	}

	/**
	 * This and the next three methods pass straight through to the current configurator.
	 */
	@Override
	@Deprecated
	public void addTagDefinitionParser(final TagDefinitionParser<B> xmlTag) {
		this.configurator.addTagDefinitionParser(xmlTag);
	}

	@Override
	@Deprecated
	public void addTagDefinitionParsers(final TagDefinitionParser<B>[] xmlTags) {
		this.configurator.addTagDefinitionParsers(xmlTags);
	}

	@Override
	@Deprecated
	public void removeTagDefinitionParser(final TagDefinitionParser<B> xmlTag) {
		this.configurator.removeTagDefinitionParser(xmlTag);
	}

	@Override
	@Deprecated
	public void removeTagDefinitionParsers(final TagDefinitionParser<B>[] xmlTags) {
		this.configurator.removeTagDefinitionParsers(xmlTags);
	}

	@Override
	public void setParserContext(final ParserContext<B> parserContext) {
		// Every parser call receives this context. It stays null here until set.
		this.parserContext = parserContext;
	}

	@Override
	public ParserContext<B> getParserContext() {
		return this.parserContext;
	}

	@Override
	public void setResourceResolver(final ResourceResolver resourceResolver) {
		this.resourceResolver = resourceResolver;
	}

	@Override
	public ResourceResolver getResourceResolver() {
		return this.resourceResolver;
	}

	@Override
	public void setErrorHandler(final ErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	@Override
	public ErrorHandler getErrorHandler() {
		return this.errorHandler;
	}

	@Override
	public boolean isValidatingSchema() {
		return this.validatingSchema;
	}

	@Override
	public void setValidatingSchema(final boolean validatingSchemaResource) {
		this.validatingSchema = validatingSchemaResource;
	}

	@Override
	public void addProgressListener(final ProgressListener listener) {
		this.progressListeners.add(listener);
	}

	@Override
	public void removeProgressListener(final ProgressListener listener) {
		this.progressListeners.remove(listener);
	}

	@Override
	public LyciaConfigurator<B> getConfigurator() {
		return this.configurator;
	}

	@Override
	public void setConfigurator(final LyciaConfigurator<B> configurator) {
		this.configurator = configurator;
	}

	/**
	 * Only the pattern cache of an InternalParserContext is cleared; any other context is left
	 * alone.
	 */
	@Override
	public void purge() {
		if (this.parserContext instanceof InternalParserContext) {
			((InternalParserContext<B>) this.parserContext).getContextUtils().getPatternCache().clear();
		}
	}

	@Override
	public void setReader(final Class<? extends LyciaReader<B>> readerClass) {
		// Used from the next run on.
		this.readerClass = readerClass;
	}

	@Override
	public Class<? extends LyciaReader<B>> getReader() {
		return this.readerClass;
	}

	@Override
	public void setCacheExpirationTime(final long cacheExpirationTime) {
		this.cacheExpirationTime = cacheExpirationTime;
	}

	@Override
	public long getCacheExpirationTime() {
		return this.cacheExpirationTime;
	}

	/**
	 * Tells the progress listeners the share of the elements visited, from a reset to 100.
	 */
	private final class Progress {
		private final int total;
		private int visited;
		private int percent;

		private Progress(final int total) {
			this.total = total;
			// Listeners are reset once per run, after reading and the content handlers, just
			// before elements are visited.
			for (final ProgressListener listener : LyciaParserImpl.this.progressListeners) {
				listener.notifyReset();
			}
		}

		private void visited() {
			// This is integer percent. Division by zero cannot happen: parse mode calls visited
			// only for existing elements, and transform mode always counts the root. With 3
			// elements the values are 33, 66 and 100.
			final int current = ++this.visited * 100 / this.total;
			// Listeners hear only changes. With 300 elements they get 100 calls, and the first
			// visit, at 0, sends none.
			if (current != this.percent) {
				this.percent = current;
				for (final ProgressListener listener : LyciaParserImpl.this.progressListeners) {
					listener.notify(current);
				}
			}
		}
	}

	/**
	 * The DefinitionBuilder of one run.
	 */
	private static final class DocumentDefinitionBuilder implements DefinitionBuilder {
		private final Document document;

		private DocumentDefinitionBuilder(final Document document) {
			this.document = document;
		}

		@Override
		public Document getDocument() {
			return this.document;
		}
	}

	/**
	 * Fails the read on errors, schema violations among them, and logs warnings.
	 */
	private static final class DefaultErrorHandler implements ErrorHandler {
		@Override
		public void warning(final SAXParseException exception) {
			// A warning is logged and reading goes on.
			LOGGER.warn(exception.getMessage(), exception);
		}

		@Override
		public void error(final SAXParseException exception) throws SAXException {
			// Throwing stops SAX at the first recoverable error, and run then wraps the exception.
			throw exception;
		}

		@Override
		public void fatalError(final SAXParseException exception) throws SAXException {
			throw exception;
		}
	}
}
