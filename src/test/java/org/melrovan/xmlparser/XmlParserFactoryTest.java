/*
 * Checks the older xmlparser entry point. A parser from XmlParserFactory takes the same lycia
 * namespace resolver and tag parser and fills a context of the legacy ParserContext type. It
 * reports progress to a ProgressListener until that listener is removed.
 */
package org.melrovan.xmlparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.melrovan.lycia.internal.LyciaParserImplTest;
import org.melrovan.lycia.internal.resolver.BasicNamespaceResolver;
import org.melrovan.lycia.internal.resolver.BasicNamespaceResolver.NamespaceResolverHandlerContainer;

public class XmlParserFactoryTest {

    @Test
    public void parsesIntoTheLegacyContextAndNotifiesLegacyListeners() throws Exception {
        // The factory takes the class loader explicitly.
        final XmlParser<List<String>> parser = XmlParserFactory.newInstance(getClass().getClassLoader());
        parser.getResourceResolver().registerNamespaceResolver(
                new BasicNamespaceResolver(new NamespaceResolverHandlerContainer[0], getClass().getClassLoader()));
        parser.getConfigurator().addTagDefinitionParser(new LyciaParserImplTest.ItemParser());
        parser.getParserContext().setContextObject(new ArrayList<String>());
        final List<String> events = new ArrayList<String>();
        // Records each progress value as text and each reset as reset, in the order they arrive.
        final ProgressListener listener = new ProgressListener() {
            public void notify(final int progress) {
                events.add(String.valueOf(progress));
            }

            public void notifyReset() {
                events.add("reset");
            }
        };
        parser.addProgressListener(listener);
        final String xml = "<order xmlns='" + LyciaParserImplTest.NS + "'><item/></order>";
        parser.parse(new StringReader(xml));

        // ParserContext here is the legacy type in this package, not the lycia one.
        assertTrue(parser.getParserContext() instanceof ParserContext);
        assertEquals(Arrays.asList("item:item"), parser.getParserContext().getContextObject());
        // One parse of a document with a single item yields one reset, then progress 50 and 100.
        assertEquals(Arrays.asList("reset", "50", "100"), events);
        parser.removeProgressListener(listener);
        parser.parse(new StringReader(xml));
        // After removal the second parse adds no events, so the count stays at three.
        assertEquals(3, events.size());
    }
}
