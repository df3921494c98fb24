package org.melrovan.lycia.internal.configuration;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.melrovan.lycia.DefinitionBuilder;
import org.melrovan.lycia.ParserContext;
import org.melrovan.lycia.QualifiedName;
import org.melrovan.lycia.annotations.Tag;
import org.w3c.dom.Element;

/**
 * Finds the tag methods of a class and builds the arguments of the plain reflective delegate.
 */
public final class TagConfigurationUtils {

    /**
     * Static methods only; no instances.
     */
    private TagConfigurationUtils() {
    }

    /**
     * Returns a definition for each public method that carries &#064;Tag itself, or whose method
     * of the same signature in an implemented interface (at any depth) does; its tags are all of
     * them.
     */
    public static MethodDefinition[] findAnnotatedMethods(Class<?> clazz) {
        List<MethodDefinition> definitions = new ArrayList<MethodDefinition>();
        List<Class<?>> interfaces = new ArrayList<Class<?>>();
        // getInterfaces reports only the interfaces a class declares directly, so each superclass
        // is visited as well.
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            collectInterfaces(c, interfaces);
        }
        for (Method method : clazz.getMethods()) {
            // Bridge methods are skipped so that a generic override is not reported twice.
            if (method.isBridge()) {
                continue;
            }
            List<Tag> tags = new ArrayList<Tag>();
            // The method's own tag comes first, then interface tags in discovery order. Tags equal
            // to one already collected are skipped.
            addTag(method, tags);
            for (Class<?> iface : interfaces) {
                try {
                    // Parameter types must match exactly. An interface method whose erased
                    // signature differs from the implementation is not found.
                    addTag(iface.getMethod(method.getName(), method.getParameterTypes()), tags);
                } catch (NoSuchMethodException e) {
                    // the interface does not declare this method
                }
            }
            if (!tags.isEmpty()) {
                definitions.add(new MethodDefinition(method, tags.toArray(new Tag[tags.size()])));
            }
        }
        return definitions.toArray(new MethodDefinition[definitions.size()]);
    }

    public static boolean isNullXPathAnnotation(Tag tag) {
        return "".equals(tag.xpath().expression());
    }

    /**
     * One argument a parameter, chosen by the parameter's type; a type not listed gets null.
     */
    public static Object[] generateParameter(Method method, Element element, String localName, QualifiedName parent,
            ParserContext<?> parserContext, DefinitionBuilder definitionBuilder) {
        Class<?>[] types = method.getParameterTypes();
        Object[] parameters = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            // Types are compared exactly, except for ParserContext, which takes subtypes. Every
            // String parameter gets the local name.
            if (types[i] == Element.class) {
                parameters[i] = element;
            } else if (types[i] == String.class) {
                parameters[i] = localName;
            } else if (types[i] == QualifiedName.class) {
                parameters[i] = parent;
            } else if (ParserContext.class.isAssignableFrom(types[i])) {
                parameters[i] = parserContext;
            } else if (types[i] == DefinitionBuilder.class) {
                parameters[i] = definitionBuilder;
            }
        }
        return parameters;
    }

    private static void collectInterfaces(Class<?> clazz, List<Class<?>> interfaces) {
        for (Class<?> iface : clazz.getInterfaces()) {
            // The contains check keeps a superinterface reached through several paths from being
            // walked twice.
            if (!interfaces.contains(iface)) {
                interfaces.add(iface);
                collectInterfaces(iface, interfaces);
            }
        }
    }

    private static void addTag(Method method, List<Tag> tags) {
        Tag tag = method.getAnnotation(Tag.class);
        if (tag != null && !tags.contains(tag)) {
            tags.add(tag);
        }
    }

    /**
     * A tag method and the tags it handles.
     */
    public static class MethodDefinition {

        private final Method method;
        private final Tag[] tags;

        public MethodDefinition(Method method, Tag[] tags) {
            this.method = method;
            this.tags = tags;
        }

        public Method getMethod() {
            return method;
        }

        public Tag[] getTags() {
            // Returns the array itself, not a copy.
            return tags;
        }
    }
}
