/*
 * Fails on null, which is checked before toString is called, and on an empty toString; a lone
 * space passes since nothing is trimmed.
 */
package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.NotEmpty;

/**
 * ConstraintValidator for {@link NotEmpty} annotation.
 * 
 */
public class NotEmptyConstraintValidator implements ConstraintValidator<NotEmpty> {

  @Override
  public void initialize(final NotEmpty objectAnnotation) {
    // intentionally left blank
  }

  @Override
  public boolean isValid(final Object object) {
    return object != null && !"".equals(object.toString());
  }

}
