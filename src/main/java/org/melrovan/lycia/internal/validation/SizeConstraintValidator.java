/*
 * Reads a value as a whole number and checks that it lies between the Size annotation's min and
 * max, both inclusive. Null passes.
 */
package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Size;

/**
 * ConstraintValidator for {@link Size} annotation.
 * 
 */
public class SizeConstraintValidator implements ConstraintValidator<Size> {

  private Size annotation;

  @Override
  public void initialize(final Size annotation) {
    this.annotation = annotation;
  }

  @Override
  public boolean isValid(final Object object) {
    if (object == null) {
      return true;
    }
    // Text that is not a whole number lets NumberFormatException propagate unchanged.
    final long value = Long.parseLong(object.toString());
    return this.annotation.min() <= value && value <= this.annotation.max();
  }

}
