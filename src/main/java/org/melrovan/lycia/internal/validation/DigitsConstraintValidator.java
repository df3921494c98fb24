/*
 * Checks that a number has no more integer or fraction digits than a Digits annotation allows.
 * Null passes, and non-numeric text raises a configuration error.
 */
package org.melrovan.lycia.internal.validation;

import java.math.BigDecimal;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.Digits;
import org.melrovan.lycia.exceptions.LyciaConfigurationException;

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
    if (object == null) {
      return true;
    }
    try {
      // Sign and trailing zeros are dropped first, so "-12.500" becomes 12.5 with precision 3 and
      // scale 1, giving 2 integer and 1 fraction digits. "1200" becomes unscaled 12 with scale -2,
      // giving 4 integer digits, and its fraction clamps to 0.
      final BigDecimal value = new BigDecimal(object.toString()).abs().stripTrailingZeros();
      final int fraction = Math.max(value.scale(), 0);
      final int integer = value.precision() - value.scale();
      return integer <= this.annotation.integer() && fraction <= this.annotation.fraction();
    } catch (final NumberFormatException e) {
      throw new LyciaConfigurationException("@Digits could not be parsed", e);
    }
  }

}
