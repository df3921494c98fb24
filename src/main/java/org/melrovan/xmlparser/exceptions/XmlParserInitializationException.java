/*
 * Initialization failure of the older API; as a LyciaInitializationException it is also caught by
 * handlers of the newer type, and each constructor passes straight to the superclass.
 */
package org.melrovan.xmlparser.exceptions;

import org.melrovan.lycia.exceptions.LyciaInitializationException;

public class XmlParserInitializationException extends LyciaInitializationException {

    private static final long serialVersionUID = 1L;

    public XmlParserInitializationException(String message) {
        super(message);
    }

    public XmlParserInitializationException(String message, Throwable cause) {
        super(message, cause);
    }

    public XmlParserInitializationException(Throwable cause) {
        super(cause);
    }
}
