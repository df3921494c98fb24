/*
 * Accepts only null and rejects every other value. The annotation holds no settings it needs, so
 * initialize does nothing.
 */
package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Null;

/**
 * ConstraintValidator for {@link Null} annotation.
 * 
 */
public class NullConstraintValidator implements ConstraintValidator<Null> {

  @Override
  public void initialize(final Null objectAnnotation) {
    // intentionally left blank
  }

  @Override
  public boolean isValid(final Object object) {
    return object == null;
  }

}
