/*
 * Lets an xmlparser ProgressListener receive lycia progress events by passing notify and
 * notifyReset calls unchanged to the wrapped listener.
 */
package org.melrovan.xmlparser.internal;

import org.melrovan.lycia.ProgressListener;

public class ProgressListenerAdapter implements ProgressListener {

    private final org.melrovan.xmlparser.ProgressListener listener;

    public ProgressListenerAdapter(org.melrovan.xmlparser.ProgressListener listener) {
        this.listener = listener;
    }

    public void notify(int percent) {
        listener.notify(percent);
    }

    public void notifyReset() {
        listener.notifyReset();
    }

    /**
     * Package-private access to the wrapped listener for other classes in this package.
     */
    org.melrovan.xmlparser.ProgressListener getWrappedListener() {
        return listener;
    }
}
