/*
 * Constraint that an attribute matches a regular expression, with optional matching flags.
 */
package org.melrovan.lycia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The attribute, if given, matches the regular expression.
 */
@Constraint(validatedBy = {})
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Pattern {

  String regexp();

  // With no flags given, the expression is matched with default behaviour.
  Flag[] flags() default {};

  // The constant names match the flag constants of java.util.regex.Pattern.
  public static enum Flag {
    CANON_EQ, CASE_INSENSITIVE, COMMENTS, DOTALL, MULTILINE, UNICODE_CASE, UNIX_LINES
  }
}
