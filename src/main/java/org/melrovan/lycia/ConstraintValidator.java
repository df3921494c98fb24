package org.melrovan.lycia;

import java.lang.annotation.Annotation;

/**
 * T ties each validator to one annotation type, which initialize receives.
 */
public interface ConstraintValidator<T extends Annotation>
{
  /**
   * Initializes an instance of a validator
   */
  void initialize(T constraintAnnotation);
  

  /**
   * Check if the value is valid
   * @param value value object to check
   * @return true if the validation works, otherwise false
   */
  boolean isValid(Object value);

}
