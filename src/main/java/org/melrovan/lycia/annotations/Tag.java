package org.melrovan.lycia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a tag parser class or a tag method. The value is a local name, "*" for the default parser
 * of a namespace, a regular expression when regex is set, or a path such as a\b or {ns}a\b (an
 * element b whose parent is a). An XPath expression maps the tag by XPath instead.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE, ElementType.METHOD})
public @interface Tag {

  String value();

  // Empty means the parser's own namespace for TagDefinitionParser instances, otherwise no
  // namespace.
  String namespace() default "";

  boolean regex() default false;

  // An empty expression, the default, maps the tag by value.
  XPath xpath() default @XPath(expression = "");
}
