/*
 * Passes null and any object whose toString is empty; whitespace is not trimmed, so a single space
 * fails.
 */
package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Empty;

/**
 * ConstraintValidator for {@link Empty} annotation.
 * 
 */
public class EmptyConstraintValidator implements ConstraintValidator<Empty> {

  @Override
  public void initialize(final Empty objectAnnotation) {
    // intentionally left blank
  }

  @Override
  public boolean isValid(final Object object) {
    return object == null || "".equals(object.toString());
  }

}
