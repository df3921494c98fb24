/*
 * Accepts any non-null value and rejects only null. The annotation holds no settings it needs, so
 * initialize does nothing.
 */
package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.NotNull;

/**
 * ConstraintValidator for {@link NotNull} annotation.
 * 
 */
public class NotNullConstraintValidator implements ConstraintValidator<NotNull> {

  @Override
  public void initialize(final NotNull objectAnnotation) {
    // intentionally left blank
  }

  @Override
  public boolean isValid(final Object object) {
    return object != null;
  }

}
