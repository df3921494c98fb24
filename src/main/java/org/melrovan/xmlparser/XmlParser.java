package org.melrovan.xmlparser;

import org.melrovan.lycia.LyciaParser;

/**
 * The parser of the older API: a LyciaParser that also takes the older progress listeners.
 */
public interface XmlParser<B> extends LyciaParser<B> {

    void addProgressListener(ProgressListener listener);

    /**
     * Removes the listener given to addProgressListener, matched by identity.
     */
    void removeProgressListener(ProgressListener listener);
}
