/*
 * Checks that a value parsed as a whole number is at most the Max annotation's bound. Null passes.
 */
package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Max;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;

/**
 * ConstraintValidator for {@link Max} annotation.
 * 
 */
public class MaxConstraintValidator implements ConstraintValidator<Max> {

  private Max annotation;

  @Override
  public void initialize(final Max annotation) {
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
      return value <= this.annotation.value();
    } catch (final NumberFormatException e) {
      throw new LyciaConfigurationException("@Max could not be parsed", e);
    }
  }

}
