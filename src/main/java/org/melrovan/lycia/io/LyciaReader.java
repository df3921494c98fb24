/*
 * Contract for reading an XML InputSource into a DOM Document, with a settable and readable
 * LyciaParser.
 */
package org.melrovan.lycia.io;

import org.melrovan.lycia.LyciaParser;
import org.w3c.dom.Document;
import org.xml.sax.InputSource;

public interface LyciaReader<B> {

    void setXmlParser(LyciaParser<B> lyciaParser);

    LyciaParser<B> getXmlParser();

    Document read(InputSource inputSource) throws Exception;

}
