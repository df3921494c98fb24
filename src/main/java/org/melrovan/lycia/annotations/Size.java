package org.melrovan.lycia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The attribute, if given, is a number from min to max, both included.
 */
@Constraint(validatedBy = {})
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Size {

  // With both defaults, any value from 0 to Integer.MAX_VALUE passes.
  int min() default 0;

  int max() default Integer.MAX_VALUE;
}
