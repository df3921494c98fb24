/*
 * Checks that a value, read as a decimal number, does not exceed the bound in a DecimalMax
 * annotation. A null value passes.
 */
package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.DecimalMax;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;

/**
 * ConstraintValidator for {@link DecimalMax} annotation.
 * 
 */
public class DecimalMaxConstraintValidator implements ConstraintValidator<DecimalMax> {

  private DecimalMax annotation;

  @Override
  public void initialize(final DecimalMax annotation) {
    this.annotation = annotation;
  }

  @Override
  public boolean isValid(final Object object) {
    if (object == null) {
      return true;
    }
    try {
      // Both sides are parsed as doubles on each call, so "10.5" against a bound of "10" gives
      // false. Non-numeric text on either side raises a configuration error.
      final double value = Double.parseDouble(object.toString());
      final double expected = Double.parseDouble(this.annotation.value());
      return value <= expected;
    } catch (final NumberFormatException e) {
      throw new LyciaConfigurationException("@DecimalMax could not be parsed", e);
    }
  }

}
