package org.melrovan.lycia.annotations;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * A prefix and the namespace URI it stands for in an XPath expression.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface Namespace {

  /**
   * Prefix as used in the expression; uri is the namespace it binds.
   */
  String prefix();

  String uri();
}
