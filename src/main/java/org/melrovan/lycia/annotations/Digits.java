package org.melrovan.lycia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The attribute, if given, is a number with at most the given digits before and after the point.
 */
@Constraint(validatedBy = {})
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Digits {

  // Most digits allowed before the decimal point.
  int integer();

  // Most digits allowed after the decimal point.
  int fraction();
}
