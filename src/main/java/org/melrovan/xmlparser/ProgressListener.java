package org.melrovan.xmlparser;

/**
 * The ProgressListener of the older API, given to XmlParser.addProgressListener.
 */
public interface ProgressListener {

    /**
     * Receives each progress value the parser reports through its adapter.
     */
    void notify(int progress);

    void notifyReset();
}
