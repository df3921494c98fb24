package org.melrovan.lycia.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An XPath expression that selects the elements of a tag, with the namespace prefixes it uses.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface XPath {

  String expression();

  /**
   * Binds each prefix the expression uses to its namespace URI.
   */
  Namespace[] namespaces() default {};
}
