package org.melrovan.lycia;

import java.io.File;
import java.io.InputStream;
import java.io.Reader;

import org.melrovan.lycia.exceptions.LyciaParsingException;
import org.melrovan.lycia.io.LyciaReader;
import org.w3c.dom.Document;
import org.xml.sax.ErrorHandler;

/**
 * The interface definition for a basic Lycia parser.
 * 
 * @param <B>
 *          the class of your ParserContext. If you don't use the aliasing
 *          mechanism, set it to Object.
 */
public interface LyciaParser<B>
{
  /**
   * LyciaConfigurator, reached through getConfigurator(), declares the same add and remove
   * methods.
   */
  @Deprecated
  public void addTagDefinitionParser(TagDefinitionParser<B> xmlTag);

  @Deprecated
  public void addTagDefinitionParsers(TagDefinitionParser<B>[] xmlTags);

  @Deprecated
  public void removeTagDefinitionParser(TagDefinitionParser<B> xmlTag);

  @Deprecated
  public void removeTagDefinitionParsers(TagDefinitionParser<B>[] xmlTags);

  /**
   * The parse overloads return nothing, matching TagDefinitionParser.parseElement; any results are
   * left to the tag parsers, for example in the ParserContext.
   */
  public void parse(Reader xmlStream) throws LyciaParsingException;

  public void parse(String filename) throws LyciaParsingException;

  public void parse(InputStream xmlStream) throws LyciaParsingException;

  public void parse(File xmlFile) throws LyciaParsingException;

  /**
   * The transform overloads return a Document, matching the Nodes that
   * TagDefinitionParser.transformElement produces.
   */
  public Document transform(Reader xmlStream) throws LyciaParsingException;

  public Document transform(String filename) throws LyciaParsingException;

  public Document transform(InputStream xmlStream) throws LyciaParsingException;

  public Document transform(File xmlFile) throws LyciaParsingException;

  /**
   * The {@link ParserContext}, which can be accessed in transient mode
   * 
   * @param parserContext
   */
  public void setParserContext(ParserContext<B> parserContext);

  /**
   * LyciaParserFactory sets a context on every parser it creates.
   */
  public ParserContext<B> getParserContext();

  /**
   * The {@link ResourceResolver} implementation, which needs to be set on
   * blockwise parsing mode.
   * 
   * @param resourceResolver
   */
  public void setResourceResolver(ResourceResolver resourceResolver);

  /**
   * LyciaParserFactory sets the standard resolver unless createStandardResourceResolver is false.
   */
  public ResourceResolver getResourceResolver();

  /**
   * Sets an Error Handler.
   * <p>
   * It is possible to use different error handling mechanism by using an
   * ErrorHandler.
   * 
   * @param errorHandler
   *          An implementation of the {@link ErrorHandler} interface.
   */
  public void setErrorHandler(ErrorHandler errorHandler);
  
  /**
   * Returns the {@link ErrorHandler} instance, which is used internally by the
   * XmlParser.
   * 
   * @return the {@link ErrorHandler} instance.
   */
  public ErrorHandler getErrorHandler();

  /**
   * determines if the xml is wellformed and valid against it's schema
   * definition
   * 
   * @return
   */
  public boolean isValidatingSchema();

  /**
   * sets the xmlparser to validate also the correctness of the xml doc against
   * the schema.
   * 
   * @param validatingSchemaResource
   */
  public void setValidatingSchema(boolean validatingSchemaResource);

  /**
   * Adds a listener which is notified about the parsing progress.
   * 
   * @param listener
   *          A listener object.
   */
  public void addProgressListener(ProgressListener listener);

  /**
   * Removes a listener previously given to addProgressListener.
   */
  public void removeProgressListener(ProgressListener listener);

  /**
   * returns the internal used {@link LyciaConfigurator} instance.
   * 
   * @return a {@link LyciaConfigurator} instance.
   */
  public LyciaConfigurator<B> getConfigurator();

  /**
   * sets the internal used {@link LyciaConfigurator}
   * 
   * @param configurator
   *          a {@link LyciaConfigurator} instance.
   */
  public void setConfigurator(LyciaConfigurator<B> configurator);

  /**
   * purges the internal caches of the {@link LyciaParser}
   */
  public void purge();

  /**
   * Takes a reader class rather than an instance.
   */
  public void setReader(Class<? extends LyciaReader<B>> readerClass);

  public Class<? extends LyciaReader<B>> getReader();

  public void setCacheExpirationTime(long cacheExpirationTime);

  public long getCacheExpirationTime();
}
