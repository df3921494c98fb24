/*
 * Checks that a value parsed as a whole number is at least the Min annotation's bound. Null
 * passes.
 */
package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Min;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;

/**
 * ConstraintValidator for {@link Min} annotation.
 * 
 */
public class MinConstraintValidator implements ConstraintValidator<Min> {

  private Min annotation;

  @Override
  public void initialize(final Min annotation) {
    this.annotation = annotation;
  }

  @Override
  public boolean isValid(final Object object) {
    if (object == null) {
      return true;
    }
    try {
      // Decimal text such as "3.0", or a number outside the long range, fails to parse and raises
      // a configuration error instead of returning false.
      final long value = Long.parseLong(object.toString());
      return value >= this.annotation.value();
    } catch (final NumberFormatException e) {
      throw new LyciaConfigurationException("@Min could not be parsed", e);
    }
  }

}
