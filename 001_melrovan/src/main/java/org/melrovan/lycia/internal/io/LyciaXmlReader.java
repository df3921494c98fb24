package org.melrovan.lycia.internal.io;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.apache.log4j.Logger;
import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.annotations.AfterPropertySet;
import org.melrovan.lycia.internal.EntityResolverImpl;
import org.melrovan.lycia.io.LyciaReader;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class LyciaXmlReader<B> implements LyciaReader<B> {

  private static final Logger LOGGER = Logger.getLogger(LyciaXmlReader.class);

  private LyciaParser<B> xmlParser;

  public LyciaXmlReader() {
    super();
  }

  @Override
  public LyciaParser<B> getXmlParser() {
    return this.xmlParser;
  }

  @Override
  public Document read(final InputSource inputSource) throws Exception {
    final DocumentBuilder documentBuilder = createDocumentBuilder();
    documentBuilder.setEntityResolver(new EntityResolverImpl(this.xmlParser.getResourceResolver()));
    return documentBuilder.parse(inputSource);
  }

  /**
   * @param xmlParser
   *          the xmlParser to set
   */
  @Override
  public void setXmlParser(final LyciaParser<B> xmlParser) {
    this.xmlParser = xmlParser;
  }

  @AfterPropertySet
  public void afterPropertySet() {
    if (LyciaXmlReader.LOGGER.isDebugEnabled()) {
      LyciaXmlReader.LOGGER.debug("AfterPropertySet called");
    }
  }

  private DocumentBuilder createDocumentBuilder() throws Exception {
    final DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
    builderFactory.setIgnoringComments(true);
    builderFactory.setIgnoringElementContentWhitespace(true);
    builderFactory.setNamespaceAware(true);
    if (this.xmlParser.isValidatingSchema()) {
      try {
        builderFactory.setSchema(createSchema());
      } catch (final UnsupportedOperationException e) {
        LOGGER.warn("Warning: Schema isn't supported");
      }
    }
    final DocumentBuilder documentBuilder = builderFactory.newDocumentBuilder();
    return documentBuilder;
  }

  private Schema createSchema() throws SAXException {
    final SchemaFactory schemaFactory = SchemaFactory.newInstance("http://www.w3.org/2001/XMLSchema");
    schemaFactory.setResourceResolver(this.xmlParser.getResourceResolver());
    schemaFactory.setErrorHandler(this.xmlParser.getErrorHandler());
    return schemaFactory.newSchema();
  }

}
