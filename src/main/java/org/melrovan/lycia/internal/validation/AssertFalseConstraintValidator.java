package org.melrovan.lycia.internal.validation;

import org.melrovan.lycia.ConstraintValidator;
import org.melrovan.lycia.annotations.AssertFalse;

/**
 * ConstraintValidator for {@link AssertFalse} annotation: null passes; otherwise the value must not read as true.
 * 
 */
public class AssertFalseConstraintValidator implements ConstraintValidator<AssertFalse> {

  @Override
  public void initialize(final AssertFalse objectAnnotation) {
    // intentionally left blank
  }

  @Override
  public boolean isValid(final Object object) {
    if (object == null) {
      return true;
    }
    // parseBoolean is true only for "true", in any letter case, so values such as "yes", "1" or ""
    // pass.
    return !Boolean.parseBoolean(object.toString());
  }

}
