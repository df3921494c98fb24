/*
 * Bridges the older ProgressListener type onto the inherited listener support. Each listener is
 * wrapped in an adapter, which is registered with the parser and kept in a list so that removal
 * can find the adapter for the same listener.
 */
package org.melrovan.xmlparser.internal;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.melrovan.lycia.internal.LyciaParserImpl;
import org.melrovan.xmlparser.ProgressListener;
import org.melrovan.xmlparser.XmlParser;

/**
 * The parser of the older API: a LyciaParserImpl that takes the older progress listeners, each
 * wrapped in a ProgressListenerAdapter.
 */
public class XmlParserImpl<B> extends LyciaParserImpl<B> implements XmlParser<B> {

    private final List<ProgressListenerAdapter> adapters = new CopyOnWriteArrayList<ProgressListenerAdapter>();

    @Override
    public void addProgressListener(ProgressListener listener) {
        ProgressListenerAdapter adapter = new ProgressListenerAdapter(listener);
        adapters.add(adapter);
        addProgressListener(adapter);
    }

    @Override
    public void removeProgressListener(ProgressListener listener) {
        for (ProgressListenerAdapter adapter : adapters) {
            // Matched by identity, and only the first match is removed, so a listener added twice
            // must be removed twice.
            if (adapter.getWrappedListener() == listener) {
                adapters.remove(adapter);
                removeProgressListener(adapter);
                return;
            }
        }
    }
}
