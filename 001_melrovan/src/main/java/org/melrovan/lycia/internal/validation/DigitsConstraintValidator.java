package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Digits;

/**
 * ConstraintValidator for {@link Digits} annotation.
 * 
 */
public class DigitsConstraintValidator implements ConstraintValidator<Digits> {

  private Digits annotation;

  @Override
  public void initialize(final Digits annotation) {
    this.annotation = annotation;
  }

  @Override
  public boolean isValid(final Object object) {
    return false;
  }

}
