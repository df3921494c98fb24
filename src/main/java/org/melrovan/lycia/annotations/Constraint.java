package org.melrovan.lycia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.melrovan.lycia.ConstraintValidator;

/**
 * Marks an annotation as a constraint, checked by the given validators.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.ANNOTATION_TYPE)
public @interface Constraint {

  /**
   * An empty array, as AssertTrue, AssertFalse and DecimalMax use, names no validator class.
   */
  Class<? extends ConstraintValidator<?>>[] validatedBy();
}
