package org.melrovan.lycia.io;

import org.melrovan.lycia.LyciaParser;
import org.melrovan.lycia.annotations.Namespace;
import org.w3c.dom.Document;

/**
 * @param <T> the type that is being written
 */
public interface LyciaWriter<T, B> {

    void setNamespaces(Namespace[] namespaces);

    void setXmlParser(LyciaParser<B> lyciaParser);

    LyciaParser<B> getXmlParser();

    /**
     * Turns a DOM document into a value of the written type T.
     */
    T write(Document document);

}
