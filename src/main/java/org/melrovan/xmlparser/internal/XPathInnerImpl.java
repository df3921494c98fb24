/*
 * Implements the XPath annotation interface as a plain object that holds an expression and
 * namespaces, with annotationType reporting XPath.
 */
package org.melrovan.xmlparser.internal;

import java.lang.annotation.Annotation;

import org.melrovan.lycia.annotations.Namespace;
import org.melrovan.lycia.annotations.XPath;

public class XPathInnerImpl implements XPath {

    private final String expression;
    private final Namespace[] namespaces;

    public XPathInnerImpl(String expression, Namespace[] namespaces) {
        this.expression = expression;
        // Copying the array keeps later changes to the caller's array from reaching this instance;
        // a null array throws NullPointerException here.
        this.namespaces = new Namespace[namespaces.length];
        System.arraycopy(namespaces, 0, this.namespaces, 0, namespaces.length);
    }

    public String expression() {
        return expression;
    }

    public Namespace[] namespaces() {
        // Returns a fresh array on each call, so callers cannot change the stored namespaces.
        Namespace[] result = new Namespace[namespaces.length];
        System.arraycopy(namespaces, 0, result, 0, namespaces.length);
        return result;
    }

    public Class<? extends Annotation> annotationType() {
        return XPath.class;
    }
}
