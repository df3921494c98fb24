package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.AssertTrue;

/**
 * ConstraintValidator for {@link AssertTrue} annotation: null passes; otherwise the value must read as true.
 * 
 */
public class AssertTrueConstraintValidator implements ConstraintValidator<AssertTrue> {

  @Override
  public void initialize(final AssertTrue objectAnnotation) {
    // intentionally left blank
  }

  @Override
  public boolean isValid(final Object object) {
    if (object == null) {
      return true;
    }
    // Only "true", in any letter case, passes; "1", "yes" and "" fail.
    return Boolean.parseBoolean(object.toString());
  }

}
